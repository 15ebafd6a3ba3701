/*
 * Lists the members of a group or discussion group. onCreate starts GetGroupMembersTask with the
 * groupId and type extras. The task later calls refresh with this screen's task id. refresh then
 * reads the members from the local database through ImDBFrameUtil instead of from the task result.
 * A failed fetch shows a toast but still lists whatever the database holds.
 */
package com.quaralia.mobileim.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileim.model.IMGroupMemberModel;
import com.quaralia.mobileim.task.GetGroupMembersTask;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组（讨论组）成员：从即时通讯服务获取并保存后显示
 */
public class IMGroupsMemberActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack {

	/**
	 * Id given to the task so that refresh can tell its callback apart.
	 */
	private int GetGroupMembers_TaskId = 0;

	private String groupId, type;
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_groupsmember_activity);

		groupId = getIntent().getStringExtra("groupId");
		// 1:群组 其他:讨论组
		type = getIntent().getStringExtra("type");
		getNbBar().setNBTitle("1".equals(type) ? "群成员" : "讨论组成员");

		ListView lvMember = (ListView) findViewById(R.id.lv_member);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lvMember.setAdapter(adapter);

		showLoading();
		GetGroupMembersTask task = new GetGroupMembersTask(GetGroupMembers_TaskId, this);
		task.groupId = groupId;
		task.type = type;
		task.start();
	}

	@Override
	public void refresh(int taskId, Object obj) {
		if (taskId == GetGroupMembers_TaskId) {
			hideLoading();
			// Only Boolean.TRUE counts as success; null or any other result shows the failure
			// toast.
			if (!Boolean.TRUE.equals(obj)) {
				EpointToast.showShort(getContext(), "获取成员失败");
			}
			// The list is rebuilt from the database every time, so the earlier contents are
			// cleared first.
			names.clear();
			for (IMGroupMemberModel member : ImDBFrameUtil.getGroupMembersById(groupId, type)) {
				// A member with an empty name is shown by memberid instead.
				String name = TextUtils.isEmpty(member.name) ? member.memberid : member.name;
				// Only an ismanager value of exactly "1" adds the administrator mark.
				if ("1".equals(member.ismanager)) {
					name += "（管理员）";
				}
				names.add(name);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
