package com.quaralia.frame.core.task;

/**
 * A numbered background job. start() runs execute() on a new thread and hands its result, with
 * the task id, to the callback on the main thread, so the callback may touch views. A null
 * callback drops the result.
 */
public abstract class BaseTask {

	public int taskId;

	public BaseTaskCallBack taskCallBack;

	public BaseTask(int taskId, BaseTaskCallBack taskCallBack) {
		this.taskId = taskId;
		this.taskCallBack = taskCallBack;
	}

	/**
	 * The work itself; runs off the main thread.
	 */
	public abstract Object execute();

	public void start() {
		BaseRequestor.runThenPost(new BaseRequestor.Job() {

			@Override
			public Object execute() {
				return BaseTask.this.execute();
			}

			@Override
			public void deliver(Object result) {
				if (taskCallBack != null) {
					taskCallBack.refresh(taskId, result);
				}
			}
		});
	}

	public interface BaseTaskCallBack {
		void refresh(int taskId, Object obj);
	}
}
