/*
 * Starts the tasks for the user's case screens. The detail, reply and upload methods use the same
 * task classes and fields as JYMyDealAction. The list differs: it is paged and calls
 * JYMyThingListTask. Each task gets the activity, cast to BaseTask.BaseTaskCallBack, as its
 * callback.
 */
package com.quaralia.jycgt.action;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.tasks.JYMyDealDetailTask;
import com.quaralia.jycgt.tasks.JYMyDealReportTask;
import com.quaralia.jycgt.tasks.JYMyThingListTask;
import com.quaralia.jycgt.tasks.JYUploadFileDeptTask;
import com.quaralia.mobileoa.action.MOABaseAction;

import java.util.List;

public class JYMyThingAction extends MOABaseAction {

    /**
     * These ids carry the same values 0 to 3 as JYMyDealAction's constants.
     */
    public final static int LIST = 0; //待处理案件
    public final static int DETAIL = 1; //待处理案件详情
    public final static int UPLOADFILE = 2; //待处理案件上传文件
    public final static int REPORT = 3; //待处理案件回复

    public JYMyThingAction(BaseActivity _activity) {
        super(_activity);
    }


    /**
     * 获取待处理案件列表
     */
    public void getMythingList(int taskId, int currentPageIndex) {
        JYMyThingListTask task = new JYMyThingListTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        // The int page becomes its string form, so page 3 is sent as "3". The page size is fixed
        // at "20" and callers cannot change it.
        task.Current = currentPageIndex + "";
        task.PageSize = "20";
        task.start();
    }

    /**
     * 获取待处理案件详情
     */
    public void getDealDetail(int taskId, String caseGuid) {
        // Same call as JYMyDealAction.getDealDetail.
        JYMyDealDetailTask task = new JYMyDealDetailTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.CaseGuid = caseGuid;
        task.start();
    }

    /**
     * 待处理案件回复
     */
    public void dispositionReport(int taskId, String paras) {
        JYMyDealReportTask task = new JYMyDealReportTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.paras = paras;
        task.start();
    }


    /**
     * 待处理案件上传文件
     */
    public void uploadFile(List<BaseMedia> attaches, String caseguid, int taskId) {
        // taskId is again the last argument here, as in JYMyDealAction.uploadFile.
        JYUploadFileDeptTask task = new JYUploadFileDeptTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.attaches = attaches;
        task.caseguid = caseguid;
        task.start();
    }

}
