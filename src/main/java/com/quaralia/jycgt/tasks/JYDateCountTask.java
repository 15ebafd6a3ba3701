/*
 * Requests the day, week, month and year case counts through Case_TJV2. The four public fields are
 * request inputs, not results. Each defaults to "0" and is sent under its own name, so an
 * untouched task sends all four as "0". The counts come back only in the returned JsonObject.
 */
package com.quaralia.jycgt.tasks;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.action.JYCommonAction;
import com.google.gson.JsonObject;

import java.util.HashMap;

/**
 * 获取首页日周月年的案件次数
 */
public class JYDateCountTask extends BaseTask
{
	/** (首页)日问题数 */
	public String DailyCase = "0";

	/** (首页)周问题数 */
	public String WeekCase = "0";

	/** (首页)月问题数 */
	public String MonthCase = "0";

	/** (首页)年问题数 */
	public String YearCase = "0";

	public JYDateCountTask(int what, BaseTaskCallBack callBack)
	{
		super(what, callBack);

	}

	@Override
	public Object execute()
	{
		String method = "Case_TJV2";
		@SuppressWarnings("unchecked")
		HashMap<String, String> m = new HashMap();
		m.put("DailyCase", DailyCase);
		m.put("WeekCase", WeekCase);
		m.put("MonthCase", MonthCase);
		m.put("YearCase", YearCase);
		JsonObject obj = JYCommonAction.requestWeb(m, method);
		return obj;
	}

}
