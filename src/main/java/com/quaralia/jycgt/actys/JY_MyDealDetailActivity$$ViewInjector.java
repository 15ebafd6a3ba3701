/*
 * Binds the detail screen's views and click handlers for ButterKnife. inject looks up each
 * required view by resource id in the source, casts it to the field's type and stores it on the
 * target activity. It then attaches debounced click listeners that forward taps on the submit and
 * attachments views to the activity's submitbtn and addAtts. reset nulls the same view fields, so
 * inject must run before the activity reads any of them.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

/**
 * Generic over T so the same injector also serves subclasses of the activity, which inherit these
 * package-visible fields.
 */
public class JY_MyDealDetailActivity$$ViewInjector<T extends JY_MyDealDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in that error. Each pair of lines then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = (TextView) finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.PositionDesc, "field 'positionDesc'");
    target.positionDesc = (TextView) finder.castView(view, R.id.PositionDesc, "field 'positionDesc'");
    view = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.ivComment = (ImageView) finder.castView(view, R.id.iv_comment, "field 'ivComment'");
    view = finder.findRequiredView(source, R.id.ll_case, "field 'llCase'");
    target.llCase = (LinearLayout) finder.castView(view, R.id.ll_case, "field 'llCase'");
    // The field uploadtitle is bound to the id filetext. The description string always names the
    // Java field, not the layout id.
    view = finder.findRequiredView(source, R.id.filetext, "field 'uploadtitle'");
    target.uploadtitle = (TextView) finder.castView(view, R.id.filetext, "field 'uploadtitle'");
    view = finder.findRequiredView(source, R.id.ed_feedback, "field 'edFeedback'");
    target.edFeedback = (EditText) finder.castView(view, R.id.ed_feedback, "field 'edFeedback'");
    view = finder.findRequiredView(source, R.id.bigclass, "field 'bigclass'");
    target.bigclass = (TextView) finder.castView(view, R.id.bigclass, "field 'bigclass'");
    view = finder.findRequiredView(source, R.id.smallclass, "field 'smallclass'");
    target.smallclass = (TextView) finder.castView(view, R.id.smallclass, "field 'smallclass'");
    view = finder.findRequiredView(source, R.id.caseID, "field 'caseID'");
    target.caseID = (TextView) finder.castView(view, R.id.caseID, "field 'caseID'");
    view = finder.findRequiredView(source, R.id.acceptStatus, "field 'acceptStatus'");
    target.acceptStatus = (TextView) finder.castView(view, R.id.acceptStatus, "field 'acceptStatus'");
    view = finder.findRequiredView(source, R.id.ll_submit, "field 'llSubmit'");
    target.llSubmit = (LinearLayout) finder.castView(view, R.id.ll_submit, "field 'llSubmit'");
    view = finder.findRequiredView(source, R.id.media_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.media_recycle_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.media_recycle_view2, "field 'mRecyclerView2'");
    target.mRecyclerView2 = (RecyclerView) finder.castView(view, R.id.media_recycle_view2, "field 'mRecyclerView2'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    // No field is stored for the two buttons, so reset leaves them alone.
    // DebouncingOnClickListener drops repeated taps that arrive before the current one is handled,
    // which keeps a double tap from starting two submissions.
    view = finder.findRequiredView(source, R.id.submitbtn, "method 'submitbtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitbtn();
        }
      });
    view = finder.findRequiredView(source, R.id.attachments, "method 'addAtts'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addAtts();
        }
      });
  }

  /**
   * Clears only the fields set in inject. The click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.time = null;
    target.description = null;
    target.positionDesc = null;
    target.ivComment = null;
    target.llCase = null;
    target.uploadtitle = null;
    target.edFeedback = null;
    target.bigclass = null;
    target.smallclass = null;
    target.caseID = null;
    target.acceptStatus = null;
    target.llSubmit = null;
    target.mRecyclerView = null;
    target.mRecyclerView2 = null;
    target.mSwipeLayout = null;
  }
}
