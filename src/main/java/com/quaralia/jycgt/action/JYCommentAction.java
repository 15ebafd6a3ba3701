/*
 * Starts a JYCommentTask that posts comment text for the case with the given guid and reports back
 * to the activity, which must implement BaseTask.BaseTaskCallBack.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.tasks.JYCommentTask;
import com.quaralia.mobileoa.action.MOABaseAction;

public class JYCommentAction extends MOABaseAction {
	// PL
	public static final int COMMENT = 0;

	public JYCommentAction(BaseActivity _activity) {
		super(_activity);
	}

	public void setComment(int taskID, String CaseGuid, String content) {
		JYCommentTask task = new JYCommentTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.CaseGuid = CaseGuid;
		task.PLContent = content;
		task.start();
	}
}
