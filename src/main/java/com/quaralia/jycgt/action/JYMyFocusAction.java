/*
 * Starts the task that fetches the followed-items list, with the activity cast to
 * BaseTask.BaseTaskCallBack as its callback.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.tasks.JYFocusListTask;
import com.quaralia.mobileoa.action.MOABaseAction;

public class JYMyFocusAction extends MOABaseAction {

    public final static int MYFOCUS_LIST = 0; //我关注的列表

    public JYMyFocusAction(BaseActivity _activity) {
        super(_activity);
    }

    /**
     * 获取我关注的列表
     */
    public void getFocusList(int taskId) {
        // No page or filter fields are set before start().
        JYFocusListTask task = new JYFocusListTask(taskId, (BaseTask.BaseTaskCallBack) activity);
        task.start();
    }

}
