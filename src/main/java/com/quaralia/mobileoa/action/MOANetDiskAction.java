/*
 * Picks a file-type icon from a file name's extension and converts dp to pixels. Only
 * getImgByFileName needs the screen held by the base class; the other two are static.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.Locale;

/**
 * 文件：按文件类型显示的图标
 */
public class MOANetDiskAction extends MOABaseAction {

	public MOANetDiskAction(MOABaseActivity _activity) {
		super(_activity);
	}

	/**
	 * 按文件扩展名取文件类型的图标
	 */
	public Bitmap getImgByFileName(String fileName) {
		return BitmapFactory.decodeResource(activity.getResources(), getIconByFileName(fileName));
	}

	public static int getIconByFileName(String fileName) {
		String ext = "";
		// The extension is the text after the last dot, lowercased with Locale.ENGLISH so case
		// mapping does not depend on the device language. "Report.DOCX" gives "docx" and the Word
		// icon, while "a.tar.gz" gives "gz" and the other icon. A null name, no dot or a trailing
		// dot also gives the other icon.
		if (fileName != null && fileName.contains(".")) {
			ext = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase(Locale.ENGLISH);
		}
		if (ext.equals("doc") || ext.equals("docx") || ext.equals("wps")) {
			return R.drawable.moa_file_word;
		} else if (ext.equals("xls") || ext.equals("xlsx") || ext.equals("et")) {
			return R.drawable.moa_file_excel;
		} else if (ext.equals("ppt") || ext.equals("pptx") || ext.equals("dps")) {
			return R.drawable.moa_file_ppt;
		} else if (ext.equals("pdf")) {
			return R.drawable.moa_file_pdf;
		} else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
				|| ext.equals("bmp")) {
			return R.drawable.moa_file_image;
		}
		return R.drawable.moa_file_other;
	}

	public static int dp2px(int dp, Context context) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dp gives
		// 4.5+0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
