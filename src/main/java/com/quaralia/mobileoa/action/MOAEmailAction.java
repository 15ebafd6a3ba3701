/*
 * Helpers for composing mail. refreshChooseObject rebuilds the chosen-recipient map from the Guids
 * in an input field. goChoosePersonActivity opens the person picker with those Guids checked and
 * leaves the callback in a static field for the picker to call. hideKeyBoard closes the soft
 * keyboard for the field's window.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.quaralia.mobileoa.actys.MOAChoosePersonActivity;
import com.quaralia.mobileoa.utils.EpointEditTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 写邮件：选择收件人、抄送人
 */
public class MOAEmailAction {

	/**
	 * 按输入框中现有的人员重建已选人员（Key为人员Guid，值为人员信息）：
	 * 已删除的人员去掉，值沿用原来的，原来没有的从本地通讯录取
	 */
	public static HashMap<String, Object> refreshChooseObject(EpointEditTextView editTextView,
			HashMap<String, Object> checkObject) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		// A null Guid list gives an empty map. Duplicate Guids collapse into one entry, and a Guid
		// found neither in the old map nor locally is dropped.
		if (editTextView.getGuidList() != null) {
			for (String guid : editTextView.getGuidList()) {
				Object user = checkObject.get(guid);
				if (user == null) {
					user = MOAContactAction.getUserByGuid(guid);
				}
				if (user != null) {
					result.put(guid, user);
				}
			}
		}
		return result;
	}

	/**
	 * 打开选择人员界面，已选人员预先选中。确定后界面通过callBack返回tag和所选人员
	 */
	public static void goChoosePersonActivity(Activity activity, String tag, HashMap<String, Object> checkObject,
			MOAChoosePersonActivity.CheckCallBack callBack) {
		// Set before the activity starts; the picker reads it and clears it on confirm.
		MOAChoosePersonActivity.checkCallBack = callBack;
		Intent intent = new Intent(activity, MOAChoosePersonActivity.class);
		intent.putExtra("tag", tag);
		// Only the Guids are sent, so checkObject must not be null; the picker rebuilds the user
		// details itself.
		intent.putExtra("checkedGuids", new ArrayList<String>(checkObject.keySet()));
		activity.startActivity(intent);
	}

	public static void hideKeyBoard(Activity activity, EpointEditTextView editTextView) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editTextView.getWindowToken(), 0);
	}
}
