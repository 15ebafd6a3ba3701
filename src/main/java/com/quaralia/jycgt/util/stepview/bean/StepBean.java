package com.quaralia.jycgt.util.stepview.bean;

/**
 * 进度条上的一个步骤：名称和状态
 */
public class StepBean
{
	/** 未完成 */
	public static final int STEP_UNDO = -1;
	/** 正在进行 */
	public static final int STEP_CURRENT = 0;
	/** 已完成 */
	public static final int STEP_COMPLETED = 1;

	private String name;

	private int state;

	/**
	 * @param name 步骤名称
	 * @param state -1 未完成，0 正在进行，1 已完成
	 */
	public StepBean(String name, int state)
	{
		this.name = name;
		this.state = state;
	}

	public String getName()
	{
		return name;
	}

	public int getState()
	{
		return state;
	}
}
