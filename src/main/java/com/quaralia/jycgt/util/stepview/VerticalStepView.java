/*
 * Draws a vertical step list with one row per entry in texts, and showSteps rebuilds it after
 * every setter. Each row holds a right-aligned name from texts2, an indicator column, and a block
 * with the content text and the date. The indicator is an icon above a line that stretches to the
 * row's height. A step's status comes only from complectingPosition, and with reverse the same
 * steps are drawn from the bottom up, so each line joins the step drawn below it. Entries missing
 * from texts2 or dates show as empty text.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 纵向的进度条：每个步骤一行，左边是步骤名称（setStepViewText2），中间是图标，图标下面的线连到下一步，右边是步骤内容
 * （setStepViewTexts）和时间（setStepViewTextDates）。三个列表的第n项是同一个步骤，步骤数以内容列表为准。
 * 序号小于正在进行的位置的步骤已完成，等于的正在进行，大于的未完成；位置等于步骤数表示全部完成。
 * 已完成和正在进行的步骤用完成的颜色，连接两个这样的步骤的线也用完成的颜色。
 * 每个设置方法都按当前的设置重新排列步骤，并返回自己以便连续调用
 */
public class VerticalStepView extends LinearLayout
{
	private static final int ICON_SIZE_DP = 18;

	private static final int LINE_WIDTH_DP = 2;

	/**
	 * Starts at 0, so until it is set the first step is current and the others are pending. A
	 * negative value makes every step pending, and any value at or above the step count makes
	 * every step completed.
	 */
	private int complectingPosition;

	private boolean reverse;

	private int textSize = 14;

	/**
	 * Multiplies the icon height to give the line's minimum height: 1.5 with an 18 dp icon gives
	 * at least 27 dp of line.
	 */
	private float linePaddingProportion = 1;

	private List<String> texts = new ArrayList<String>();

	private List<String> texts2 = new ArrayList<String>();

	private List<String> dates = new ArrayList<String>();

	private int completedLineColor = Color.BLACK;

	private int unCompletedLineColor = Color.GRAY;

	private int complectedLeftTextColor = Color.BLACK;

	private int complectedTextColor = Color.BLACK;

	private int unComplectedTextColor = Color.GRAY;

	private Drawable completeIcon;

	private Drawable defaultIcon;

	private Drawable attentionIcon;

	public VerticalStepView(Context context)
	{
		this(context, null);
	}

	public VerticalStepView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 正在进行的步骤的序号（从0开始），等于步骤数时全部完成
	 */
	public VerticalStepView setStepsViewIndicatorComplectingPosition(int complectingPosition)
	{
		this.complectingPosition = complectingPosition;
		showSteps();
		return this;
	}

	/**
	 * true：最后一步画在最上面
	 */
	public VerticalStepView reverseDraw(boolean isReverSe)
	{
		this.reverse = isReverSe;
		showSteps();
		return this;
	}

	/**
	 * 文字的字号（sp）
	 */
	public VerticalStepView setTextSize(int textSize)
	{
		this.textSize = textSize;
		showSteps();
		return this;
	}

	/**
	 * 两个图标之间的线至少有图标大小的几倍长
	 */
	public VerticalStepView setLinePaddingProportion(float linePaddingProportion)
	{
		this.linePaddingProportion = linePaddingProportion;
		showSteps();
		return this;
	}

	/**
	 * 各步骤的内容
	 */
	public VerticalStepView setStepViewTexts(List<String> texts)
	{
		this.texts = texts;
		showSteps();
		return this;
	}

	/**
	 * 各步骤左边的名称
	 */
	public VerticalStepView setStepViewText2(List<String> texts2)
	{
		this.texts2 = texts2;
		showSteps();
		return this;
	}

	/**
	 * 各步骤的时间
	 */
	public VerticalStepView setStepViewTextDates(List<String> dates)
	{
		this.dates = dates;
		showSteps();
		return this;
	}

	public VerticalStepView setStepsViewIndicatorCompletedLineColor(int completedLineColor)
	{
		this.completedLineColor = completedLineColor;
		showSteps();
		return this;
	}

