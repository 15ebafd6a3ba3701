/*
 * Binds the views of JY_JDReportActivity's layout to its fields and attaches click handlers that
 * call its methods. inject looks up each view ID in source through the finder, casts the views
 * that back a field, and attaches debounced listeners for the handler methods. reset undoes only
 * the field half by nulling the ten view fields; the listeners stay on the views.
 */
package com.quaralia.jycgt.actys;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

/**
 * Typed on T so that a subclass of JY_JDReportActivity can reuse the same bindings, since every
 * access goes through the target parameter.
 */
public class JY_JDReportActivity$$ViewInjector<T extends JY_JDReportActivity> implements ButterKnife.Injector<T> {
  /**
   * Called with the finder and source that locate the views; target is captured by the anonymous
   * listeners, so each click calls into whichever activity was injected.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The submit button is bound twice over: it is stored in target.submitbtn and also given a
    // click listener, so one lookup serves both. The description string names the binding for the
    // library's error when the ID is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.submitbtn, "field 'submitbtn' and method 'submitbtn'");
    target.submitbtn = (Button) finder.castView(view, R.id.submitbtn, "field 'submitbtn'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so a quick double
    // tap does not start two submits.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitbtn();
        }
      });
    // The following nine lookups only fill fields and attach no listener; the order is the order
    // of the activity's field bindings and has no effect on the result.
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
    target.tvQuestion = (TextView) finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
    view = finder.findRequiredView(source, R.id.tv_bigclass, "field 'tvBigclass'");
    target.tvBigclass = (TextView) finder.castView(view, R.id.tv_bigclass, "field 'tvBigclass'");
    view = finder.findRequiredView(source, R.id.tv_smallclass, "field 'tvSmallclass'");
    target.tvSmallclass = (TextView) finder.castView(view, R.id.tv_smallclass, "field 'tvSmallclass'");
    view = finder.findRequiredView(source, R.id.edcontent, "field 'content'");
    target.content = (EditText) finder.castView(view, R.id.edcontent, "field 'content'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (EditText) finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.filetext, "field 'uploadtitle'");
    target.uploadtitle = (TextView) finder.castView(view, R.id.filetext, "field 'uploadtitle'");
    view = finder.findRequiredView(source, R.id.filetext2, "field 'uploadtitle2'");
    target.uploadtitle2 = (TextView) finder.castView(view, R.id.filetext2, "field 'uploadtitle2'");
    view = finder.findRequiredView(source, R.id.media_recycle_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.media_recycle_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.media_recycle_view2, "field 'mRecyclerView2'");
    target.mRecyclerView2 = (RecyclerView) finder.castView(view, R.id.media_recycle_view2, "field 'mRecyclerView2'");
    // The remaining seven views (the locate buttons, the two attach buttons and the three spinner
    // buttons) get listeners only, with no field behind them, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.locationauto, "method 'locationauto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.locationauto();
        }
      });
    view = finder.findRequiredView(source, R.id.locationmap, "method 'locationmap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.locationmap();
        }
      });
    view = finder.findRequiredView(source, R.id.attachments, "method 'addAtts'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addAtts();
        }
      });
    view = finder.findRequiredView(source, R.id.attachments2, "method 'addAtts2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addAtts2();
        }
      });
    view = finder.findRequiredView(source, R.id.sp_question, "method 'spquestion'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.spquestion();
        }
      });
    view = finder.findRequiredView(source, R.id.sp_bigclass, "method 'spbigclass'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.spbigclass();
        }
      });
    view = finder.findRequiredView(source, R.id.sp_smallclass, "method 'spsmallclass'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.spsmallclass();
        }
      });
  }

  /**
   * Nulls the fields so the target no longer holds the views; it does not remove listeners or
   * touch anything injected as a method.
   */
  @Override public void reset(T target) {
    target.submitbtn = null;
    target.tvQuestion = null;
    target.tvBigclass = null;
    target.tvSmallclass = null;
    target.content = null;
    target.address = null;
    target.uploadtitle = null;
    target.uploadtitle2 = null;
    target.mRecyclerView = null;
    target.mRecyclerView2 = null;
  }
}
