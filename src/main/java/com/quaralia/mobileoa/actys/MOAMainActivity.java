/*
 * Main screen that hosts the left drawer menu and the tab content, and runs the startup checks:
 * login validation, error-log upload, update check and, when the chat feature flag is 1, chat
 * message registration. If contact data has not been synced yet, it starts the sync and shows a
 * circular progress that the handler loop advances from the percent broadcasts; MQTT starts when
 * that loop reaches 100, or right away when data already exists. As a UIReceiveAction it reacts to
 * MQTT state and group notifications: it fetches offline messages once, tracked by the
 * OFFMSG_STATE config value, and refreshes the chat tab's unread badge. The back key only exits on
 * a second press within two seconds.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmExceptionAction;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.controls.EpointDialog;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileim.action.UIDataReceiver;
import com.quaralia.mobileim.action.UIReceiveAction;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileim.task.GetOfflineMsgTask;
import com.quaralia.mobileim.utils.IMBaseInfo;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.action.MOALoginAction;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;
import com.quaralia.mobileoa.frgs.MOALeftMenuFragment;
import com.quaralia.mobileoa.task.MOACheckLoginTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

public class MOAMainActivity extends MOABaseActivity implements UIReceiveAction {

    /**
     * Static reference to the most recently created instance, set in onCreate and cleared in its onDestroy.
     */
    public static Activity activity;
    /**
     * Sync progress as 0–100. It is written by synPercentReceiver and read by the handler loop.
     */
    private int synPercent;
    @InjectView(R.id.drawerLayout)
    DrawerLayout mDrawerLayout;

    @InjectView(R.id.circleProgressbarLayout)
    LinearLayout circleProgressbarLayout;
    @InjectView(R.id.circleProgressbar)
    CircleProgressbar circleProgressbar;

    /**
     * Created only when isWxxEnable() is 1. onDestroy unregisters it under the same condition.
     */
    private UIDataReceiver dataReceiver = null;

    BroadcastReceiver synPercentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            float p = intent.getFloatExtra("Percent", 0);
            // The broadcast sends a fraction that is truncated, e.g. 0.425 becomes 42.
            synPercent = (int) (p * 100);
        }
    };

    /**
     * Moves the displayed percent up by one every 30 ms while synPercent is ahead. If it is not
     * ahead, the same value is posted again. The loop ends at 100, which needs synPercent to
     * reach 100, or when the screen is destroyed. At 100 it hides the progress and starts MQTT.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int shownPercent = (Integer) msg.obj;
            if (shownPercent < 100) {
                Message m = new Message();
                m.what = 0;
                m.obj = shownPercent;
                if (synPercent > shownPercent) {
                    // Draws the current value and posts the next one, e.g. synPercent 40 with 38
                    // shown draws 38 and queues 39.
                    circleProgressbar.setPercent(shownPercent);
                    m.obj = shownPercent + 1;
                }
                handler.sendMessageDelayed(m, 30);
            } else {
                circleProgressbar.setVisibility(View.GONE);
                circleProgressbarLayout.setVisibility(View.GONE);
                EpointToast.showShort(getActivity(), "同步成功");
                FrmMqttService.startMqttService(getContext());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here and cleared in onDestroy only if it still points to this instance.
        activity = this;
        setLayout(R.layout.frm_maincontentlayout);
        getNbBar().hide();

        // The left menu is opened through displayLeftMenu.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        getFragmentManager().beginTransaction().add(R.id.id_left_menu, new MOALeftMenuFragment()).commit();

        circleProgressbar.setNormalBorderColor(Color.LTGRAY);
        circleProgressbar.setFinishedBorderColor(Color.WHITE);
        // 注册广播，用于接收同步进度
        IntentFilter filter = new IntentFilter("BroadCast_SynPercent_Action");
        // Registered here and unregistered in onDestroy. Both calls must stay paired.
        registerReceiver(synPercentReceiver, filter);
        circleProgressbar.setVisibility(View.GONE);
        circleProgressbarLayout.setVisibility(View.GONE);
        // 同步数据
        MOAContactAction synAction = new MOAContactAction(this);
        // 检查是否需要登录
        checkLogin();
        // 检查是否出现异常
        FrmExceptionAction.uploadErrorLog();
        // 检查更新数据
        FrmUpdateAction.updateActionDeal(getActivity(), null);
        // 注册聊天消息接收
        if (MOABaseInfo.isWxxEnable() == 1) {
            dataReceiver = new UIDataReceiver();
            IMChatAction.registReceiveChatMsg(dataReceiver, getContext());
        }

        // Sync runs only when no synced data exists. MQTT then waits until the progress loop
        // reaches 100.
        if (!synAction.hasSynData()) {
            circleProgressbar.setVisibility(View.VISIBLE);
            circleProgressbarLayout.setVisibility(View.VISIBLE);
            synAction.synData();
            Message m = new Message();
            m.what = 0;
            // Starts the loop at 0. Each step re-posts itself through sendMessageDelayed.
            m.obj = 0;
            handler.sendMessage(m);
        } else {
            FrmMqttService.startMqttService(getContext());
        }
        if (MOABaseInfo.isWxxEnable() == 2) {
        }
    }

    /**
     * Checks the login through FrmTaskDealFlow. On success it stores the user info; on a business
     * error it shows the message and quits the user page on confirm. Network and server errors get
     * empty handlers.
     */
    private void checkLogin() {
        // 获取当前用户信息,验证是否需要重新登录

        MOACheckLoginTask task = new MOACheckLoginTask();
        task.refreshHandler = new BaseRequestor.RefreshHandler() {
            @Override
            public void refresh(Object obj) {
                FrmTaskDealFlow flow = new FrmTaskDealFlow(getBaseActivity(), (JsonObject) obj,
                        new FrmTaskDealFlow.BusinessOperation() {
                            @Override
                            public void deal() {

                                MOALoginAction.setUserInfo(obj, null, null);

                            }
                        }, new FrmTaskDealFlow.BusinessErrorOperation() {

                    @Override
                    public void deal(String message) {
                        // 提示错误信息，确认后退出当前用户
                        final EpointDialog dialog = new EpointDialog(getActivity());
                        dialog.setTitle("提示");
                        dialog.setConfirmButton("确定", new EpointDialog.ButtonClickListener() {

                            @Override
                            public void onClick(Button button) {
                                MOACommonAction.quitUserPage(getActivity());
                            }
                        });
                        dialog.setMessage(message);
                        dialog.show();
                    }
                }, new FrmTaskDealFlow.NetErrorOperation() {

                    @Override
                    public void deal() {

                    }
                }, new FrmTaskDealFlow.ServerErrorOperation() {

                    @Override
                    public void deal() {

                    }
                });

                flow.dealFlow();
            }
        };
        task.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages ends the progress loop, so it no longer touches the views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(synPercentReceiver);
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if it still points here.
        if (activity == this) {
            activity = null;
        }

        if (MOABaseInfo.isWxxEnable() == 1 && dataReceiver != null) {
            IMChatAction.unregistReceiveChatMsg(dataReceiver, getContext());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MOABaseInfo.isWxxEnable() == 1) {
            // On return to this screen, the chat tab badge is reset from the stored unread count.
            FrmMainTabbarFragment.mainTabbarFragment.changeTips(MOABaseInfo.needWXX(), ImDBFrameUtil.getUnReadCount() + "");
            PhoneUtil.cancelNotify("1", "0", getContext());
        } else if (MOABaseInfo.isWxxEnable() == 2) {
        }
    }

    public void displayLeftMenu() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void hideLeftMenu() {
        mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press goes through ExitApp's double-press check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitApp();
        }
        return false;
    }

    public void ExitApp() {
        // A press more than 2000 ms after the last one only shows a hint and records the time. A
        // second press within 2000 ms finishes the screen.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            EpointToast.showShort(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void receiveMessageAction(final Context context, Intent intent) {
        final int indx_wxx = MOABaseInfo.needWXX();
        final String state = intent.getStringExtra("MQTTSTATE");
        if (state != null && state.equals("02")) {
            // 05 离线消息未获取 06 离线消息获取中 07 离线消息已获取
            String offmsgstate = FrmDBService.getConfigValue("OFFMSG_STATE");
            if ("05".equals(offmsgstate)) {
                // Marking the state "06" before the task starts stops repeated "02" broadcasts
                // from starting a second fetch.
                FrmDBService.setConfigValue("OFFMSG_STATE", "06");
                // 获取离线消息
                GetOfflineMsgTask task = new GetOfflineMsgTask();
                task.mySequenceId = IMBaseInfo.getUserSequenceId();
                task.refreshHandler = new BaseRequestor.RefreshHandler() {
                    @Override
                    public void refresh(Object obj) {
                        if ((Boolean) obj) {
                            // 获取离线消息成功
                            FrmDBService.setConfigValue("OFFMSG_STATE", "07");
                            if (indx_wxx >= 0) {
                                ((IMChatFragment) FrmMainTabbarFragment.tabModels[indx_wxx].fragment).receiveMessageAction(state);
                                FrmMainTabbarFragment.mainTabbarFragment.changeTips(indx_wxx, ImDBFrameUtil.getUnReadCount() + "");
                            }
                        } else {
                            // On failure the state is set back to "05", so the next "02" state
                            // tries the fetch again.
                            FrmDBService.setConfigValue("OFFMSG_STATE", "05");
                            EpointToast.showShort(context, "离线消息获取失败");
                        }
                    }
                };
                task.start();
            }
        }
        String flag = intent.getStringExtra("NOTIFI_REFLAG");
        String groupname = intent.getStringExtra("groupname");
        if ("03".equals(flag)) {
            EpointToast.showShort(context, "群组" + groupname + "已被解散");
        }
        if ("04".equals(flag)) {
            EpointToast.showShort(context, "您已被移出群组" + groupname);
        }

        // A negative index from needWXX() skips the chat tab update.
        if (indx_wxx >= 0) {
            ((IMChatFragment) FrmMainTabbarFragment.tabModels[indx_wxx].fragment).receiveMessageAction(state);
            FrmMainTabbarFragment.mainTabbarFragment.changeTips(indx_wxx, ImDBFrameUtil.getUnReadCount() + "");
        }
    }
}
