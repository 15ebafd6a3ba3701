/*
 * Returns a fixed list of three home-screen grid entries, ids "0000" to "0002" in the order they
 * are added, with no config lookup, so every call yields the same content in a new list.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.R;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.ArrayList;
import java.util.List;

public class MOALoadAppConfigTask extends BaseTask {
	
	public MOALoadAppConfigTask(int taskId,
			BaseTaskCallBack taskCallBack) {
		super(taskId, taskCallBack);
	}
	 
	@Override
	public Object execute() {
		List<MOAAppConfigModel> result = new ArrayList<MOAAppConfigModel>();
		MOAAppConfigModel module1 = new MOAAppConfigModel();
		module1.moduleId = "0000";
		module1.moduleName = "城事动态";
		module1.className = "com.quaralia.jycgt.actys.JY_WebInfoListActivity";
		module1.type = "1";
		// tips is set to an empty string rather than left null as in the personal-center task, so
		// code reading it here gets "" and not null.
		module1.tips = "";
		module1.drawableId = R.drawable.jy_home_message;
		result.add(module1);
		
		MOAAppConfigModel module2 = new MOAAppConfigModel();
		module2.moduleId = "0001";
		module2.moduleName = "大家看看";
		module2.className = "com.quaralia.jycgt.actys.JY_CaseInfoActivity";
		module2.type = "1";
		module2.tips = "";
		module2.drawableId = R.drawable.jy_home_look;
		result.add(module2);
		
		MOAAppConfigModel module3 = new MOAAppConfigModel();
		module3.moduleId = "0002";
		module3.moduleName = "案卷统计";
		module3.className = "com.quaralia.jycgt.actys.JY_CaseCountActivity";
		module3.type = "1";
		module3.tips = "";
		module3.drawableId = R.drawable.jy_home_case;
		result.add(module3);
		
		return result;
	}
}