	public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int unCompletedLineColor)
	{
		this.unCompletedLineColor = unCompletedLineColor;
		showSteps();
		return this;
	}

	/**
	 * 已完成步骤左边名称的颜色
	 */
	public VerticalStepView setStepViewComplectedLeftTextColor(int complectedLeftTextColor)
	{
		this.complectedLeftTextColor = complectedLeftTextColor;
		showSteps();
		return this;
	}

	/**
	 * 已完成步骤的内容和时间的颜色
	 */
	public VerticalStepView setStepViewComplectedTextColor(int complectedTextColor)
	{
		this.complectedTextColor = complectedTextColor;
		showSteps();
		return this;
	}

	/**
	 * 未完成步骤的名称、内容和时间的颜色
	 */
	public VerticalStepView setStepViewUnComplectedTextColor(int unComplectedTextColor)
	{
		this.unComplectedTextColor = unComplectedTextColor;
		showSteps();
		return this;
	}

	public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable completeIcon)
	{
		this.completeIcon = completeIcon;
		showSteps();
		return this;
	}

	public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable defaultIcon)
	{
		this.defaultIcon = defaultIcon;
		showSteps();
		return this;
	}

	public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable attentionIcon)
	{
		this.attentionIcon = attentionIcon;
		showSteps();
		return this;
	}

	private static String textAt(List<String> list, int index)
	{
		// Lets texts2 and dates be null or shorter than texts; rows without an entry show an empty
		// string.
		return list != null && index < list.size() ? list.get(index) : "";
	}

	private void showSteps()
	{
		removeAllViews();
		// texts alone sets the row count, so a null texts leaves the view empty even when the
		// other lists have entries.
		if (texts == null)
		{
			return;
		}
		Context context = getContext();
		int count = texts.size();
		int iconSize = dp(ICON_SIZE_DP);
		for (int row = 0; row < count; row++)
		{
			// With reverse set and four steps, rows 0 to 3 show steps 3, 2, 1 and 0.
			int step = reverse ? count - 1 - row : row;
			// 这一行下面的线连到的步骤
			int next = reverse ? step - 1 : step + 1;
			// Includes the current step, so the current step has the same colours as finished
			// ones.
			boolean reached = step <= complectingPosition;

			LinearLayout line = new LinearLayout(context);
			line.setOrientation(HORIZONTAL);

			TextView name = new TextView(context);
			name.setText(textAt(texts2, step));
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			// Names of reached steps have their own colour, while names of unreached steps use the
			// same colour as the content.
			name.setTextColor(reached ? complectedLeftTextColor : unComplectedTextColor);
			name.setGravity(Gravity.RIGHT);
			name.setMinEms(3);
			line.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			LinearLayout indicator = new LinearLayout(context);
			indicator.setOrientation(VERTICAL);
			indicator.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView icon = new ImageView(context);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (step < complectingPosition)
			{
				icon.setImageDrawable(completeIcon);
			}
			else if (step == complectingPosition)
			{
				icon.setImageDrawable(attentionIcon);
			}
			else
			{
				icon.setImageDrawable(defaultIcon);
			}
			indicator.addView(icon, new LayoutParams(iconSize, iconSize));
			View stepLine = new View(context);
			// A line is completed only when both of its ends are reached, which means the larger
			// index is at most complectingPosition. With position 2, the line from step 1 to step
			// 2 is completed and the line from step 2 to step 3 is not. Math.max gives the same
			// answer in either drawing order.
			stepLine.setBackgroundColor(Math.max(step, next) <= complectingPosition ? completedLineColor : unCompletedLineColor);
			// Only a minimum height; since the indicator column matches the row's height, the
			// weight below stretches the line over the rest of the row.
			stepLine.setMinimumHeight((int) (iconSize * linePaddingProportion));
			// The last row keeps the space for its line but hides it, because no step follows.
			stepLine.setVisibility(row == count - 1 ? INVISIBLE : VISIBLE);
			// Zero height with weight 1 gives the line whatever height the icon leaves.
			indicator.addView(stepLine, new LayoutParams(dp(LINE_WIDTH_DP), 0, 1));
			LayoutParams indicatorParams = new LayoutParams(iconSize, LayoutParams.MATCH_PARENT);
			indicatorParams.leftMargin = dp(8);
			indicatorParams.rightMargin = dp(8);
			line.addView(indicator, indicatorParams);

			LinearLayout content = new LinearLayout(context);
			content.setOrientation(VERTICAL);
			content.setPadding(0, 0, 0, dp(8));
			TextView text = new TextView(context);
			text.setText(textAt(texts, step));
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			text.setTextColor(reached ? complectedTextColor : unComplectedTextColor);
			content.addView(text);
			TextView date = new TextView(context);
			date.setText(textAt(dates, step));
			// The date is two sp smaller than the text, so a text size of 14 gives 12 sp.
			date.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 2);
			date.setTextColor(reached ? complectedTextColor : unComplectedTextColor);
			content.addView(date);
			line.addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int dp(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
