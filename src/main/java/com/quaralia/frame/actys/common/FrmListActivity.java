package com.quaralia.frame.actys.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.FrmSearchBar;
import com.quaralia.frame.core.controls.ListFootLoadView;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list screen: a search bar over a list whose rows can be swiped open to a menu. The
 * subclass loads a page in getData (page currentPageIndex, filtered by keyWord) and hands this
 * screen the reply as refreshHandler; the reply's UserArea.InfoList rows become objects of the
 * class given to setModel and go into dataList, which the subclass's adapter (built in initAdapter)
 * shows. Page 1 replaces the rows, later pages are added below them; the next page is asked for
 * when the list is scrolled to its end after a full page.
 */
public class FrmListActivity extends MOABaseActivity implements BaseRequestor.RefreshHandler,
		FrmSearchBar.SearchActionListener, AbsListView.OnScrollListener {

	/**
	 * Page asked for by getData, from 1.
	 */
	public int currentPageIndex = 1;

	/**
	 * Rows in a full page.
	 */
	public int pageSize = 20;

	/**
	 * Search text the pages are filtered by, "" for all.
	 */
	public String keyWord = "";

	/**
	 * The rows loaded so far, objects of the setModel class.
	 */
	public List dataList = new ArrayList();

	public BaseAdapter adapter;

	private Class model;

	protected SwipeMenuListView listView;

	private ListFootLoadView footLoadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_list_activity);
		new FrmSearchBar(getRootView(), this);
		listView = (SwipeMenuListView) findViewById(R.id.frm_list_lv);
		footLoadView = new ListFootLoadView(getContext());
		listView.addFooterView(footLoadView);
		initAdapter();
		listView.setAdapter(adapter);
		listView.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				menuClik(position, menu, index);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer is not a row.
				if (position < dataList.size()) {
					itemClick(parent, view, position);
				}
			}
		});
		listView.setOnScrollListener(this);
		showProgress();
		getData();
	}

	/**
	 * Loads page currentPageIndex for keyWord and hands the reply to refresh.
	 */
	public void getData() {
	}

	/**
	 * Builds adapter over dataList.
	 */
	public void initAdapter() {
	}

	/**
	 * The class the reply's rows are turned into.
	 */
	public void setModel(Class model) {
		this.model = model;
	}

	/**
	 * Fills the swipe menu of a row; the items' order gives the index menuClik reports.
	 */
	public void createMenu(SwipeMenu menu) {
	}

	/**
	 * Tap on row position of dataList.
	 */
	public void itemClick(AdapterView<?> l, View v, int position) {
	}

	/**
	 * Tap on item index of the swipe menu of row position.
	 */
	public void menuClik(int position, SwipeMenu menu, int index) {
	}

	@Override
	public void refresh(Object obj) {
		hideProgress();
		if (MOACommonAction.checkReturn(obj, true, getContext())) {
			MOACommonAction.updateListView(getContext(), currentPageIndex == 1, dataList, obj, model, keyWord,
					pageSize, currentPageIndex, listView, footLoadView, adapter);
		}
	}

	@Override
	public void search(String keyWord) {
		this.keyWord = keyWord;
		currentPageIndex = 1;
		showProgress();
		getData();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// At the end of the list, and every page so far came full: ask for the next one.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
				&& dataList.size() >= currentPageIndex * pageSize) {
			currentPageIndex++;
			getData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
