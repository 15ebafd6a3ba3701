/*
 * Shows a message in a TextView with each emote text drawn as its picture. setSpannableText builds
 * a pattern that matches any emote from EmojDataUtils, looks each match up in the shared id map,
 * and puts an ImageSpan over that range sized to one line. Text that is not an emote stays as
 * plain characters.
 */
package com.quaralia.mobileim.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将文字中的表情文字显示为表情图片
 */
public class TextViewSetImage {
	private Context con;
	private EmojDataUtils emojDataUtils = EmojDataUtils.getInstance();

	public TextViewSetImage(Context con) {
		this.con = con;
	}

	/**
	 * 设置文字，表情以一行文字高度的正方形图片显示
	 */
	public void setSpannableText(TextView tv, String text) {
		// null text is shown as an empty string.
		SpannableStringBuilder result = new SpannableStringBuilder(text == null ? "" : text);
		// Each emote is drawn as a square as tall as one line of the view's current text.
		int size = tv.getLineHeight();
		// The pattern is built again on every call from the emote list.
		Matcher matcher = buildPattern().matcher(result);
		while (matcher.find()) {
			Integer id = emojDataUtils.mEmoticonIds.get(matcher.group());
			// 0 is never a valid resource id, so such entries are left as text.
			if (id != null && id != 0) {
				Drawable drawable = con.getResources().getDrawable(id);
				drawable.setBounds(0, 0, size, size);
				// The span covers exactly the matched characters; text typed at either edge is not
				// part of the image.
				result.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(result);
	}

	private Pattern buildPattern() {
		StringBuilder sb = new StringBuilder();
		sb.append('(');
		for (int i = 0; i < emojDataUtils.mEmoticons.size(); i++) {
			if (i > 0) {
				sb.append('|');
			}
			// Pattern.quote is needed because "[" and "]" are regex symbols. Each emote ends in
			// "]" right after its digits, so [EM]1[/EM] can never match the start of [EM]12[/EM].
			sb.append(Pattern.quote(emojDataUtils.mEmoticons.get(i)));
		}
		sb.append(')');
		return Pattern.compile(sb.toString());
	}
}
