/*
 * Loads all local users once in onCreate, with department names looked up into a parallel list.
 * The selection is kept as a set of Guids toggled by row clicks. On confirm, the users are walked
 * in list order to build the result, which is handed to the static callback before the field is
 * cleared.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.model.MOAUserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 选择人员：列出本地通讯录的人员，打开时选中传入的"checkedGuids"。点确定后通过CheckCallBack返回
 * 打开时的"tag"、所选人员（按列表顺序）和所选人员的信息（Key为人员Guid），并关闭界面
 */
public class MOAChoosePersonActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 选择结果的接收者
	 */
	public interface CheckCallBack {
		void checkedCallBack(String tag, ArrayList<MOAUserModel> userList, HashMap<String, Object> mCheckObject);
	}

	// 由MOAEmailAction.goChoosePersonActivity设置，点确定时回调一次
	public static CheckCallBack checkCallBack;

	private String tag;
	private List<HashMap<String, Object>> users;
	private List<String> ouNames = new ArrayList<String>();
	/**
	 * A set, so duplicate Guids from the intent collapse. Guids not in the local list stay here
	 * but are never returned.
	 */
	private HashSet<String> checkedGuids = new HashSet<String>();
	private PersonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_list_layout);
		getNbBar().setNBTitle("选择人员");
		getNbBar().nbRightText.setText("确定");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		tag = getIntent().getStringExtra("tag");
		ArrayList<String> guids = getIntent().getStringArrayListExtra("checkedGuids");
		if (guids != null) {
			checkedGuids.addAll(guids);
		}
		MOAContactAction contactAction = new MOAContactAction(this);
		users = contactAction.getUserList();
		for (HashMap<String, Object> user : users) {
			// One query per user; ouNames.get(i) belongs to users.get(i). A missing department
			// gives "", and toString is safe because queryUsers never stores null values.
			ouNames.add(contactAction.getOuNameByOuGuid(user.get("OUGuid").toString()));
		}

		ListView listView = (ListView) findViewById(R.id.moa_list);
		adapter = new PersonAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The empty view shows only when no users were loaded; the list is not reloaded later.
		if (users.size() == 0) {
			findViewById(R.id.moa_list_empty).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String guid = users.get(position).get("UserGuid").toString();
		// remove returns false when the Guid was not checked, and then it is added, so one click
		// toggles it.
		if (!checkedGuids.remove(guid)) {
			checkedGuids.add(guid);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNBRight() {
		ArrayList<MOAUserModel> userList = new ArrayList<MOAUserModel>();
		HashMap<String, Object> checkObject = new HashMap<String, Object>();
		for (HashMap<String, Object> user : users) {
			String guid = user.get("UserGuid").toString();
			// Results follow the list order, not the order the rows were checked.
			if (checkedGuids.contains(guid)) {
				MOAUserModel model = new MOAUserModel();
				model.UserGuid = guid;
				model.DisplayName = user.get("DisplayName").toString();
				model.OUGuid = user.get("OUGuid").toString();
				userList.add(model);
				checkObject.put(guid, user);
			}
		}
		// The field is cleared before the call, so a callback runs at most once and is not kept
		// afterwards; with none set, the screen just closes.
		CheckCallBack callBack = checkCallBack;
		checkCallBack = null;
		if (callBack != null) {
			callBack.checkedCallBack(tag, userList, checkObject);
		}
		finish();
	}

	class PersonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the checkbox is set on every bind to avoid showing another
			// row's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.moa_chooseperson_item, parent, false);
			}
			HashMap<String, Object> user = users.get(position);
			((TextView) convertView.findViewById(R.id.moa_person_name)).setText(user.get("DisplayName").toString());
			((TextView) convertView.findViewById(R.id.moa_person_ou)).setText(ouNames.get(position));
			((CheckBox) convertView.findViewById(R.id.moa_person_check))
					.setChecked(checkedGuids.contains(user.get("UserGuid").toString()));
			return convertView;
		}
	}
}
