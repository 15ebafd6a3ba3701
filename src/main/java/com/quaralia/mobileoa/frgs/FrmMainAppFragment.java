/*
 * Shows the main page's module grid and opens whatever each tile is configured to open: a screen
 * of this app by class name, an installed external app, or a download prompt when that app is
 * absent. The grid is filled from MOAMainPageAction when the activity is created, and a config
 * load task is started at once. refresh() reloads the list when that task (id 1) returns a
 * non-null result. Each onResume rebuilds the navigation bar, reloads the list on every resume
 * after the first, and creates a new MOANotificationAction whose results also arrive through
 * refresh().
 */
package com.quaralia.mobileoa.frgs;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.EpointGridPopView;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.net.EpointDownloader;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.action.MOANotificationAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMailEditActivity;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOAScheduleEditActivity;
import com.quaralia.mobileoa.adapter.MOAIconAdapter;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.task.MOALoadAppConfigTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.webloader.BaseWebLoader;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Acts as the callback for its own tasks and as the grid's click listener, so task results and
 * taps both land on this fragment.
 */
public class FrmMainAppFragment extends MOABaseFragment implements BaseTask.BaseTaskCallBack, AdapterView.OnItemClickListener {
    private MOAIconAdapter adapter;

    private GridView gv;

    /**
     * Replaced on each onResume, and the callbacks in refresh() use whichever instance is current,
     * so it must be set before any of its tasks report back.
     */
    private MOANotificationAction notificationAction;
    private boolean resumedBefore;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built from the list already held, before the layout exists, so the grid
        // has content before the config task finishes.
        adapter = new MOAIconAdapter(MOAMainPageAction.getMainPageAppConfigList(), getContext());
        setLayout(R.layout.frm_mainlayout);
        // Task id 1 ties this load to the first branch of refresh().
        loadAppConfig();
        gv = (GridView) findViewById(R.id.gv);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        // The tab bar badge is updated only when the flag equals 1, with the unread count turned
        // into a string, e.g. 3 becomes "3".
        if (MOABaseInfo.isWxxEnable() == 1) {
            FrmMainTabbarFragment.mainTabbarFragment.changeTips(MOABaseInfo.needWXX(),
                    ImDBFrameUtil.getUnReadCount() + "");
        }
    }

    /**
     * 加载配置
     */
    public void loadAppConfig() {
        MOALoadAppConfigTask task = new MOALoadAppConfigTask(1, this);
        task.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position indexes the adapter's own list, which refresh() and onResume may swap, so
            // the tile taken is the one currently shown.
            MOAAppConfigModel m = adapter.list.get(position);

            // Types "1" and "2" are handled alike and open a class of this app by its full name.
            // Type "3" opens another app, and any other type does nothing.
            if (m.type.equals("1") || m.type.equals("2")) {
                // A class name that is blank after trimming leaves the tap without effect.
                if (m.className.trim().length() != 0) {
                    Intent intent = new Intent();
                    // params is a JSON object, and each key becomes a string extra, e.g. {"id":5}
                    // gives extra "id" = "5".
                    if (!TextUtils.isEmpty(m.params)) {
                        JSONObject jsonObj = new JSONObject(m.params);
                        Iterator<String> it = jsonObj.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = jsonObj.get(key).toString();
                            // Only for the web loader's PAGE_URL are the user's guid, display name
                            // and login id appended as query parameters, e.g. page p becomes
                            // p?UserGuid=g&UserName=n&LoginID=l.
                            if (BaseWebLoader.class.getName().equals(m.className.trim()) && key.equals("PAGE_URL")) {
                                value = value + "?UserGuid=" + MOABaseInfo.getUserGuid();
                                value = value + "&UserName=" + MOABaseInfo.getUserDisplayName();
                                value = value + "&LoginID=" + MOABaseInfo.getUserLoginId();
                            }
                            intent.putExtra(key, value);
                        }
                    }
                    // An unknown name throws ClassNotFoundException and malformed params throw
                    // JSONException. Both reach the catch below, so the tap is dropped without a
                    // message.
                    Class<?> cls = Class.forName(m.className);
                    intent.setClass(getActivity(), cls);
                    intent.putExtra("viewtitle", m.moduleName);
                    getActivity().startActivity(intent);
                }
            } else if (m.type.equals("3")) {
                // 跳转到外部App
                if (PhoneUtil.ExistAppInSystem(getActivity(), m.packageName)) {
                    // The configured package and class name the exact activity to launch, and
                    // NEW_TASK lets it start in its own task.
                    ComponentName component = new ComponentName(m.packageName, m.className);
                    Intent intent = new Intent();
                    intent.setComponent(component);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    // 外部App未安装
                    final String appName = m.appUrl;
                    // The appUrl field serves as the file name, both for the saved file and in the
                    // download URL.
                    DialogUtil.showDialog(getActivity(), "下载应用", "是否下载" + appName + "?", true,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The storage path is read at the moment the user agrees, not
                                    // when the dialog is built.
                                    String appsFolder = AppUtil.getStoragePath() + "/apps/";
                                    String savePath = appsFolder + appName;
                                    // Example: appName "a.apk" resolves inside apps/ and passes,
                                    // while "../a.apk" resolves to the parent folder, fails, and
                                    // the click does nothing.
                                    if (!isInsideFolder(appsFolder, savePath)) {
                                        return;
                                    }
                                    // The config URL is reused by swapping its "androidphone.xml"
                                    // file name, e.g. base/androidphone.xml becomes
                                    // base/app/a.apk. If that name is absent, the URL is left as
                                    // it was.
                                    String appUrl = MOABaseInfo.getAppConfigUrl().replace("androidphone.xml",
                                            "app/" + appName);
                                    new EpointDownloader(getActivity(), appUrl, savePath).start();
                                }
                            }, null);
                }
            }
        } catch (Exception e) {
            // Any failure while building or starting the intent ends here, leaving the user on the
            // grid.
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
     * Appending the separator stops a sibling such as apps2/x from matching apps, and the folder
     * itself also fails because the path must lie below it. An IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String folderPath = new File(folder).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onNBBack() {
        // The left menu opens only when the host is MOAMainActivity; in any other host this does
        // nothing.
        if (getActivity() instanceof MOAMainActivity) {
            MOAMainActivity m = (MOAMainActivity) getActivity();
            m.displayLeftMenu();
        }
    }

    @Override
    public void onNBRight() {
        // The popup is built on the first tap and kept in popupWindow, so later taps only toggle
        // it with showOrDismiss().
        if (popupWindow == null) {
            String[] titles = {"写邮件", "创建日程"};
            int[] images = {R.drawable.moa_email_add_btn, R.drawable.moa_add_schedule_btn};
            // titles and images are matched by index, so index 0 is the mail entry and 1 the
            // schedule entry in iconClick below.
            popupWindow = new EpointGridPopView(getActivity(), getNbBar().nbRight, titles, images,
                    new IconClickListener() {
                        @Override
                        public void iconClick(int index) {
                            Intent intent = new Intent();

                            switch (index) {
                                case 0:
                                    intent.setClass(getContext(), MOAMailEditActivity.class);
                                    intent.putExtra("viewtitle", "写邮件");
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent.setClass(getContext(), MOAScheduleEditActivity.class);
                                    intent.putExtra("viewtitle", "添加日程");
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            popupWindow.setNumColumns(2);
        }
        popupWindow.showOrDismiss();
    }

    @Override
    public void refresh(int taskId, Object obj) {
        if (taskId == 1) {
            // Task 1 hands back the module list (MOALoadAppConfigTask); the grid is reloaded when it came.
            if (obj != null) {
                // The returned object is only tested for null; the list itself is read again from
                // MOAMainPageAction.
                adapter.list = MOAMainPageAction.getMainPageAppConfigList();
                adapter.notifyDataSetChanged();
            }
        } else if (taskId == MOANotificationAction.TASK_USERINFO) {
            // FrmTaskDealFlow checks the result and runs one of the given operations: the business
            // step on success, or a toast on network timeout or server failure. The fourth
            // argument is passed as null.
            new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                @Override
                public void deal() {
                    // Stores the user info on the current notification action, then redraws the
                    // grid.
                    notificationAction.setUserInfo((JsonObject) obj);
                    adapter.notifyDataSetChanged();
                }
            }, null, new FrmTaskDealFlow.NetErrorOperation() {
                @Override
                public void deal() {
                    ToastUtil.toastShort(getContext(), "网络请求超时");

                }
            }, new FrmTaskDealFlow.ServerErrorOperation() {
                @Override
                public void deal() {
                    ToastUtil.toastShort(getContext(), "服务器请求失败");

                }
            }).dealFlow();
        } else if (taskId == MOANotificationAction.TASK_SYSALERT_NUM) {
            // Same flow for the system alert count, except that the success step only stores the
            // count and does not redraw the grid.
            new FrmTaskDealFlow((BaseActivity) getActivity(), (JsonObject) obj, new FrmTaskDealFlow.BusinessOperation() {
                @Override
                public void deal() {
                    notificationAction.setSysAlertMessageNum((JsonObject) obj);
                }
            }, null, new FrmTaskDealFlow.NetErrorOperation() {
                @Override
                public void deal() {
                    ToastUtil.toastShort(getContext(), "网络请求超时");

                }
            }, new FrmTaskDealFlow.ServerErrorOperation() {
                @Override
                public void deal() {
                    ToastUtil.toastShort(getContext(), "服务器请求失败");
                }
            }).dealFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navigation bar is reset on each resume: title set, back button hidden, and the bulb
        // image shown on the right button that opens the popup.
        getNbBar().setNBTitle(getString(R.string.app_name));
        getNbBar().nbBack.setVisibility(View.GONE);
        getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
        getNbBar().nbRight.setVisibility(View.VISIBLE);
        // A fresh photo view is inflated each time; removeAllViews below stops it from piling up
        // beside the previous one.
        FrameLayout llPhotoItem = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.frm_nav_photo, null);
        RoundedImageView view = (RoundedImageView) llPhotoItem.findViewById(R.id.icoPhoto);

        llPhotoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the photo acts like the back button, which opens the left menu.
                onNBBack();
            }
        });

        getNbBar().navLeftCustom.removeAllViews();
        getNbBar().navLeftCustom.addView(llPhotoItem);
        getNbBar().navLeftCustom.setVisibility(View.VISIBLE);
        // resumedBefore is false only until the first onResume finishes, so the list is re-read on
        // every later resume but not the first, where onActivityCreated already built it.
        if (resumedBefore) {
            // 非首次进入时重新加载应用列表
            adapter.list = MOAMainPageAction.getMainPageAppConfigList();
            adapter.notifyDataSetChanged();
        }
        resumedBefore = true;

        // The new action gets this fragment as its callback. refresh() handles its TASK_USERINFO
        // and TASK_SYSALERT_NUM ids.
        notificationAction = new MOANotificationAction(this);
        notificationAction.getUserInfo();
    }
}
