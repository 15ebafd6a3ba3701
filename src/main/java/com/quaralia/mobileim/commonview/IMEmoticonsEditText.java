/*
 * EditText that draws emoticon strings as inline images and grows with its content. Every
 * non-empty setText goes through replace. That builds a regex alternation of all strings in
 * EmojDataUtils.mEmoticons and puts a line-height ImageSpan over each match that has a drawable
 * id. onTextChanged resizes this view and the LinearLayout given to setRelativeLayout for up to 7
 * lines. The resize is measured from the two heights captured the first time both are positive, so
 * setRelativeLayout must be called before any text change with at least one line. Paste is
 * intercepted so pasted text also passes through replace.
 */
package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.utils.EmojDataUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可输入表情的EditText输入框
 */
public class IMEmoticonsEditText extends EditText {

	/**
	 * Stays false until setDefaultHeight succeeds. After that, the captured heights are reused for
	 * every resize.
	 */
	private boolean isGetDefaultHeight = false;// 是否已得到默认高度
	private double defaultEditTextHeight;// 编辑框默认高度
	private double defaultRlHeight;// 编辑框父布局默认高度
	private LinearLayout rlImTextEditor;
	private EmojDataUtils emojDataUtils = EmojDataUtils.getInstance();

	public IMEmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public IMEmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public IMEmoticonsEditText(Context context) {
		super(context);
	}

	public void setRelativeLayout(LinearLayout rl) {
		this.rlImTextEditor = rl;
	}

	/**
	 * 得到默认高度
	 */
	public boolean setDefaultHeight() {
		// Returns true only when both heights are positive. Before layout both read 0, so this
		// returns false and is retried on the next text change.
		boolean rf = false;
		defaultEditTextHeight = this.getHeight();// 编辑框默认高度
		defaultRlHeight = rlImTextEditor.getHeight();
		if (defaultEditTextHeight > 0 && defaultRlHeight > 0) {
			rf = true;
		}
		return rf;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null or empty text skips the regex and is set as given.
		if (!TextUtils.isEmpty(text)) {
			super.setText(replace(text), type);
		} else {
			super.setText(text, type);
		}
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean consumed;
		if (id == android.R.id.paste) {
			// Pasted text is appended at the end of the whole text, not at the cursor. Returning
			// true stops the default paste from also running.
			this.setText(getText() + IMChatAction.paste(getContext()));
			consumed = true;
		} else {
			consumed = super.onTextContextMenuItem(id);
		}
		return consumed;
	}

	/**
	 * 文字变化事件
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		int countLine = getLineCount();// 得到当前EditText的行数
		// Growth stops at 7 lines; any further text scrolls inside the box.
		if (countLine > 7) {
			countLine = 7;
		}
		if (countLine > 0) {
			if (!isGetDefaultHeight) {// 没得到默认高度
				isGetDefaultHeight = setDefaultHeight();
			}
			if (isGetDefaultHeight) {
				// 得到默认高度
				if (countLine > 1) {// 显示行数 多于1行时，改变EditText和父布局高度
					Paint.FontMetrics fm = this.getPaint().getFontMetrics();
					double fontHeight = Math.ceil(fm.descent - fm.ascent);// 单行字体的高度
					// Example: a default height of 40 px, font height 20 px and 3 lines give 40 +
					// 2 × 20 = 80 px. The parent grows by the same 40 px.
					double editTextHeight = defaultEditTextHeight + (countLine - 1) * fontHeight;
					double rlHeight = defaultRlHeight + (countLine - 1) * fontHeight;
					// 改变高度
					ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (rlHeight));
					rlImTextEditor.setLayoutParams(params);
					this.getLayoutParams().height = (int) editTextHeight;
				} else {
					// 单行显示
					ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (defaultRlHeight));
					rlImTextEditor.setLayoutParams(params);
					this.getLayoutParams().height = (int) (defaultEditTextHeight);
				}

			}
		}

	}

	/**
	 * 构造正则表达式，匹配表情字符串
	 * 
	 */
	private Pattern buildPattern() {
		// Builds "(a|b|c)", with each string passed through Pattern.quote so characters such as
		// "[" match literally.
		StringBuilder sb = new StringBuilder(emojDataUtils.mEmoticons.size() * 3);
		sb.append('(');
		for (int i = 0; i < emojDataUtils.mEmoticons.size(); i++) {
			String s = emojDataUtils.mEmoticons.get(i);
			sb.append(Pattern.quote(s));
			sb.append('|');
		}
		// With an empty list the string is just ")", which fails to compile. replace catches that
		// and returns the text without images.
		sb.replace(sb.length() - 1, sb.length(), ")");// 将最后一个'|'替换成')'
		return Pattern.compile(sb.toString());
	}

	/**
	 * 通过正则表达式，匹配输入字符串中的表情字符串，并替换成相应的表情图片
	 * 
	 * @param text
	 *            输入字符串
	 */
	private CharSequence replace(CharSequence text) {
		CharSequence result = null;
		try {
			// Spans are set on a copy while the matcher scans the original text, so setting spans
			// cannot disturb the match positions.
			result = new SpannableStringBuilder(text);
			Pattern pattern = buildPattern();
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {// 查找所有的匹配字符串
				// Matches with no entry in the id map stay as plain text.
				if (emojDataUtils.mEmoticonIds.containsKey(matcher.group())) {// 如果表情Map中包含了该表情字符串
					int id = emojDataUtils.mEmoticonIds.get(matcher.group());
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
					// Scaled to a square of the line height so the image fits inside one text
					// line.
					bitmap = Bitmap.createScaledBitmap(bitmap, getLineHeight(), getLineHeight(), true);
					if (bitmap != null) {
						ImageSpan span = new ImageSpan(getContext(), bitmap);
						((Spannable) result).setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		} catch (Exception e) {
			// Any failure leaves the text as plain characters rather than losing it.
			result = text;
		}

		return result;
	}

}
