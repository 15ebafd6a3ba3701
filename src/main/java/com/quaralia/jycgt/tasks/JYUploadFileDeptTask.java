package com.quaralia.jycgt.tasks;

import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 处置上传图片：部门处置（DeptDeal）前，把处置照片连同案件guid以multipart/form-data表单POST到
 * UploadFileDept.aspx。The form is that of JYUploadFileTask without "method" (not set); the result is
 * the same Boolean: true only when the page answers ReturnInfo.Code "1".
 */
public class JYUploadFileDeptTask extends JYUploadFileTask {

    public JYUploadFileDeptTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }

    @Override
    protected String getUploadUrl() {
        return MOABaseInfo.getUpFileDeptUrl();
    }
}
