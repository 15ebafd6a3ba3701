/*
 * Runs the home screen: a rotating banner pager, a grid of configured entries and a login button
 * whose label follows the login state. Three background tasks report back through refresh, keyed
 * by id. Id 1 fills the grid list, id 2 stores a count as a config value and redraws the grid, and
 * id 3 supplies banner slides. A grid tap launches an activity by class name, starts an installed
 * external app, or offers to download it. The login button either opens the login screen or shows
 * a sheet whose only item logs out.
 */
package com.quaralia.jycgt.frgs;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.net.EpointDownloader;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.action.JYLoginAction;
import com.quaralia.jycgt.action.JY_MainAction;
import com.quaralia.jycgt.actys.JY_LoginActivity;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.actys.JY_QuestionReportActivity;
import com.quaralia.jycgt.adapter.AutoViewPagerAdapter;
import com.quaralia.jycgt.adapter.JYIconAdapter;
import com.quaralia.jycgt.model.JYSlideshowList;
import com.quaralia.jycgt.tasks.JYSlideshowTask;
import com.quaralia.jycgt.tasks.JYWebInfoTipsTask;
import com.quaralia.jycgt.util.AutoViewPager;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.task.MOALoadAppConfigTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.webloader.BaseWebLoader;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JYMainHomeFragment extends MOABaseFragment implements
		BaseTask.BaseTaskCallBack, AdapterView.OnItemClickListener,
		ActionSheet.MenuItemClickListener {
	
	
	private JYIconAdapter adapter;
	private GridView gv;
	@InjectView(R.id.loginbtn)
	TextView loginbtn;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter wraps the same list instance that refresh clears and refills for id 1, which
		// is why notifyDataSetChanged is enough there.
		adapter = new JYIconAdapter(list, getContext());
		// autoViewPager and loginbtn must be bound by the time setLayout returns, because the
		// following lines use them.
		setLayout(R.layout.jy_main_homelayout);
		getContext().setTheme(R.style.ActionSheetStyleIOS7);
		getNbBar().hide();
		autoViewPager.setIntervalTime(5000);
		autoViewPager.start();
		mAdapter = new AutoViewPagerAdapter(getActivity());
		autoViewPager.setPagerAdapter(mAdapter);

		// Id 3 routes the banner result to the third branch of refresh; mAdapter is already set at
		// this point, so that branch can use it.
		JYSlideshowTask slideshowtask = new JYSlideshowTask(3, this);
		slideshowtask.start();

		gv = (GridView) findViewById(R.id.gv);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		loadAppConfig();
		// The label is set once here; afterwards only the logout path in onItemClick changes it.
		if (!MOACommonAction.isLogin()) {
			loginbtn.setText("登录");
		} else {
			loginbtn.setText("欢迎您，"
					+ MOABaseInfo.getUserDisplayName());
		}

	}

	public void loadAppConfig() {
		MOALoadAppConfigTask task = new MOALoadAppConfigTask(1, this);
		task.start();
	}

	@Override
	public void onResume() {

		// Runs on every resume, so the count behind id 2 is fetched again each time the fragment
		// returns to the front.
		JYWebInfoTipsTask tipsTask = new JYWebInfoTipsTask(2, this);
		tipsTask.start();

		super.onResume();
	}

	/**
	 * Limits the address switch to one attempt: the first null banner result sets it, and a later
	 * null finds it set and does not retry.
	 */
	private boolean isChangeIP = false;

	List<MOAAppConfigModel> list = new ArrayList<MOAAppConfigModel>();

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(int taskId, Object obj) {
		if (taskId == 1) {
			list.clear();
			list.addAll((List<MOAAppConfigModel>) obj);
			adapter.notifyDataSetChanged();
		} else if (taskId == 2) {
			// The count is read as a string from UserArea.count and stored under the web info list
			// activity's class name as the key.
			if (JY_MainAction.checkObj((JsonObject) obj)) {
				String count = ((JsonObject) obj).getAsJsonObject("UserArea")
						.get("count").getAsString();
				FrmDBService.setConfigValue(
						"com.quaralia.jycgt.actys.JY_WebInfoListActivity", count);
				adapter.notifyDataSetChanged();
			}
		} else if (taskId == 3) {
			// On the first failure, switch to the fallback address and retry
			if (obj == null && !isChangeIP) {
				// Besides retrying the banner task, the tips task (id 2) is also restarted after
				// the address switch.
				isChangeIP = true;
				MOABaseInfo.setJYIp();
				JYSlideshowTask slideshowtask = new JYSlideshowTask(3, this);
				slideshowtask.start();

				JYWebInfoTipsTask tipsTask = new JYWebInfoTipsTask(2, this);
				tipsTask.start();
			}

			if (JY_MainAction.checkObj((JsonObject) obj)) {
				List<JYSlideshowList> slideshowList = JY_MainAction
						.getSlideshowList(obj);
				mAdapter.setDataAndRefresh(slideshowList);
			}
		}
	}

	@OnClick(R.id.loginbtn)
	public void loginbtn() {
		// When logged out, the host activity is finished after login is started, so back from
		// login does not return to this screen.
		if (!MOACommonAction.isLogin()) {
			Intent intent = new Intent(getContext(), JY_LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		} else {
			// 选择
			ActionSheet menuView = new ActionSheet(getActivity());
			menuView.setCancelButtonTitle("取消");
			// With a single item, position 0 in onItemClick is the logout choice.
			menuView.addItems("退出登录");
			menuView.setItemClickListener(this);
			menuView.setCancelableOnTouchMenuOutside(true);
			menuView.showMenu();
		}
	}

	@Override
	public void onItemClick(int itemPosition) {
		switch (itemPosition) {
		case 0:
			// After logout the label returns to the login text, and the next tap takes the login
			// branch because isLogin is checked again.
			JYLoginAction.quitLogin();
			loginbtn.setText("登录");
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.report)
	public void clickReport() {
		Intent intent = new Intent(getContext(), JY_QuestionReportActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.setting)
	public void clickSetting() {
		((JY_MainActivity) getActivity()).displayLeftMenu();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Any failure below, such as a bad position, malformed params JSON or an unknown class
			// name, is caught at the end and only printed, so nothing launches.
			MOAAppConfigModel m = adapter.list.get(position);
			// Types 1 and 2 open an in-app screen by class name with each params JSON entry as a
			// string extra; a blank class name does nothing.
			if (m.type.equals("1") || m.type.equals("2")) {
				if (m.className.trim().length() == 0) {

				} else {
					Class<?> cls;
					Intent intent = new Intent();
					// 设置参数
					String params = m.params;
					if (!TextUtils.isEmpty(params)) {
						JSONObject jsonObj = new JSONObject(params);
						@SuppressWarnings("unchecked")
						Iterator<String> it = jsonObj.keys();
						while (it.hasNext()) {
							String key = it.next();
							String value = jsonObj.get(key).toString();
							// For the web loader only, PAGE_URL gets user fields appended: a value
							// page becomes page?UserGuid=g&UserName=n&LoginID=l.
							if (BaseWebLoader.class.getName().equals(
									m.className.trim())
									&& key.equals("PAGE_URL")) {
								value += "?UserGuid="
										+ MOABaseInfo.getUserGuid();
								value += "&UserName="
										+ MOABaseInfo.getUserDisplayName();
								value += "&LoginID="
										+ MOABaseInfo.getUserLoginId();
							}
							intent.putExtra(key, value);
						}
					}
					cls = Class.forName(m.className);
					intent.setClass(getActivity(), cls);
					// 设置标题
					intent.putExtra("viewtitle", m.moduleName);
					getActivity().startActivity(intent);

				}
			} else if (m.type.equals("3")) {
				// Type 3 refers to another installed package, started by explicit component in a
				// new task.
				if (PhoneUtil.ExistAppInSystem(getActivity(), m.packageName)) {
					ComponentName component = new ComponentName(m.packageName,
							m.className);
					Intent intent = new Intent();
					intent.setComponent(component);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				} else {
					// appUrl holds a file name. Given a config URL ending in androidphone.xml and
					// appName x.apk, the download URL ends in app/x.apk, and the file is saved as
					// storage path plus /apps/x.apk.
					final String appName = m.appUrl;
					DialogUtil.showDialog(getActivity(), "下载应用", "是否下载"
							+ appName + "?", true,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									final String appUrl = MOABaseInfo
											.getAppConfigUrl().replace(
													"androidphone.xml",
													"app/" + appName);
									new EpointDownloader(getActivity(), appUrl,
											AppUtil.getStoragePath()
													+ "/apps/" + appName)
											.start();
								}
							}, null);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@InjectView(R.id.auto_view_pager)
	AutoViewPager autoViewPager;

	private AutoViewPagerAdapter mAdapter;

}
