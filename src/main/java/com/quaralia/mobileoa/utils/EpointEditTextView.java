/*
 * Keeps three parallel lists of selected people (names, Guids, departments) and shows the names as
 * one line of text. setUsers loads the lists and the text, and the DEL key handler trims the lists
 * from the end and calls back to the hosting context. The text itself is only rebuilt by setUsers.
 */
package com.quaralia.mobileoa.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 显示已选人员的输入框（收件人、抄送人）：人员的名称依次显示为"张三; 李四; "，三个列表（名称、Guid、部门）按下标对应。
 * 可编辑时（setVisible(true)）删除键删掉最后一个人，并通知所在界面（EpointEditTextCallBack）；
 * 不可编辑时没有光标也不弹键盘，点击只触发点击事件（由界面打开选择人员）
 */
public class EpointEditTextView extends EditText {

	/**
	 * 人员被删除后的回调，由所在界面实现
	 */
	public interface EpointEditTextCallBack {
		void removeUser(EpointEditTextView editTextView);
	}

	/**
	 * These hold the caller's own list objects, not copies, so every removal here also changes the
	 * lists the caller passed in.
	 */
	private ArrayList<String> nameList;
	private ArrayList<String> guidList;
	private ArrayList<String> dpList;

	public EpointEditTextView(Context context) {
		this(context, null);
	}

	public EpointEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every DEL event is consumed, so the EditText never deletes characters itself. Each
		// ACTION_DOWN, including key-repeat downs, removes one person.
		setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						removeLastUser();
					}
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 是否可编辑：显示光标、可获得焦点
	 */
	public void setVisible(boolean visible) {
		setCursorVisible(visible);
		setFocusable(visible);
		setFocusableInTouchMode(visible);
	}

	/**
	 * 设置已选人员并显示其名称
	 */
	public void setUsers(ArrayList<String> names, ArrayList<String> guids, ArrayList<String> dps) {
		// Only the references are stored, so the fields and the caller share the same lists.
		nameList = names;
		guidList = guids;
		dpList = dps;
		StringBuilder text = new StringBuilder();
		if (names != null) {
			for (String name : names) {
				// For example, ["A","B"] gives "A; B; " (length 6). A null list gives empty text.
				text.append(name).append("; ");
			}
		}
		setText(text);
		// This puts the cursor after the last "; ".
		setSelection(text.length());
	}

	private void removeLastUser() {
		if (guidList == null || guidList.size() == 0) {
			return;
		}
		// The Guid list decides how many people there are. The name and department lists lose an
		// entry only if they reach that index too.
		int last = guidList.size() - 1;
		guidList.remove(last);
		if (nameList != null && nameList.size() > last) {
			nameList.remove(last);
		}
		if (dpList != null && dpList.size() > last) {
			dpList.remove(last);
		}
		// The callback only runs when the view's context implements the interface.
		if (getContext() instanceof EpointEditTextCallBack) {
			((EpointEditTextCallBack) getContext()).removeUser(this);
		}
	}

	public ArrayList<String> getGuidList() {
		return guidList;
	}

	public ArrayList<String> getNameList() {
		return nameList;
	}

	public ArrayList<String> getDpList() {
		return dpList;
	}
}
