package com.quaralia.frame.core.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A background request whose inputs are public fields of the subclass. start() runs execute() on
 * a new thread and hands the result to refreshHandler on the main thread. With no handler set the
 * request still runs and its result is dropped.
 */
public abstract class BaseRequestor {

	public RefreshHandler refreshHandler;

	/**
	 * The request itself; runs off the main thread.
	 */
	public abstract Object execute();

	public void start() {
		runThenPost(new Job() {

			@Override
			public Object execute() {
				return BaseRequestor.this.execute();
			}

			@Override
			public void deliver(Object result) {
				if (refreshHandler != null) {
					refreshHandler.refresh(result);
				}
			}
		});
	}

	/**
	 * A piece of background work and what is done with its result on the main thread.
	 */
	interface Job {
		Object execute();

		void deliver(Object result);
	}

	/**
	 * Runs the job's execute() on a new thread and hands its result to the job's deliver() on the
	 * main thread (shared by BaseRequestor and BaseTask).
	 */
	static void runThenPost(final Job job) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Object result = job.execute();
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						job.deliver(result);
					}
				});
			}
		}).start();
	}

	public interface RefreshHandler {
		void refresh(Object obj);
	}
}
