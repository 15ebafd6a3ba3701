/*
 * Receives UI broadcasts sent under ActionName, which is the package name with UIDataReceiver
 * appended, and passes each one to the receiving context.
 */
package com.quaralia.mobileim.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralia.frame.core.app.AppUtil;

/**
 * 广播接收action
 * @ClassName UIDataReceiver
 */
public class UIDataReceiver extends BroadcastReceiver
{
    public static String  ActionName= AppUtil.getApplicationContext().getPackageName()+"UIDataReceiver";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        //使用context传过来做handler处理
        UIReceiveAction handler=(UIReceiveAction)context;
        handler.receiveMessageAction(context, intent);
    }

}
