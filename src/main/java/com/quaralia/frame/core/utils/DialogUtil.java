package com.quaralia.frame.core.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

public class DialogUtil {

	/**
	 * Shows a confirm dialog with the buttons "确定" and "取消". A null listener makes its button
	 * just close the dialog. With cancelable false, Back and taps outside do not close it, so the
	 * user has to pick a button.
	 */
	public static void showDialog(Context context, String title, String message, boolean cancelable,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton("确定", okListener).setNegativeButton("取消", cancelListener).show();
	}

	/**
	 * Shows a date picker set to the given date (today when null); the picked date goes to the
	 * listener.
	 */
	public static void showDatePickDialog(Context context, DatePickerDialog.OnDateSetListener listener, Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}
}
