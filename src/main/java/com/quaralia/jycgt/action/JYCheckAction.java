/*
 * Starts the review-related web tasks: listing items to check, loading a case's detail, sending a
 * case back with an opinion, submitting a report and uploading attachments. Each method builds one
 * task with the caller's task ID and the activity as BaseTaskCallBack, copies its arguments onto
 * the task and starts it.
 */
package com.quaralia.jycgt.action;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.tasks.JYCheckBackTask;
import com.quaralia.jycgt.tasks.JYCheckListTask;
import com.quaralia.jycgt.tasks.JYCheckReportTask;
import com.quaralia.jycgt.tasks.JYMyDealDetailTask;
import com.quaralia.jycgt.tasks.JYUploadFileCheckTask;
import com.quaralia.mobileoa.action.MOABaseAction;

import java.util.List;

/**
 * 审核
 *
 */
public class JYCheckAction extends MOABaseAction {
	// 任务ID
	public static final int LIST = 0;
	public static final int DETAIL = 1;
	public static final int UPLOADFILE = 2;
	public static final int REPORT = 3;

	public JYCheckAction(BaseActivity _activity) {
		super(_activity);
	}

	public void getCheckList(int taskID, String method) {
		JYCheckListTask task = new JYCheckListTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.method = method;
		task.start();
	}

	public void getCheckDetail(int taskID, String CaseGuid) {
		// Detail is loaded with JYMyDealDetailTask rather than a check-specific task type.
		JYMyDealDetailTask task = new JYMyDealDetailTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.start();
	}

	public void setCheckBack(int taskID, String CaseGuid, String method, String Opinion) {
		JYCheckBackTask task = new JYCheckBackTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.Opinion = Opinion;
		task.method = method;
		task.start();
	}

	public void dealReport(int taskID, String paras, String method) {
		JYCheckReportTask task = new JYCheckReportTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.method = method;
		// paras is handed over as a ready string; this method does not build or escape it.
		task.paras = paras;
		task.start();
	}

	// 上传文件
	public void uploadFile(List<BaseMedia> attaches, String caseguid, int taskID, String method) {
		JYUploadFileCheckTask task = new JYUploadFileCheckTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		// The list itself, not a copy, is stored on the task.
		task.attaches = attaches;
		task.caseguid = caseguid;
		task.method = method;
		task.start();
	}
}
