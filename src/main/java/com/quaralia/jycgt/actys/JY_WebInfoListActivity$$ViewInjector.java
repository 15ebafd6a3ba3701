/*
 * Binds the list screen's three injected fields to their views. inject looks up each required id
 * in the source and casts it to the field's type, and reset nulls the same fields again.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;
import com.swipemenulistview.SwipeMenuListView;

public class JY_WebInfoListActivity$$ViewInjector<T extends JY_WebInfoListActivity> implements ButterKnife.Injector<T>{

  /**
   * findRequiredView fails with the quoted field description when an id is absent, so all three
   * ids must exist in the source's layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = (SwipeMenuListView) finder.castView(view, R.id.lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.etKeyWord, "field 'keyWordEt'");
    target.keyWordEt = (EditText) finder.castView(view, R.id.etKeyWord, "field 'keyWordEt'");
  }

  /**
   * Clears exactly the fields that inject set, so the target keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.listView = null;
    target.keyWordEt = null;
  }
}
