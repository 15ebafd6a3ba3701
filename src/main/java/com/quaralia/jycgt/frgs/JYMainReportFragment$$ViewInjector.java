/*
 * Binds the report fragment's views and click handlers for ButterKnife. inject looks up each view
 * by id in source and casts it. It stores eight views in the target's package-visible fields and
 * puts a debouncing click listener on seven views that calls the matching target method. The
 * submit button is the one view that gets both a field and a handler from a single lookup. reset
 * nulls the same eight fields and leaves the listeners on the views.
 */
package com.quaralia.jycgt.frgs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

/**
 * The type bound matches JYMainReportFragment and its subclasses, so the generated code can write
 * the fragment's package-visible fields directly.
 */
public class JYMainReportFragment$$ViewInjector<T extends JYMainReportFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; after each step it only matters as the receiver of
        // the next listener.
        View view;
        // The description string goes into the error ButterKnife raises when the id is absent from
        // the inflated layout or the view has the wrong type, which makes a renamed layout id show
        // up at bind time.
        view = (View) finder.findRequiredView(source, R.id.submitbtn, "field 'submitbtn' and method 'submitbtn'");
        target.submitbtn = (Button) finder.castView(view, R.id.submitbtn, "field 'submitbtn'");
        // The debouncing listener drops further clicks that come in quick succession, so a double
        // tap does not call submitbtn twice and open two confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submitbtn();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
        target.tvQuestion = (TextView) finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
        view = (View) finder.findRequiredView(source, R.id.tv_bigclass, "field 'tvBigclass'");
        target.tvBigclass = (TextView) finder.castView(view, R.id.tv_bigclass, "field 'tvBigclass'");
        view = (View) finder.findRequiredView(source, R.id.tv_smallclass, "field 'tvSmallclass'");
        target.tvSmallclass = (TextView) finder.castView(view, R.id.tv_smallclass, "field 'tvSmallclass'");
        view = (View) finder.findRequiredView(source, R.id.edcontent, "field 'content'");
        target.content = (EditText) finder.castView(view, R.id.edcontent, "field 'content'");
        view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = (EditText) finder.castView(view, R.id.address, "field 'address'");
        view = (View) finder.findRequiredView(source, R.id.filetext, "field 'uploadtitle'");
        target.uploadtitle = (TextView) finder.castView(view, R.id.filetext, "field 'uploadtitle'");
        view = (View) finder.findRequiredView(source, R.id.media_recycle_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.media_recycle_view, "field 'mRecyclerView'");
        // The location, attachment and spinner triggers are bound only for clicks, so no field
        // keeps them.
        view = (View) finder.findRequiredView(source, R.id.locationauto, "method 'locationauto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.locationauto();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.locationmap, "method 'locationmap'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.locationmap();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.attachments, "method 'addAtts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addAtts();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sp_question, "method 'spquestion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.spquestion();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sp_bigclass, "method 'spbigclass'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.spbigclass();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sp_smallclass, "method 'spsmallclass'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.spsmallclass();
            }
        });
    }

    /**
     * Only fields are cleared, so views from a destroyed layout are not held. Handlers attached in
     * inject stay on their views until those views are dropped.
     */
    @Override
    public void reset(T target) {
        target.submitbtn = null;
        target.tvQuestion = null;
        target.tvBigclass = null;
        target.tvSmallclass = null;
        target.content = null;
        target.address = null;
        target.uploadtitle = null;
        target.mRecyclerView = null;
    }
}
