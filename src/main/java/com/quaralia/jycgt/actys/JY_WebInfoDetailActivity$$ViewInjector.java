/*
 * Binds the views of the information-detail screen to the fields of JY_WebInfoDetailActivity.
 * inject resolves each id with findRequiredView and casts it through castView to the field's
 * declared type. reset sets the same fields back to null, so the two methods must cover the same
 * set. Field names do not always follow ids: media_recycle_view feeds mRecyclerView, and
 * swipeRefreshLayout feeds mSwipeLayout.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;

public class JY_WebInfoDetailActivity$$ViewInjector<T extends JY_WebInfoDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    // The description carries the Java field name, so an error for a missing view points at
    // mRecyclerView rather than at the id.
    view = finder.findRequiredView(source, R.id.media_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.media_recycle_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_case, "field 'llCase'");
    target.llCase = finder.castView(view, R.id.ll_case, "field 'llCase'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
  }

  /**
   * Only the fields are cleared. The adapter, decoration and refresh listener that the activity
   * sets on these views stay on the views.
   */
  @Override public void reset(T target) {
    target.time = null;
    target.description = null;
    target.mRecyclerView = null;
    target.llCase = null;
    target.title = null;
    target.scrollView = null;
    target.mSwipeLayout = null;
  }
}
