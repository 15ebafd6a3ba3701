/*
 * Builds a fixed, hard-coded list of personal-center grid entries and returns it from execute. It
 * chooses the short or the long set by reading the JY_USER_ISJD config value through FrmDBService.
 * Each entry sets only moduleId, moduleName, className, type and drawableId, and the other model
 * fields stay null. List order is the order of adding, and moduleId runs as zero-padded strings
 * from "0000" in each set, so one id can name different modules in the two sets: "0003" is "更多" in
 * one and "签收处置" in the other.
 */
package com.quaralia.mobileoa.task;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.model.MOAAppConfigModel;

import java.util.ArrayList;
import java.util.List;

public class MOALoadAppConfigMyCenterTask extends BaseTask {

	public MOALoadAppConfigMyCenterTask(int taskId, BaseTaskCallBack taskCallBack) {
		super(taskId, taskCallBack);
	}

	@Override
	public Object execute() {
		// A new list is built on every call, so no entries are shared between runs.
		List<MOAAppConfigModel> result = new ArrayList<MOAAppConfigModel>();
		// 根据配置项 JY_USER_ISJD 决定显示的模块
		if (!FrmDBService.getConfigValue("JY_USER_ISJD").equals("1")) {
			// Any value other than "1" gives four entries: the three shared ones plus "更多" as "0003".
			MOAAppConfigModel module1 = new MOAAppConfigModel();
			// The first three entries are identical field for field in both branches, so a change
			// to any of them has to be made in both places.
			module1.moduleId = "0000";
			module1.moduleName = "我的发布";
			module1.className = "com.quaralia.jycgt.actys.JY_MyReportActivity";
			module1.type = "1";
			module1.drawableId = R.drawable.jy_main_mycenter_wdfb;
			result.add(module1);

			MOAAppConfigModel module2 = new MOAAppConfigModel();
			module2.moduleId = "0001";
			module2.moduleName = "我的关注";
			module2.className = "com.quaralia.jycgt.actys.JY_MyFocusActivity";
			module2.type = "1";
			module2.drawableId = R.drawable.jy_main_mycente_wdgz;
			result.add(module2);

			MOAAppConfigModel module3 = new MOAAppConfigModel();
			module3.moduleId = "0002";
			module3.moduleName = "我的消息";
			module3.className = "com.quaralia.jycgt.actys.JY_MyMessageActivity";
			module3.type = "1";
			module3.drawableId = R.drawable.jy_main_mycenter_wdxx;
			result.add(module3);
			
			MOAAppConfigModel module4 = new MOAAppConfigModel();
			module4.moduleId = "0003";
			module4.moduleName = "更多";
			// This "更多" entry gets an empty className, while the long set's "更多" at "0007" names
			// an activity class.
			module4.className = "";
			module4.type = "1";
			module4.drawableId = R.drawable.jy_main_mycenter_more;
			result.add(module4);
		} else {
			// Only value "1" lands here. It keeps the same first three entries, adds
			// four more, and ends with "更多" as "0007".
			MOAAppConfigModel module1 = new MOAAppConfigModel();
			module1.moduleId = "0000";
			module1.moduleName = "我的发布";
			module1.className = "com.quaralia.jycgt.actys.JY_MyReportActivity";
			module1.type = "1";
			module1.drawableId = R.drawable.jy_main_mycenter_wdfb;
			result.add(module1);

			MOAAppConfigModel module2 = new MOAAppConfigModel();
			module2.moduleId = "0001";
			module2.moduleName = "我的关注";
			module2.className = "com.quaralia.jycgt.actys.JY_MyFocusActivity";
			module2.type = "1";
			module2.drawableId = R.drawable.jy_main_mycente_wdgz;
			result.add(module2);

			MOAAppConfigModel module3 = new MOAAppConfigModel();
			module3.moduleId = "0002";
			module3.moduleName = "我的消息";
			module3.className = "com.quaralia.jycgt.actys.JY_MyMessageActivity";
			module3.type = "1";
			module3.drawableId = R.drawable.jy_main_mycenter_wdxx;
			result.add(module3);
			
			MOAAppConfigModel module4 = new MOAAppConfigModel();
			// From here the long set adds four modules found only in it, "0003" to "0006", which
			// pushes "更多" to "0007".
			module4.moduleId = "0003";
			module4.moduleName = "签收处置";
			module4.className = "com.quaralia.jycgt.actys.JY_MyDealActivity2";
			module4.type = "1";
			module4.drawableId = R.drawable.jy_main_mycenter_cz;
			result.add(module4);
			
			MOAAppConfigModel module5 = new MOAAppConfigModel();
			module5.moduleId = "0004";
			module5.moduleName = "核查";
			module5.className = "com.quaralia.jycgt.actys.JY_CheckActivity";
			module5.type = "1";
			module5.drawableId = R.drawable.jy_main_mycenter_hc;
			result.add(module5);
			
			MOAAppConfigModel module6 = new MOAAppConfigModel();
			module6.moduleId = "0005";
			module6.moduleName = "核实";
			module6.className = "com.quaralia.jycgt.actys.JY_HsActivity";
			module6.type = "1";
			module6.drawableId = R.drawable.jy_main_mycenter_qs;
			result.add(module6);
			
			MOAAppConfigModel module7 = new MOAAppConfigModel();
			module7.moduleId = "0006";
			module7.moduleName = "自办件";
			module7.className = "com.quaralia.jycgt.actys.JY_MyThingActivity";
			module7.type = "1";
			module7.drawableId = R.drawable.jy_main_mycenter_zbj;
			result.add(module7);
			
			MOAAppConfigModel module8 = new MOAAppConfigModel();
			module8.moduleId = "0007";
			module8.moduleName = "更多";
			module8.className = "com.quaralia.jycgt.actys.JY_MoreActivity";
			module8.type = "1";
			module8.drawableId = R.drawable.jy_main_mycenter_more;
			result.add(module8);
		}
		// Returned as Object to match the BaseTask override, so the caller has to cast it back to
		// List<MOAAppConfigModel>.
		return result;
	}

}
