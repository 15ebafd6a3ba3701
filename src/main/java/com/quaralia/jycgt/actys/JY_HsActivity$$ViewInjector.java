/*
 * Binds the case list screen into a JY_HsActivity. inject finds the swipe-refresh container, the
 * swipe-menu list and the no-data panel by id, and stores each cast view in the target's field. No
 * click listeners are attached here; the activity wires its own. reset sets the three fields back
 * to null.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;
import com.swipemenulistview.SwipeMenuListView;

public class JY_HsActivity$$ViewInjector<T extends com.quaralia.jycgt.actys.JY_HsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = (SwipeMenuListView) finder.castView(view, R.id.lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
    target.noData = (LinearLayout) finder.castView(view, R.id.nodata, "field 'noData'");
  }

  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.listView = null;
    target.noData = null;
  }
}
