/*
 * Shows a paged, searchable list of MOACommonAppModel entries with swipe actions, built on
 * FrmListActivity. The base class calls getData to load a page through FrmTestTask and initAdapter
 * to bind dataList to AppListAdapter. createMenu defines two swipe buttons whose positions match
 * the index values handled in menuClik. Tapping a row or a swipe button shows a toast containing
 * the row's name.
 */
package com.quaralia.frame.smp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.actys.common.FrmListActivity;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.utils.DensityUtil;
import com.quaralia.frame.task.FrmTestTask;
import com.quaralia.mobileoa.model.MOACommonAppModel;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuItem;

import java.util.List;

public class SMPCommonListViewActivity extends FrmListActivity {

	@Override
	public void getData() {
		FrmTestTask appTask = new FrmTestTask();
		// Page index and page size come from the base list activity. Results come back to this
		// activity as refreshHandler.
		appTask.currentPageIndex = this.currentPageIndex;
		appTask.pageSize = pageSize;
		appTask.keyWord = keyWord;
		appTask.refreshHandler = this;
		// The task receives the paging and keyword values as they stand now, so later changes to
		// currentPageIndex or keyWord do not affect a request already running.
		appTask.start();
	}

	@Override
	public void initAdapter() {
		// setModel is called before the adapter is built, and rows are later cast to this same
		// class in itemClick, menuClik and getView; a mismatch would throw ClassCastException
		// there.
		setModel(MOACommonAppModel.class);
		adapter = new AppListAdapter(getActivity(), dataList);
	}

	@Override
	public void createMenu(SwipeMenu menu) {
		super.createMenu(menu);
		// Clears any items the base class added, so the menu holds exactly the two items below:
		// index 0 for Open and index 1 for delete.
		menu.removeAllItem();
		// create "open" item

		SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
		// set item background
		openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
		// set item width
		openItem.setWidth(DensityUtil.dip2px(getActivity(), 90));
		// set item title
		openItem.setTitle("Open");
		// set item title fontsize
		openItem.setTitleSize(18);
		// set item title font color
		openItem.setTitleColor(Color.WHITE);
		// add to menu
		menu.addMenuItem(openItem);

		// create "delete" item
		SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
		// set item background
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// set item width
		deleteItem.setWidth(DensityUtil.dip2px(getActivity(), 90));
		// set a icon
		deleteItem.setIcon(R.drawable.ic_delete);
		// add to menu
		menu.addMenuItem(deleteItem);
	}

	@Override
	public void itemClick(AdapterView<?> l, View v, int position) {
		super.itemClick(l, v, position);
		// The position indexes dataList directly, so it must be within the list's current size.
		EpointToast.showShort(getActivity(), ((MOACommonAppModel) dataList.get(position)).name);
	}

	@Override
	public void menuClik(int position, SwipeMenu menu, int index) {
		super.menuClik(position, menu, index);
		// The index is the button's position in the menu built by createMenu. Both handled indexes
		// show the same kind of text, for example 点击0 followed by the name for Open, and any other
		// index does nothing.
		switch (index) {
			case 0:
				EpointToast.showShort(getActivity(),
						"点击" + index + ((MOACommonAppModel) dataList.get(position)).name);
				break;
			case 1:
				EpointToast.showShort(getActivity(),
						"点击" + index + ((MOACommonAppModel) dataList.get(position)).name);
				break;
		}
	}

	/**
	 * Caches the row's views in the convertView tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {

		public ImageView ivIcon;
		public TextView tvAppTitle;

	}

	class AppListAdapter extends BaseAdapter {

		private Context con;

		private List<MOACommonAppModel> list;

		public AppListAdapter(Context con, List<MOACommonAppModel> list) {
			this.con = con;
			// The adapter keeps the reference passed in rather than a copy, so it reads the
			// activity's dataList directly.
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// The view is inflated with a null parent, so the ListView does not apply the row
				// layout's root layout_* attributes.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.moa_appcommon_adapter, null);

				holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
				holder.tvAppTitle = (TextView) convertView.findViewById(R.id.tvAppTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MOACommonAppModel m = list.get(position);

			// Recycled rows get their title overwritten with the name for the current position.
			holder.tvAppTitle.setText(m.name);

			return convertView;
		}
	}
}
