/*
 * Binds the check list screen's refresh layout, list view and no-data panel to the activity's
 * fields through the ButterKnife finder. reset sets the three fields back to null.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;
import com.swipemenulistview.SwipeMenuListView;

public class JY_CheckActivity$$ViewInjector<T extends JY_CheckActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails with the quoted description if the id is missing or the view has another
   * type. No click listeners are bound here; the activity registers its own.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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
