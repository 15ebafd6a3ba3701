/*
 * Renders each case row: the report date, status, description and position texts, an optional case
 * name, a four-stage progress bar, and up to two photos loaded with Picasso. The photos come from
 * the space-separated ATTACHSTR. getView calls setStep, which writes the stage states into the
 * shared step0 to step3 fields, and only then builds the StepBeans from those fields. That call
 * must therefore come first. Rows are recycled through convertview, but every child view is looked
 * up again on each call.
 */
package com.quaralia.jycgt.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.model.JYCaseInfoList;
import com.quaralia.jycgt.util.stepview.HorizontalStepView;
import com.quaralia.jycgt.util.stepview.bean.StepBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class JYCaseInfoListAdapter extends BaseAdapter
{
	/*
	 * 上报数据
	 */
	private List<JYCaseInfoList> data;
	/**
	 * Used both to inflate rows and to resolve the colors and drawables of the step view.
	 */
	private Context con;
	/*
	 * 对应的编码的javabean
	 */
	private JYCaseInfoList info;
	/**
	 * 案件进度的状态码
	 */
	private int step0 = StepBean.STEP_UNDO;
	/**
	 * These stage states persist between getView calls. A CurrentStepName that matches no case
	 * leaves the previous row's states in place.
	 */
	private int step1 = StepBean.STEP_UNDO;
	private int step2 = StepBean.STEP_UNDO;
	private int step3 = StepBean.STEP_UNDO;
	/**
	 * 初始化得到数据
	 * 
	 * @param context
	 * @param list
	 */
	public JYCaseInfoListAdapter(Context context, List<JYCaseInfoList> list)
	{
		this.con = context;
		this.data = list;
	}

	/**
	 * 获得数据的数量
	 */
	public int getCount()
	{
		// The caller's list is kept by reference, so any change to it must be followed by
		// notifying the adapter.
		return data.size();
	}
	/**
	 * 根据不同的条目获得不同的信息
	 */
	public Object getItem(int position)
	{
		return data.get(position);
	}

	/**
	 * 获得每一条Item的id
	 */
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * 填充每个listview的每个item的布局
	 */
	public View getView(int position, View convertview, ViewGroup parent)
	{
		// Inflated with a null parent, so layout params on the item root in XML are not applied.
		if (null == convertview)
		{
			/**
			 * 提高加载效率 find layout 布局解释器 解释那个布局
			 */
			convertview = LayoutInflater.from(con).inflate(R.layout.jy_case_list_item, null);
		}
		TextView time = (TextView) convertview.findViewById(R.id.time);
		TextView description = (TextView) convertview.findViewById(R.id.description);
		TextView PositionDesc = (TextView) convertview.findViewById(R.id.PositionDesc);
		TextView AcceptStatus = (TextView) convertview.findViewById(R.id.acceptStatus);
		TextView CaseName = (TextView) convertview.findViewById(R.id.casename);
		
		/**
		 * 两张图片，不定位置
		 */
		
		ImageView img1 = (ImageView)convertview.findViewById(R.id.img1);
		ImageView img2 = (ImageView)convertview.findViewById(R.id.img2);
		/**
		 * 案件进度
		 */
		HorizontalStepView stepview = (HorizontalStepView) convertview.findViewById(R.id.stepview);
		// 初始化的数据源id
		info = data.get(position);
		time.setText(info.ShangBaoDate);
		AcceptStatus.setText(info.AcceptStatus);
		description.setText(info.Description);
		PositionDesc.setText(info.PositionDesc);
		// A CaseName of "0" shows no name.
		if(!info.CaseName.equals("0")){
			CaseName.setText(info.CaseName);
		}else{
			CaseName.setText("");
		}
		/**
		 * 案件进度设置
		 */
		List<StepBean> stepsBeanList = new ArrayList<>();
		// 0，1，2，3
		setStep(info.CurrentStepName);
		// Stage order is fixed from report to closure. For example, CurrentStepName "2" gives
		// completed, completed, current, undo.
		StepBean stepBean0 = new StepBean("上报", step0);
		StepBean stepBean1 = new StepBean("派遣", step1);
		StepBean stepBean2 = new StepBean("处理", step2);
		StepBean stepBean3 = new StepBean("结案", step3);
		stepsBeanList.add(stepBean0);
		stepsBeanList.add(stepBean1);
		stepsBeanList.add(stepBean2);
		stepsBeanList.add(stepBean3);
		// The whole style is applied again on every bind, after the step list is set.
		stepview.setStepViewTexts(stepsBeanList)//总步骤
				.setTextSize(12)// set textSize
				.setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(con, android.R.color.holo_green_light))// StepsViewIndicator完成线的颜色
				.setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(con, android.R.color.darker_gray))// StepsViewIndicator未完成线的颜色
				.setStepViewComplectedTextColor(ContextCompat.getColor(con, android.R.color.holo_green_light))// 已完成的文本颜色
				.setStepViewUnComplectedTextColor(ContextCompat.getColor(con, android.R.color.darker_gray))// 未完成的文本颜色
				.setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(con, R.drawable.frm_round_right))// 完成的时候的图标
				.setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(con, R.drawable.default_icon))// 默认的未完成图标
				.setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(con, R.drawable.attention));// 正在进行时候的图标
		
		//处理更改图片位置
		if(info.ATTACHSTR.equals("0")||info.ATTACHSTR.isEmpty()){
			// An ATTACHSTR of "0" or an empty one hides both images. Visibility is set on both
			// branches because a recycled row keeps the previous row's state.
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
		}
		else{
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);	
			// Splits on single spaces, and only the first two entries are shown. For example, "a b
			// c" loads a into img1 and b into img2, and c is dropped.
			String[] imgs = info.ATTACHSTR.split(" ");
			
			if(imgs.length==1){
				// Picasso shows the placeholder until the image arrives, and loading into a reused
				// ImageView replaces that view's earlier request.
				Picasso.with(img1.getContext()).load(imgs[0]).placeholder(R.drawable.ic_default_image)// 在加载的过程中显示的占位图
				.into(img1, null);
				// With a single entry, img2 is hidden again after being made visible above.
				img2.setVisibility(View.GONE);
			}
			else{
				Picasso.with(img1.getContext()).load(imgs[0]).placeholder(R.drawable.ic_default_image)// 在加载的过程中显示的占位图
				.into(img1, null);
				Picasso.with(img2.getContext()).load(imgs[1]).placeholder(R.drawable.ic_default_image)// 在加载的过程中显示的占位图
				.into(img2, null);
				img2.setVisibility(View.VISIBLE);
			}
		}
		
		return convertview;
	}
	/**
	 * 根据案件当前步骤设置对应的进度
	 */
	private void setStep(String name)
	{
		/**
		 * 进度条设置
		 */
		switch (name)
		{
		// Each known step sets all four states: stages before the current one are completed, and
		// "4" marks all four completed. For example, "1" gives completed, current, undo, undo.
		case "0":// 案件上报
			step0 = StepBean.STEP_CURRENT;
			step1 = StepBean.STEP_UNDO;
			step2 = StepBean.STEP_UNDO;
			step3 = StepBean.STEP_UNDO;
			break;
		case "1":
			step0 = StepBean.STEP_COMPLETED;
			step1 = StepBean.STEP_CURRENT;
			step2 = StepBean.STEP_UNDO;
			step3 = StepBean.STEP_UNDO;
			break;
		case "2":
			step0 = StepBean.STEP_COMPLETED;
			step1 = StepBean.STEP_COMPLETED;
			step2 = StepBean.STEP_CURRENT;
			step3 = StepBean.STEP_UNDO;
			break;
		case "3":
			step0 = StepBean.STEP_COMPLETED;
			step1 = StepBean.STEP_COMPLETED;
			step2 = StepBean.STEP_COMPLETED;
			step3 = StepBean.STEP_CURRENT;
			break;
		case "4":
			step0 = StepBean.STEP_COMPLETED;
			step1 = StepBean.STEP_COMPLETED;
			step2 = StepBean.STEP_COMPLETED;
			step3 = StepBean.STEP_COMPLETED;
			break;
		}
	}
}
