/*
 * Puts the case-detail screen's views into the activity's fields and connects two click handlers.
 * inject looks up each view by id with findRequiredView and casts it to the field's type. For
 * iv_focus and iv_comment it attaches a DebouncingOnClickListener that calls clickIvFocus or
 * clickIvComment on the target. reset sets to null every field that inject assigned, so the target
 * stops referencing those views.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.util.stepview.VerticalStepView;

public class JY_CaseInfoDetailActivity$$ViewInjector<T extends JY_CaseInfoDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error that findRequiredView raises when the id is not
    // in the layout.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.casename, "field 'caseName'");
    target.caseName = finder.castView(view, R.id.casename, "field 'caseName'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.PositionDesc, "field 'positionDesc'");
    target.positionDesc = finder.castView(view, R.id.PositionDesc, "field 'positionDesc'");
    view = finder.findRequiredView(source, R.id.media_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.media_recycle_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.comment_list, "field 'commentList'");
    target.commentList = finder.castView(view, R.id.comment_list, "field 'commentList'");
    view = finder.findRequiredView(source, R.id.ll_case, "field 'llCase'");
    target.llCase = finder.castView(view, R.id.ll_case, "field 'llCase'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'focus'");
    target.focus = finder.castView(view, R.id.tv_focus, "field 'focus'");
    // One lookup serves both the field and the click method, so the description names both.
    view = finder.findRequiredView(source, R.id.iv_focus, "field 'ivFocus' and method 'clickIvFocus'");
    target.ivFocus = finder.castView(view, R.id.iv_focus, "field 'ivFocus'");
    // The listener goes on the same view that was just cast into ivFocus. Debouncing drops a
    // repeated click that arrives right after the first.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickIvFocus();
        }
      });
    view = finder.findRequiredView(source, R.id.stepview, "field 'stepview'");
    target.stepview = finder.castView(view, R.id.stepview, "field 'stepview'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    // iv_comment is looked up only for its click handler and no field keeps it, which is why reset
    // has no line for it.
    view = finder.findRequiredView(source, R.id.iv_comment, "method 'clickIvComment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.clickIvComment();
        }
      });
  }

  @Override public void reset(T target) {
    target.time = null;
    target.caseName = null;
    target.description = null;
    target.positionDesc = null;
    target.mRecyclerView = null;
    target.commentList = null;
    target.llCase = null;
    target.focus = null;
    target.ivFocus = null;
    target.stepview = null;
    target.mSwipeLayout = null;
  }
}
