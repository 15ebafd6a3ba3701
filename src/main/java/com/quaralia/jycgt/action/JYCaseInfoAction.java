/*
 * Groups the case-information calls: starters for case detail, focus changes, comments, process
 * steps and scoring, plus static parsers that turn the replies into model objects. Each starter
 * creates one task with the given task ID and the activity as its BaseTaskCallBack, copies the
 * arguments onto the task and starts it. The parsers catch every exception and return an empty
 * model or an empty list instead.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.model.JYCaseInfoDetail;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.jycgt.model.JYClassInfo;
import com.quaralia.jycgt.model.JYCommentList;
import com.quaralia.jycgt.model.JYStepInfo;
import com.quaralia.jycgt.tasks.JYCaseInfoDetailTask;
import com.quaralia.jycgt.tasks.JYCommentListTask;
import com.quaralia.jycgt.tasks.JYGetScoreTask;
import com.quaralia.jycgt.tasks.JYSetFocusTask;
import com.quaralia.jycgt.tasks.JYSetScoreTask;
import com.quaralia.jycgt.tasks.JYStepInfoTask;
import com.quaralia.jycgt.util.JsonHelp;
import com.quaralia.mobileoa.action.MOABaseAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class JYCaseInfoAction extends MOABaseAction {
	// 任务ID
	public static final int CASEINFO_LIST = 0;
	public static final int CASEINFO_DETAIL = 1;
	public static final int COMMENT_LIST = 2;
	public static final int CASEINFO_ADDFOCUS = 3;
	public static final int CASEINFO_DELFOCUS = 4;
	public static final int SCORE = 5;

	public JYCaseInfoAction(BaseActivity _activity) {
		super(_activity);
	}

	public void getCaseInfoList(String caseType, int taskID, String Current) {}

	public void getCaseInfoDetail(int taskID, String CaseGuid) {
		JYCaseInfoDetailTask task = new JYCaseInfoDetailTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.start();
	}

	public void setFocus(int taskID, String CaseGuid, String method) {
		JYSetFocusTask task = new JYSetFocusTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		// The caller-supplied method string goes to the task unchanged; this class does not check
		// it.
		task.method = method;
		task.start();
	}

	public void getCommentList(int taskID, String CaseGuid) {
		JYCommentListTask task = new JYCommentListTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.start();
	}

	public void getStep(int taskID, String CaseGuid) {
		JYStepInfoTask task = new JYStepInfoTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.start();
	}

	public void setScore(int taskID, String CaseGuid, String Score_XL, String content) {
		JYSetScoreTask task = new JYSetScoreTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.Score_XL = Score_XL;
		task.PJ_Content = content;
		task.start();
	}

	public void getScore(int taskID, String CaseGuid) {
		JYGetScoreTask task = new JYGetScoreTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.start();
	}

	public static List<JYCaseInfoList> getCaseInfo(Object object) {
		List<JYCaseInfoList> mlist = new ArrayList<JYCaseInfoList>();
		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject Items = jsonObj.getAsJsonObject("UserArea").getAsJsonObject("Items");
			@SuppressWarnings("unchecked")
			Class c = Items.get("SingleItem").getClass();
			JsonArray array = null;
			// Parsed only when SingleItem is a JSON array; a lone object, or a missing Items or
			// SingleItem that throws inside the try, gives an empty list.
			if (JsonArray.class == c) {
				array = Items.getAsJsonArray("SingleItem");
				mlist = JsonHelp.DocumentJson(array, JYCaseInfoList.class, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlist;
	}

	/**
	 * Static overload that shares its name with the getScore task starter but parses a reply,
	 * reading UserArea into one JYCommentList.
	 */
	public static JYCommentList getScore(Object object) {
		JYCommentList obj = new JYCommentList();
		try {
			JsonObject j = ((JsonObject) object).getAsJsonObject("UserArea");
			obj = (JYCommentList) JsonHelp.DocumentJson(j, JYCommentList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static JYCaseInfoDetail getCaseInfoDetail(Object object) {
		JYCaseInfoDetail obj = new JYCaseInfoDetail();
		try {
			// Here SingleItem must be an object; if the reply carries an array, getAsJsonObject
			// throws, the exception is caught and the empty JYCaseInfoDetail is returned.
			JsonObject j = ((JsonObject) object).getAsJsonObject("UserArea").getAsJsonObject("Items")
					.getAsJsonObject("SingleItem");
			obj = (JYCaseInfoDetail) JsonHelp.DocumentJson(j, JYCaseInfoDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static List<JYCommentList> getComment(Object object) {
		List<JYCommentList> mlist = new ArrayList<JYCommentList>();
		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject Items = jsonObj.getAsJsonObject("UserArea").getAsJsonObject("Items");
			@SuppressWarnings("unchecked")
			Class c = Items.get("SingleItem").getClass();
			JsonArray array = null;
			// Same array-only rule as getCaseInfo: a reply whose single comment arrives as an
			// object rather than a one-element array comes back as an empty list.
			if (JsonArray.class == c) {
				array = Items.getAsJsonArray("SingleItem");
				mlist = JsonHelp.DocumentJson(array, JYCommentList.class, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlist;
	}

	public static List<JYStepInfo> getStepInfo(Object object) {
		List<JYStepInfo> mlist = new ArrayList<JYStepInfo>();
		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject Items = jsonObj.getAsJsonObject("UserArea").getAsJsonObject("Items");
			@SuppressWarnings("unchecked")
			Class c = Items.get("SingleItem").getClass();
			JsonArray array = null;
			// Same parse path as getCaseInfo, with JYStepInfo as the row type.
			if (JsonArray.class == c) {
				array = Items.getAsJsonArray("SingleItem");
				mlist = JsonHelp.DocumentJson(array, JYStepInfo.class, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlist;
	}

	public static List<JYClassInfo> getClassInfo(Object object) {
		List<JYClassInfo> mlist = new ArrayList<JYClassInfo>();
		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject Items = jsonObj.getAsJsonObject("UserArea").getAsJsonObject("Items");
			@SuppressWarnings("unchecked")
			Class c = Items.get("SingleItem").getClass();
			JsonArray array = null;
			// Same parse path as getCaseInfo, with JYClassInfo as the row type.
			if (JsonArray.class == c) {
				array = Items.getAsJsonArray("SingleItem");
				mlist = JsonHelp.DocumentJson(array, JYClassInfo.class, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlist;
	}
}
