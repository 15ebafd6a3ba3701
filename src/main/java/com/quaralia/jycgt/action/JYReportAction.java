/*
 * Starts the tasks for replying to a submitted issue and for uploading its attachments, with the
 * activity cast to BaseTask.BaseTaskCallBack as the callback.
 */
package com.quaralia.jycgt.action;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.tasks.JYReportTask;
import com.quaralia.jycgt.tasks.JYUploadFileTask;
import com.quaralia.mobileoa.action.MOABaseAction;

import java.util.List;

public class JYReportAction extends MOABaseAction {

    /**
     * UPLOADFILE1 (1) and UPLOADFILE (2) are two separate upload ids, so the two upload kinds can
     * run with different taskIds.
     */
    public final static int REPORT = 0; //诉求问题回复
    public final static int UPLOADFILE1 = 1; //诉求问题文件上传
    public final static int UPLOADFILE = 2; //诉求问题回复文件上传

    public JYReportAction(BaseActivity _activity) {
        super(_activity);
    }

    /**
     * 诉求问题回复
     */
    public void questionReport(int taskId, String paras) {
        JYReportTask task = new JYReportTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.paras = paras;
        task.start();
    }

    /**
     * 诉求问题上传文件
     */
    public void uploadFile(List<BaseMedia> attaches, String caseguid, int taskId, String method) {
        JYUploadFileTask task = new JYUploadFileTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.attaches = attaches;
        task.caseguid = caseguid;
        // The caller picks method and it is passed through unchanged. This upload task takes one,
        // while JYUploadFileDeptTask in the case actions does not.
        task.method = method;
        task.start();
    }

}
