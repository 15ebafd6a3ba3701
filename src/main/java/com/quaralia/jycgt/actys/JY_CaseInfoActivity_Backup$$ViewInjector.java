/*
 * Binds the three views of the case list screen to the activity's fields: inject looks up each
 * required view by its resource id on the source and casts it into the matching target field, and
 * reset sets those fields back to null.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;
import com.swipemenulistview.SwipeMenuListView;

public class JY_CaseInfoActivity_Backup$$ViewInjector<T extends JY_CaseInfoActivity_Backup> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is ButterKnife's required lookup, so a layout lacking any of these ids
        // fails here instead of leaving a field null.
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
        target.listView = finder.castView(view, R.id.lv, "field 'listView'");
        view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
        target.noData = finder.castView(view, R.id.nodata, "field 'noData'");
    }

    /**
     * Drops the view references after unbinding.
     */
    @Override public void reset(T target) {
        target.mSwipeLayout = null;
        target.listView = null;
        target.noData = null;
    }
}
