/*
 * Binds the three views of the my-things list screen: the refresh layout, the swipe-menu list and
 * the empty-state container. initView uses listView directly, so inject must have run before it.
 * reset sets all three fields to null again.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;
import com.swipemenulistview.SwipeMenuListView;

public class JY_MyThingActivity$$ViewInjector<T extends JY_MyThingActivity>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T t, Object obj)
    {
        // Each view is required; a missing id or a view of the wrong type fails here, with the
        // quoted text naming the field.
        View view = (View)finder.findRequiredView(obj, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        t.mSwipeLayout = (SwipeRefreshLayout)finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        view = (View)finder.findRequiredView(obj, R.id.lv, "field 'listView'");
        t.listView = (SwipeMenuListView)finder.castView(view, R.id.lv, "field 'listView'");
        view = (View)finder.findRequiredView(obj, R.id.nodata, "field 'noData'");
        t.noData = (LinearLayout)finder.castView(view, R.id.nodata, "field 'noData'");
    }

    @Override
    public void reset(T t)
    {
        t.mSwipeLayout = null;
        t.listView = null;
        t.noData = null;
    }
}
