/*
 * Shows the my-center screen: a grid of configured entries loaded by a background task, plus a
 * setting button that opens the host's side menu. The task result, id 1, replaces both the list
 * and the grid's adapter. Tapping an item follows the rules of the home grid. Types 1 and 2 launch
 * an activity by class name with params JSON as extras, and type 3 starts an installed package or
 * offers to download it.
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

import butterknife.OnClick;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.EpointDownloader;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.jycgt.R;
import com.quaralia.jycgt.actys.JY_MainActivity;
import com.quaralia.jycgt.adapter.JYMyCenterIconAdapter;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.mobileoa.task.MOALoadAppConfigMyCenterTask;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.webloader.BaseWebLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JYMainMyCenterFragment extends MOABaseFragment implements
		BaseTask.BaseTaskCallBack, AdapterView.OnItemClickListener {

	private JYMyCenterIconAdapter adapter;
	private GridView gv;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built over the initially empty list, so the grid has an adapter before the task returns.
		adapter = new JYMyCenterIconAdapter(list, getContext());
		setLayout(R.layout.jy_main_mycenterlayout);
		getNbBar().hide();

		gv = (GridView) findViewById(R.id.gv);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		loadAppConfig();
	}

	List<MOAAppConfigModel> list = new ArrayList<MOAAppConfigModel>();

	/**
	 * clickSetting casts the host to JY_MainActivity, so this fragment only works inside that
	 * activity.
	 */
	@OnClick(R.id.setting)
	public void clickSetting() {
		((JY_MainActivity) getActivity()).displayLeftMenu();
	}

	public void loadAppConfig() {
		MOALoadAppConfigMyCenterTask task = new MOALoadAppConfigMyCenterTask(1,
				this);
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Reads from the current adapter's list, which refresh replaces with each load.
			MOAAppConfigModel m = adapter.list.get(position);
			if (m.type.equals("1") || m.type.equals("2")) {
				// A blank class name leaves the tap with no effect.
				if (m.className.trim().length() == 0) {

				} else {
					Class<?> cls;
					Intent intent = new Intent();
					String params = m.params;
					if (!TextUtils.isEmpty(params)) {
						JSONObject jsonObj = new JSONObject(params);
						@SuppressWarnings({ "rawtypes", "unchecked" })
						Iterator<String> it = jsonObj.keys();
						while (it.hasNext()) {
							String key = it.next();
							String value = jsonObj.get(key).toString();
							// For the web loader, PAGE_URL gets UserGuid, UserName and LoginID
							// appended as query parameters.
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
					// An unknown class name throws here and is caught below, so no screen opens.
					cls = Class.forName(m.className);
					intent.setClass(getActivity(), cls);
					intent.putExtra("viewtitle", m.moduleName);
					getActivity().startActivity(intent);

				}
			} else if (m.type.equals("3")) {
				if (PhoneUtil.ExistAppInSystem(getActivity(), m.packageName)) {
					ComponentName component = new ComponentName(m.packageName,
							m.className);
					Intent intent = new Intent();
					intent.setComponent(component);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				} else {
					// The download URL is the config URL with androidphone.xml replaced by app/
					// plus this name, saved under the storage path's apps folder.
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

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(int taskId, Object obj) {
		if (taskId == 1) {
			// The task supplies a new list, and the old adapter still holds the list it was built
			// with. Reassigning list alone would leave the grid unchanged, so a fresh adapter is
			// set.
			list = (List<MOAAppConfigModel>) obj;
			adapter = new JYMyCenterIconAdapter(list, getContext());
			gv.setAdapter(adapter);
		}
	}
}
