package com.quaralia.frame.core.task;

import android.os.Handler;
import android.os.Looper;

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
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Object result = execute();
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (taskCallBack != null) {
							taskCallBack.refresh(taskId, result);
						}
					}
				});
			}
		}).start();
	}

	public interface BaseTaskCallBack {
		void refresh(int taskId, Object obj);
	}
}
