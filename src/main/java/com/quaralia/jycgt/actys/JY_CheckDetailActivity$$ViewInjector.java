/*
 * Binds JY_CheckDetailActivity's view fields to the views in its layout and wires two click
 * handlers. inject looks each id up on source through the ButterKnife Finder, casts the view to
 * the field's type and stores it on target. The submit button and the attachments view get
 * debounced listeners that call back into the activity. reset later sets the same sixteen fields
 * back to null so the activity no longer references those views.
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

public class JY_CheckDetailActivity$$ViewInjector<T extends JY_CheckDetailActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup. The string passed with each id names the field or
        // method it serves and appears only in the error ButterKnife raises when that id is
        // missing or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.time,"field 'time'");
        target.time = finder.castView(view, R.id.time,"field 'time'");

        view = finder.findRequiredView(source, R.id.description,"field 'description'");
        target.description = finder.castView(view, R.id.description,"field 'description'");

        view = finder.findRequiredView(source, R.id.PositionDesc,"field 'positionDesc'");
        target.positionDesc = finder.castView(view, R.id.PositionDesc,"field 'positionDesc'");

        view = finder.findRequiredView(source, R.id.iv_comment,"field 'ivComment'");
        target.ivComment = finder.castView(view, R.id.iv_comment,"field 'ivComment'");

        view = finder.findRequiredView(source, R.id.ll_case,"field 'llCase'");
        target.llCase = finder.castView(view, R.id.ll_case,"field 'llCase'");

        view = finder.findRequiredView(source, R.id.filetext,"field 'uploadtitle'");
        target.uploadtitle = finder.castView(view, R.id.filetext,"field 'uploadtitle'");

        view = finder.findRequiredView(source, R.id.ll_deal,"field 'll_deal'");
        target.ll_deal = finder.castView(view, R.id.ll_deal,"field 'll_deal'");

        view = finder.findRequiredView(source, R.id.bigclass,"field 'bigclass'");
        target.bigclass = finder.castView(view, R.id.bigclass,"field 'bigclass'");

        view = finder.findRequiredView(source, R.id.smallclass,"field 'smallclass'");
        target.smallclass = finder.castView(view, R.id.smallclass,"field 'smallclass'");

        view = finder.findRequiredView(source, R.id.opinion_text,"field 'opinion_text'");
        target.opinion_text = finder.castView(view, R.id.opinion_text,"field 'opinion_text'");

        // The submit button backs both a field and a click handler, so one lookup feeds both the
        // cast and the listener. DebouncingOnClickListener ignores taps repeated in quick
        // succession, so a fast double tap does not run submitbtn twice.
        view = finder.findRequiredView(source, R.id.submitbtn,"field 'submitbtn' and method 'submitbtn'");
        target.submitbtn = finder.castView(view, R.id.submitbtn,"field 'submitbtn'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view) {
                target.submitbtn();
            }
        });

        view = finder.findRequiredView(source, R.id.ed_feedback,"field 'edFeedback'");
        target.edFeedback = finder.castView(view, R.id.ed_feedback,"field 'edFeedback'");

        view = finder.findRequiredView(source, R.id.caseID,"field 'caseID'");
        target.caseID = finder.castView(view, R.id.caseID,"field 'caseID'");

        view = finder.findRequiredView(source, R.id.media_recycle_view,"field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.media_recycle_view,"field 'mRecyclerView'");

        view = finder.findRequiredView(source, R.id.media_recycle_view2,"field 'mRecyclerView2'");
        target.mRecyclerView2 = finder.castView(view, R.id.media_recycle_view2,"field 'mRecyclerView2'");

        view = finder.findRequiredView(source, R.id.swipeRefreshLayout,"field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout,"field 'mSwipeLayout'");

        // R.id.attachments has only the addAtts handler and no field, so nothing for it is stored
        // on target and reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.attachments,"method 'addAtts'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View view) {
                target.addAtts();
            }
        });
    }

    @Override
    public void reset(T target) {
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
