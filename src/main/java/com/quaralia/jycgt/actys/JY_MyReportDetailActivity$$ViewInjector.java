/*
 * Binds the report-detail screen's views. inject looks up each required view by resource id in the
 * given source object, casts it to the field's declared type and stores it on the target activity.
 * It also wires the commit view to call clickCommit. reset clears every one of those fields again,
 * so inject must run before any field is read, and after reset the activity holds no view
 * references until the next inject.
 */
package com.quaralia.jycgt.actys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.util.RatingBar;

public class JY_MyReportDetailActivity$$ViewInjector<T extends JY_MyReportDetailActivity>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object obj)
    {
        // Each pair of calls first finds the view, failing with the quoted description if the id
        // is absent, and then casts it. A view of the wrong type therefore fails at the cast step,
        // naming the field, rather than later inside activity code.
        View view = (View)finder.findRequiredView(obj, R.id.time, "field 'time'");
        target.time = (TextView)finder.castView(view, R.id.time, "field 'time'");
        view = (View)finder.findRequiredView(obj, R.id.description, "field 'description'");
        target.description = (TextView)finder.castView(view, R.id.description, "field 'description'");
        view = (View)finder.findRequiredView(obj, R.id.PositionDesc, "field 'positionDesc'");
        target.positionDesc = (TextView)finder.castView(view, R.id.PositionDesc, "field 'positionDesc'");
        view = (View)finder.findRequiredView(obj, R.id.media_recycle_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView)finder.castView(view, R.id.media_recycle_view, "field 'mRecyclerView'");
        view = (View)finder.findRequiredView(obj, R.id.comment_list, "field 'commentList'");
        target.commentList = (ListView)finder.castView(view, R.id.comment_list, "field 'commentList'");
        view = (View)finder.findRequiredView(obj, R.id.ll_case, "field 'llCase'");
        target.llCase = (LinearLayout)finder.castView(view, R.id.ll_case, "field 'llCase'");
        view = (View)finder.findRequiredView(obj, R.id.content, "field 'content'");
        target.content = (EditText)finder.castView(view, R.id.content, "field 'content'");
        view = (View)finder.findRequiredView(obj, R.id.score1, "field 'score1'");
        target.score1 = (TextView)finder.castView(view, R.id.score1, "field 'score1'");
        view = (View)finder.findRequiredView(obj, R.id.ratingbar1, "field 'ratingbar1'");
        target.ratingbar1 = (RatingBar)finder.castView(view, R.id.ratingbar1, "field 'ratingbar1'");
        // The description names both the field and clickCommit, because a missing commit view
        // breaks the field binding and the click binding alike.
        view = (View)finder.findRequiredView(obj, R.id.commit, "field 'tvCommit' and method 'clickCommit'");
        target.tvCommit = (TextView)finder.castView(view, R.id.commit, "field 'tvCommit'");
        // The debouncing listener drops extra taps that arrive before it re-enables itself, so a
        // quick double tap calls clickCommit once. The activity removes this listener by passing
        // null to setOnClickListener whenever it locks the rating form.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.clickCommit();
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = (SwipeRefreshLayout)finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'");
    }

    @Override
    public void reset(T t)
    {
        // Only the fields are cleared; any click listener set on the commit view stays on that
        // view.
        t.time = null;
        t.description = null;
        t.positionDesc = null;
        t.mRecyclerView = null;
        t.commentList = null;
        t.llCase = null;
        t.content = null;
        t.score1 = null;
        t.ratingbar1 = null;
        t.tvCommit = null;
        t.mSwipeLayout = null;
    }
}
