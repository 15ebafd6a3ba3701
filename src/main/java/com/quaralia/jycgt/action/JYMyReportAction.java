/*
 * Starts the task that lists the user's submitted issues, one page per call, with the activity as
 * callback.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.tasks.JYReportListTask;
import com.quaralia.mobileoa.action.MOABaseAction;

public class JYMyReportAction extends MOABaseAction {

    public final static int MYREPORT_LIST = 0; //我提交的诉求问题列表


    public JYMyReportAction(BaseActivity _activity) {
        super(_activity);
    }

    /**
     * 获取我提交的诉求问题列表
     */
    public void getReportList(int taskId, String Current) {
        JYReportListTask task = new JYReportListTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        // The page is passed as a string, in whatever form the caller supplies.
        task.Current = Current;
        task.start();
    }

}
