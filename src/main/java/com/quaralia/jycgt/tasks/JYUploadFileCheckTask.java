package com.quaralia.jycgt.tasks;

/**
 * 核查/核实上传图片：提交核查（JDYDeal）或核实（HSDeal）前，把照片POST到UploadFile.aspx，与JYUploadFileTask
 * 相同的表单，"method"为照片所属的步骤（"JDYDeal"/"HSDeal"）。The result is the same Boolean: true only when
 * the page answers ReturnInfo.Code "1".
 */
public class JYUploadFileCheckTask extends JYUploadFileTask {

    public JYUploadFileCheckTask(int taskId, BaseTaskCallBack tCallBack) {
        super(taskId, tCallBack);
    }
}
