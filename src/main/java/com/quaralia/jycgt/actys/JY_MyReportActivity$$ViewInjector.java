/*
 * Binds JY_MyReportActivity's swipe layout, list and nodata fields to the views with ids
 * swipeRefreshLayout, lv and nodata, and nulls them again in reset.
 */
package com.quaralia.jycgt.actys;

import android.view.View;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;

public class JY_MyReportActivity$$ViewInjector<T extends JY_MyReportActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error raised when a required view is missing.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
    target.noData = finder.castView(view, R.id.nodata, "field 'noData'");
  }

  /**
   * Drops the view references that inject bound.
   */
  @Override public void reset(T target) {
    target.mSwipeLayout = null;
    target.listView = null;
    target.noData = null;
  }
}
