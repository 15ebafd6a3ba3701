/*
 * Starts the case-count web tasks for an activity and turns their JSON replies into
 * JYCaseCountModel objects. Both starters pass the activity as the task callback, so the activity
 * must implement BaseTask.BaseTaskCallBack or the cast throws. The static parsers expect the
 * reply's UserArea object.
 */
package com.quaralia.jycgt.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.model.JYCaseCountModel;
import com.quaralia.jycgt.tasks.JYCaseCountTask;
import com.quaralia.jycgt.tasks.JYDateCountTask;
import com.quaralia.jycgt.util.JsonHelp;
import com.quaralia.mobileoa.action.MOABaseAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class JYCaseCountAction extends MOABaseAction {
	// COUNT
	public static final int COUNT = 0;

	public JYCaseCountAction(BaseActivity _activity) {
		super(_activity);
	}

	public void getCaseCount(int taskID, String start, String end) {
		JYCaseCountTask task = new JYCaseCountTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		task.BeginDate = start;
		task.EndDate = end;
		task.start();
	}

	public void getDateCount(int taskID, int position) {
		JYDateCountTask task = new JYDateCountTask(taskID, (BaseTask.BaseTaskCallBack) activity);
		// The position picks the period: 0 is day, 1 is week, 2 is month, and any other value,
		// including negatives, is year. Exactly one flag is set to 1.
		if (position == 0) {
			task.DailyCase = "1";
		} else if (position == 1) {
			task.WeekCase = "1";
		} else if (position == 2) {
			task.MonthCase = "1";
		} else {
			task.YearCase = "1";
		}
		task.start();
	}

	public static JYCaseCountModel getCaseCountModel(Object object) {
		JYCaseCountModel obj = new JYCaseCountModel();
		// Any failure, such as a missing UserArea, leaves the empty model created above as the
		// result.
		try {
			JsonObject j = ((JsonObject) object).getAsJsonObject("UserArea");
			obj = (JYCaseCountModel) JsonHelp.DocumentJson(j, JYCaseCountModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public static List<JYCaseCountModel> getCountList(Object object) {
		List<JYCaseCountModel> mlist = new ArrayList<JYCaseCountModel>();
		try {
			JsonObject jsonObj = (JsonObject) object;
			JsonObject Items = jsonObj.getAsJsonObject("UserArea").getAsJsonObject("Items");
			@SuppressWarnings("unchecked")
			Class c = Items.get("SingleItem").getClass();
			JsonArray array = null;
			// Only an array SingleItem is parsed; a single object, or a missing SingleItem (which
			// throws and is caught), yields an empty list.
			if (JsonArray.class == c) {
				array = Items.getAsJsonArray("SingleItem");
				mlist = JsonHelp.DocumentJson(array, JYCaseCountModel.class, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mlist;
	}

}
