/*
 * Shows the user's points. onCreate sets the layout, initView titles the bar and creates the
 * action, and initData shows loading and sends the POINT request. The reply arrives in refresh,
 * which hides loading and, on success, writes the model's Score into the text view.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JY_PointAction;
import com.quaralia.jycgt.frm.CGTTaskDealFlow;
import com.quaralia.jycgt.model.JYPointModel;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.google.gson.JsonObject;

public class JY_PointActivity extends MOABaseActivity implements
		BaseTask.BaseTaskCallBack
{
	@InjectView(R.id.point)
	TextView point;

	private JY_PointAction action;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.jy_point_activity);
		// initView must run before initData, because initData uses the action that initView
		// creates.
		initView();
		initData();
	}

	private void initView()
	{
		getNbBar().setNBTitle("积分");
		action = new JY_PointAction(this);

	}

	private void initData()
	{
		showLoading();
		action.getPoint(JY_PointAction.POINT);
	}

	@Override
	public void refresh(final int taskId, final Object obj)
	{
		hideLoading();
		new CGTTaskDealFlow(this, (JsonObject) obj, new CGTTaskDealFlow.SuccessOperation()
		{
			@Override
			public void deal()
			{
				switch (taskId)
				{
				case JY_PointAction.POINT:
					JYPointModel pointModel = JY_PointAction.getPointN((JsonObject) obj);
					// A null model leaves the text as it was laid out.
					if(pointModel!=null){
					point.setText(pointModel.Score);
					}
					break;

				}
			}
		}, null).dealFlow();

	}

}
