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
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Object result = execute();
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						if (refreshHandler != null) {
							refreshHandler.refresh(result);
						}
					}
				});
			}
		}).start();
	}

	public interface RefreshHandler {
		void refresh(Object obj);
	}
}
