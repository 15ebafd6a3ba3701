/*
 * Emoticon panel that edits an IMEmoticonsEditText attached through setEditText; until then,
 * clicks do nothing. A radio group swaps the grid between two emoticon lists, and
 * mIsSelectedDefault records which list is showing so grid positions index the right list. Tapping
 * an item inserts that string at the cursor. The delete button removes a whole "[EM]id[/EM]" token
 * ending at the cursor when the id qualifies, and otherwise one character. Every edit is applied
 * through setText, so the target re-renders emoticon images. The cursor is then restored with
 * Selection.setSelection.
 */
package com.quaralia.mobileim.commonview;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.quaralia.frame.R;
import com.quaralia.mobileim.adapter.IMChatEmoteAdapter;
import com.quaralia.mobileim.utils.EmojDataUtils;

/**
 * 自定义表情输入控件
 */
public class IMEmoteInputView extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {
	/**
	 * Shared singleton supplying both emoticon lists and the string-to-drawable id map used by
	 * both adapters.
	 */
	private EmojDataUtils emojDataUtils;
	private GridView mGvDisplay;
	private RadioGroup mRgInner;
	private ImageView mIvDelete;

	private IMChatEmoteAdapter mDefaultAdapter;
	private IMChatEmoteAdapter mEmojiAdapter;
	/**
	 * Must match the adapter currently on the grid, because onItemClick uses it to choose the list
	 * that the clicked position indexes.
	 */
	private boolean mIsSelectedDefault;
	/**
	 * Null until setEditText is called, and both click handlers check for that.
	 */
	private IMEmoticonsEditText mEEtView;

	public IMEmoteInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public IMEmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IMEmoteInputView(Context context) {
		super(context);
		init();
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		// Runs from every constructor: it inflates the bar into this layout, wires the three
		// listeners and starts on the default list.
		emojDataUtils = EmojDataUtils.getInstance();

		inflate(getContext(), R.layout.im_chatting_emotionbar, this);

		mGvDisplay = (GridView) findViewById(R.id.emotionbar_gv_display);
		mRgInner = (RadioGroup) findViewById(R.id.emotionbar_rg_inner);
		mIvDelete = (ImageView) findViewById(R.id.emotionbar_iv_delete);

		mGvDisplay.setOnItemClickListener(this);
		mRgInner.setOnCheckedChangeListener(this);
		mIvDelete.setOnClickListener(this);

		mDefaultAdapter = new IMChatEmoteAdapter(getContext(), emojDataUtils.mDefaultEmoticons,
				emojDataUtils.mEmoticonIds);
		mEmojiAdapter = new IMChatEmoteAdapter(getContext(), emojDataUtils.mEmojiEmoticons,
				emojDataUtils.mEmoticonIds);
		mGvDisplay.setAdapter(mDefaultAdapter);
		mIsSelectedDefault = true;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves the current adapter and flag unchanged.
		if (R.id.emotionbar_rb_default == checkedId) {
			mGvDisplay.setAdapter(mDefaultAdapter);
			mIsSelectedDefault = true;
		} else if (R.id.emotionbar_rb_emoji == checkedId) {
			mGvDisplay.setAdapter(mEmojiAdapter);
			mIsSelectedDefault = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.emotionbar_iv_delete && mEEtView != null) {
			int start = mEEtView.getSelectionStart();
			String content = mEEtView.getText().toString();
			// 光标在开头时没有可删除的内容
			if (!TextUtils.isEmpty(content) && start > 0) {
				String startContent = content.substring(0, start);
				String endContent = content.substring(start, content.length());
				// Ten is the shortest possible token: "[EM]" (4 characters) plus a one-digit id
				// plus "[/EM]" (5 characters). Shorter text, or text missing either tag, deletes
				// one character.
				if (startContent.length() >= 10&&startContent.contains("[EM]")&&startContent.contains("[/EM]")) {
					//判断是否是表情，是表情的话全部移除
					String lastContent = content.substring(start - 5, start);
					int last = startContent.lastIndexOf("[EM]");
					// lastChar is the last closing tag before the one that ends at the cursor.
					// last > lastChar means the last "[EM]" opens that same token.
					int lastChar = startContent.substring(0, startContent.length()-5).lastIndexOf("[/EM]");
					if ("[/EM]".equals(lastContent) && last > lastChar && last!=-1) {
						// Example: "hi[EM]12[/EM]" with the cursor at 13 gives last=2, lastChar=-1
						// and idString = characters 6 to 8, which is "12".
						String idString = startContent.subSequence(last+4, start-5).toString();
						// Only digit strings without a leading zero count as ids. Anything else,
						// such as "x" or "07", falls to the else branch, which deletes one
						// character.
						if (idString.matches("[0-9]+")&&!idString.startsWith("0")) {
							int idNum = Integer.parseInt(idString);
							// Ids of 75 or more, or at most 0, delete only the character before
							// the cursor and move the cursor back by one.
							if (idNum >= 75 ||idNum <= 0) {
								mEEtView.setText(startContent.substring(0, start - 1) + endContent);
								CharSequence info = mEEtView.getText();
								if (info instanceof Spannable) {
									Spannable spanText = (Spannable) info;
									Selection.setSelection(spanText, start - 1);
								}
								return;
							}
						}else{
							mEEtView.setText(startContent.substring(0, start - 1) + endContent);
							CharSequence info = mEEtView.getText();
							if (info instanceof Spannable) {
								Spannable spanText = (Spannable) info;
								Selection.setSelection(spanText, start - 1);
							}
							return;
						}
						// A qualifying token is removed from its "[EM]" up to the cursor. In the
						// example above the text becomes "hi" plus the text after the cursor, with
						// the cursor at 2.
						mEEtView.setText(startContent.substring(0, last) + endContent);
						CharSequence info = mEEtView.getText();
						if (info instanceof Spannable) {
							Spannable spanText = (Spannable) info;
							Selection.setSelection(spanText, last);
						}
					}else{
						mEEtView.setText(startContent.substring(0, start - 1) + endContent);
						CharSequence info = mEEtView.getText();
						if (info instanceof Spannable) {
							Spannable spanText = (Spannable) info;
							Selection.setSelection(spanText, start - 1);
						}
					}
				}else{
					mEEtView.setText(startContent.substring(0, start - 1) + endContent);
					CharSequence info = mEEtView.getText();
					if (info instanceof Spannable) {
						Spannable spanText = (Spannable) info;
						Selection.setSelection(spanText, start - 1);
					}
				}
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String text = "";
		if (mIsSelectedDefault) {
			text = emojDataUtils.mDefaultEmoticons.get(position);
		} else {
			text = emojDataUtils.mEmojiEmoticons.get(position);
		}


		if (mEEtView != null && !TextUtils.isEmpty(text)) {
			int start = mEEtView.getSelectionStart();
			// The string is inserted into the current Editable and then passed back through
			// setText, so the target's replace turns it into an image span. Example: inserting a
			// 10-character string at 3 puts the cursor at 13.
			CharSequence content = mEEtView.getText().insert(start, text);
			mEEtView.setText(content);

			// 定位光标位置
			CharSequence info = mEEtView.getText();
			if (info instanceof Spannable) {
				Spannable spanText = (Spannable) info;
				Selection.setSelection(spanText, start + text.length());

			}
		}

	}

	/**
	 * 设置表情要添加到的输入框
	 * 
	 * @param editText
	 */
	public void setEditText(IMEmoticonsEditText editText) {
		this.mEEtView = editText;
	}

}
