/*
 * Draws a horizontal step indicator with one equal-width column per StepBean, and showSteps
 * rebuilds it from scratch after every setter. Each column has an icon between two half-lines,
 * with the step name below it. The half-lines of neighbouring columns meet, so they look like one
 * connector. Colours come from reached, which counts any state other than STEP_UNDO, while the
 * icon depends on the exact state. The setters return this so calls can be chained; an icon that
 * was never set is null and shows nothing.
 */
package com.quaralia.jycgt.util.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.jycgt.util.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向的进度条：每个步骤一列，上面是图标（已完成、正在进行、未完成各一个），图标之间用线连起来，下面是步骤名称。
 * 到达的步骤（已完成或正在进行）用完成的颜色，连向它的线也用完成的颜色，其余用未完成的颜色。
 * 每个设置方法都按当前的设置重新排列步骤，并返回自己以便连续调用
 */
public class HorizontalStepView extends LinearLayout
{
	private static final int ICON_SIZE_DP = 16;

	private static final int LINE_WIDTH_DP = 2;

	/**
	 * setStepViewTexts stores the caller's list itself, and showSteps reads it only while it
	 * rebuilds, so later edits to that list show up on the next rebuild.
	 */
	private List<StepBean> steps = new ArrayList<StepBean>();

	private int textSize = 14;

	private int completedLineColor = Color.BLACK;

	private int unCompletedLineColor = Color.GRAY;

	private int complectedTextColor = Color.BLACK;

	private int unComplectedTextColor = Color.GRAY;

	private Drawable completeIcon;

	private Drawable defaultIcon;

	private Drawable attentionIcon;

	public HorizontalStepView(Context context)
	{
		this(context, null);
	}

	public HorizontalStepView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 所有步骤
	 */
	public HorizontalStepView setStepViewTexts(List<StepBean> stepsBeanList)
	{
		steps = stepsBeanList;
		showSteps();
		return this;
	}

	/**
	 * 步骤名称的字号（sp）
	 */
	public HorizontalStepView setTextSize(int textSize)
	{
		this.textSize = textSize;
		showSteps();
		return this;
	}

	public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int completedLineColor)
	{
		this.completedLineColor = completedLineColor;
		showSteps();
		return this;
	}

	public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int unCompletedLineColor)
	{
		this.unCompletedLineColor = unCompletedLineColor;
		showSteps();
		return this;
	}

	public HorizontalStepView setStepViewComplectedTextColor(int complectedTextColor)
	{
		this.complectedTextColor = complectedTextColor;
		showSteps();
		return this;
	}

	public HorizontalStepView setStepViewUnComplectedTextColor(int unComplectedTextColor)
	{
		this.unComplectedTextColor = unComplectedTextColor;
		showSteps();
		return this;
	}

	/**
	 * 已完成步骤的图标
	 */
	public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable completeIcon)
	{
		this.completeIcon = completeIcon;
		showSteps();
		return this;
	}

	/**
	 * 未完成步骤的图标
	 */
	public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable defaultIcon)
	{
		this.defaultIcon = defaultIcon;
		showSteps();
		return this;
	}

	/**
	 * 正在进行的步骤的图标
	 */
	public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable attentionIcon)
	{
		this.attentionIcon = attentionIcon;
		showSteps();
		return this;
	}

	private boolean reached(int index)
	{
		// A state that is none of the three constants also counts as reached, so that step gets
		// the completed colours but the default icon.
		return steps.get(index).getState() != StepBean.STEP_UNDO;
	}

	private void showSteps()
	{
		// Old columns are removed first, so repeated setter calls never stack copies; a null list
		// leaves the view empty.
		removeAllViews();
		if (steps == null)
		{
			return;
		}
		Context context = getContext();
		int iconSize = dp(ICON_SIZE_DP);
		int lineWidth = dp(LINE_WIDTH_DP);
		for (int i = 0; i < steps.size(); i++)
		{
			StepBean step = steps.get(i);

			LinearLayout column = new LinearLayout(context);
			column.setOrientation(VERTICAL);
			column.setGravity(Gravity.CENTER_HORIZONTAL);

			// 图标和它左右两边的半截线：左边连向上一步，右边连向下一步
			LinearLayout indicator = new LinearLayout(context);
			indicator.setOrientation(HORIZONTAL);
			indicator.setGravity(Gravity.CENTER_VERTICAL);

			View leftLine = new View(context);
			// The left half-line is the part of the connector from step i-1 that lies in this
			// column, coloured by whether step i is reached. The first column hides it but keeps
			// its weighted width, so the first icon is centred like the rest.
			leftLine.setBackgroundColor(reached(i) ? completedLineColor : unCompletedLineColor);
			leftLine.setVisibility(i == 0 ? INVISIBLE : VISIBLE);
			indicator.addView(leftLine, new LayoutParams(0, lineWidth, 1));

			ImageView icon = new ImageView(context);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (step.getState() == StepBean.STEP_COMPLETED)
			{
				icon.setImageDrawable(completeIcon);
			}
			else if (step.getState() == StepBean.STEP_CURRENT)
			{
				icon.setImageDrawable(attentionIcon);
			}
			else
			{
				icon.setImageDrawable(defaultIcon);
			}
			indicator.addView(icon, new LayoutParams(iconSize, iconSize));

			View rightLine = new View(context);
			boolean last = i == steps.size() - 1;
			// The right half-line is coloured by the next step, so both halves of one connector
			// agree. For example, the states COMPLETED, CURRENT, UNDO give a completed connector
			// from step 0 to step 1 and an uncompleted one from step 1 to step 2. The !last check
			// keeps reached from reading past the end of the list.
			rightLine.setBackgroundColor(!last && reached(i + 1) ? completedLineColor : unCompletedLineColor);
			// INVISIBLE rather than GONE keeps the line's weight, so the last icon stays centred
			// in its column.
			rightLine.setVisibility(last ? INVISIBLE : VISIBLE);
			indicator.addView(rightLine, new LayoutParams(0, lineWidth, 1));

			column.addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			TextView name = new TextView(context);
			name.setText(step.getName());
			name.setGravity(Gravity.CENTER);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			name.setTextColor(reached(i) ? complectedTextColor : unComplectedTextColor);
			LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameParams.topMargin = dp(4);
			column.addView(name, nameParams);

			// Zero width with weight 1 splits the row evenly, so four steps each get a quarter of
			// the width.
			addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private int dp(int value)
	{
		// Converts dp to pixels and truncates the result: at a density of 2.0, the 16 dp icon
		// becomes 32 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
