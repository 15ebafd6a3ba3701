/*
 * Binds the views of a JY_HsDetailActivity layout to its fields and wires its two click handlers.
 * inject looks up each view by id in source through the ButterKnife Finder, casts it to the
 * field's type and stores it on the target. The quoted description in each call is only used in
 * the error raised when a view is absent or has the wrong type. reset nulls the same sixteen
 * fields that inject fills, and leaves the click listeners as they are.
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
 * The bound type may be JY_HsDetailActivity or any subclass, because inject and reset only touch
 * fields declared on JY_HsDetailActivity.
 */
public class JY_HsDetailActivity$$ViewInjector<T extends JY_HsDetailActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target,
                       Object source) {
        // One View variable is reused for every lookup, so each listener has to be attached before
        // the next lookup overwrites it.
        View view;
        // findRequiredView fails with the given description when the id is not found in source, so
        // every id used here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = (TextView) finder.castView(view, R.id.time,
                "field 'time'");
        view = finder.findRequiredView(source, R.id.description,
                "field 'description'");
        target.description = (TextView) finder.castView(view, R.id.description,
                "field 'description'");
        view = finder.findRequiredView(source, R.id.PositionDesc,
                "field 'positionDesc'");
        target.positionDesc = (TextView) finder.castView(view, R.id.PositionDesc,
                "field 'positionDesc'");
        view = finder.findRequiredView(source, R.id.iv_comment,
                "field 'ivComment'");
        target.ivComment = (ImageView) finder.castView(view, R.id.iv_comment,
                "field 'ivComment'");
        view = finder.findRequiredView(source, R.id.ll_case,
                "field 'llCase'");
        target.llCase = (LinearLayout) finder.castView(view, R.id.ll_case,
                "field 'llCase'");
        // The id and the field name differ here: the view with id filetext is stored in
        // uploadtitle.
        view = finder.findRequiredView(source, R.id.filetext,
                "field 'uploadtitle'");
        target.uploadtitle = (TextView) finder.castView(view, R.id.filetext,
                "field 'uploadtitle'");
        view = finder.findRequiredView(source, R.id.ll_deal,
                "field 'll_deal'");
        target.ll_deal = (LinearLayout) finder.castView(view, R.id.ll_deal,
                "field 'll_deal'");
        view = finder.findRequiredView(source, R.id.bigclass,
                "field 'bigclass'");
        target.bigclass = (TextView) finder.castView(view, R.id.bigclass,
                "field 'bigclass'");
        view = finder.findRequiredView(source, R.id.smallclass,
                "field 'smallclass'");
        target.smallclass = (TextView) finder.castView(view, R.id.smallclass,
                "field 'smallclass'");
        view = finder.findRequiredView(source, R.id.opinion_text,
                "field 'opinion_text'");
        target.opinion_text = (TextView) finder.castView(view, R.id.opinion_text,
                "field 'opinion_text'");
        // This view is used twice: it is stored in the submitbtn field, and the listener below
        // makes its click call the activity's submitbtn method. The description names both uses.
        view = finder.findRequiredView(source, R.id.submitbtn,
                "field 'submitbtn' and method 'submitbtn'");
        target.submitbtn = (TextView) finder.castView(view, R.id.submitbtn,
                "field 'submitbtn'");
        // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a fast
        // double tap calls submitbtn only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submitbtn();
            }
        });
        view = finder.findRequiredView(source, R.id.ed_feedback,
                "field 'edFeedback'");
        target.edFeedback = (EditText) finder.castView(view, R.id.ed_feedback,
                "field 'edFeedback'");
        view = finder.findRequiredView(source, R.id.caseID,
                "field 'caseID'");
        target.caseID = (TextView) finder.castView(view, R.id.caseID,
                "field 'caseID'");
        view = finder.findRequiredView(source, R.id.media_recycle_view,
                "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.media_recycle_view,
                "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.media_recycle_view2,
                "field 'mRecyclerView2'");
        target.mRecyclerView2 = (RecyclerView) finder.castView(view, R.id.media_recycle_view2,
                "field 'mRecyclerView2'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout,
                "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout,
                "field 'mSwipeLayout'");
        // The attachments view is not stored in any field; it only gets a click listener that
        // calls addAtts, which is why reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.attachments, "method 'addAtts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addAtts();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the activity's references to the views, so any code that reads
        // these fields after reset gets null.
        target.time = null;
        target.description = null;
        target.positionDesc = null;
        target.ivComment = null;
        target.llCase = null;
        target.uploadtitle = null;
        target.ll_deal = null;
        target.bigclass = null;
        target.smallclass = null;
        target.opinion_text = null;
        target.submitbtn = null;
        target.edFeedback = null;
        target.caseID = null;
        target.mRecyclerView = null;
        target.mRecyclerView2 = null;
        target.mSwipeLayout = null;
    }
}
