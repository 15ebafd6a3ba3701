/*
 * Binds three views of the case-list layout into JY_MyDealActivity: the pull-to-refresh container,
 * the SwipeMenuListView and the no-data panel. Each lookup is required, so a layout missing any of
 * the ids swipeRefreshLayout, lv or nodata makes inject throw instead of leaving a null field.
 * reset clears all three fields.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;
import com.swipemenulistview.SwipeMenuListView;

public class JY_MyDealActivity$$ViewInjector<T extends JY_MyDealActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
        target.listView = (SwipeMenuListView) finder.castView(view, R.id.lv, "field 'listView'");
        view = finder.findRequiredView(source, R.id.nodata, "field 'noData'");
        target.noData = (LinearLayout) finder.castView(view, R.id.nodata, "field 'noData'");
    }

    @Override
    public void reset(T target) {
        target.mSwipeLayout = null;
        target.listView = null;
        target.noData = null;
    }
}
