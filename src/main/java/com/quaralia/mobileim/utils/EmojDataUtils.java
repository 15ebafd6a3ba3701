/*
 * Builds the emote tables once for the whole process. The constructor makes 74 texts of the form
 * [EM]n[/EM], puts the first 37 on the default page and the rest on the emoji page, and maps each
 * text to its drawable id. The lists and the map are public and shared by every caller of
 * getInstance.
 */
package com.quaralia.mobileim.utils;

import com.quaralia.frame.core.res.ResManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情数据：表情文字为 [EM]n[/EM]（n为1到74），图片为 img_im_emote_nn
 */
public class EmojDataUtils {
	private static EmojDataUtils instance;

	// 表情总数
	private static final int EMOTE_COUNT = 74;
	// 默认页的表情数，其余在emoji页
	private static final int DEFAULT_COUNT = 37;

	// 全部表情文字
	public List<String> mEmoticons = new ArrayList<String>();
	// 默认页表情文字
	public List<String> mDefaultEmoticons = new ArrayList<String>();
	// emoji页表情文字
	public List<String> mEmojiEmoticons = new ArrayList<String>();
	// 表情文字对应的图片id
	public Map<String, Integer> mEmoticonIds = new HashMap<String, Integer>();

	/**
	 * synchronized makes sure only one instance is built when several threads call this first.
	 */
	public static synchronized EmojDataUtils getInstance() {
		if (instance == null) {
			instance = new EmojDataUtils();
		}
		return instance;
	}

	private EmojDataUtils() {
		for (int i = 1; i <= EMOTE_COUNT; i++) {
			String emote = "[EM]" + i + "[/EM]";
			mEmoticons.add(emote);
			// Numbers 1 to 37 go to the default page and 38 to 74 to the emoji page.
			if (i <= DEFAULT_COUNT) {
				mDefaultEmoticons.add(emote);
			} else {
				mEmojiEmoticons.add(emote);
			}
			// Numbers below 10 get a leading zero, so 7 looks up img_im_emote_07 and 12 looks up
			// img_im_emote_12.
			String s = i < 10 ? "0" + i : "" + i;
			mEmoticonIds.put(emote, ResManager.getDrawableInt("img_im_emote_" + s));
		}
	}
}
