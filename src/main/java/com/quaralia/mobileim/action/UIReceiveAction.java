/*
 * Contract for screens that react to broadcasts, taking the broadcast's context and intent as
 * given.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;

/**
 * 接收UIDataReceiver广播的界面实现此接口
 */
public interface UIReceiveAction {
	void receiveMessageAction(Context context, Intent intent);
}
