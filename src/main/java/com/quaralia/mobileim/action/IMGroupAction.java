/*
 * Drives a group-list fragment. Pull-to-refresh fetches group info with GetGroupInfoTask and then
 * rebuilds the list shared with the adapter from the local database, with groups (type 1) listed
 * before discussion groups (type 2). Tapping an item opens the chat screen only if the group is
 * still stored locally; otherwise the item is removed from the list.
 */
package com.quaralia.mobileim.action;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.BaseAdapter;

import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.task.GetGroupInfoTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseFragment;

import java.util.List;

public class IMGroupAction {
	private Context con;
	private BaseAdapter adapter;
	/**
	 * This is the caller's list, changed in place, so the adapter built on it sees every change.
	 */
	private List<IMGroupInfoModel> list;

	public IMGroupAction(final MOABaseFragment fragment,
			final SwipeRefreshLayout mSwipeLayout,
			final List<IMGroupInfoModel> list, final BaseAdapter adapter) {
		this.con = fragment.getActivity();
		this.list = list;
		this.adapter = adapter;
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask();
				getGroupInfoTask.refreshHandler = new BaseRequestor.RefreshHandler() {

					@Override
					public void refresh(Object object) {
						// The spinner stops whether or not the fetch succeeded.
						mSwipeLayout.setRefreshing(false);
						if (MOACommonAction.checkReturn(object, true,
								fragment.getActivity())) {
							// The list is cleared only after a good result, so a failed fetch
							// leaves the old list on screen.
							list.clear();
							//第一个参数表示群类型，1群聊，2讨论组
							list.addAll(ImDBFrameUtil.getImGroupData("1"));
							list.addAll(ImDBFrameUtil.getImGroupData("2"));
							adapter.notifyDataSetChanged();
						}
					}

				};
				getGroupInfoTask.start();
			}
		});
	}

	public void goChatActivity(int position) {
		IMGroupInfoModel model = list.get(position);
		String type = model.type;
		//判断groupid和类型，是否存在分组
		boolean ishave=ImDBFrameUtil.isGroupExist(model.groupid, type);
		if (ishave) {
			Intent intent = new Intent(con, IMChattingActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("fromSequenceId", model.groupid);
			intent.putExtra("fromName", model.groupname);
			con.startActivity(intent);
		}else {
			EpointToast.showShort(con, "该群组已被解散");
			// position indexes this same list, so removing the item keeps the adapter in step.
			list.remove(position);
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 获取群组信息
	 * 
	 * @param con
	 *            上下文对象
	 */
	public static void getAllGroupsList(final Context con) {
		GetGroupInfoTask getGroupInfoTask = new GetGroupInfoTask();
		getGroupInfoTask.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object object) {
				// Only the result check runs here; no list is refreshed.
				MOACommonAction.checkReturn(object, true, con);

			}

		};
		getGroupInfoTask.start();
	}

}
