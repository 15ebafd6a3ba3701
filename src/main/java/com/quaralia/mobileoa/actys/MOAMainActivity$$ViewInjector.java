/*
 * Binds the main screen's drawer layout, the circle-progress container and the progress bar itself
 * into the activity's fields; no click handlers are set here. Each lookup is required, so a layout
 * lacking any of these ids fails inside inject rather than later through a null field. reset sets
 * the same three fields back to null.
 */
package com.quaralia.mobileoa.actys;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.circleprogressbar.CircleProgressbar;
import com.quaralia.frame.R;

/**
 * Binds the OA main activity's views. Field names must match the annotations in MOAMainActivity.
 */
public class MOAMainActivity$$ViewInjector<T extends MOAMainActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'mDrawerLayout'");
        target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawerLayout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
        target.circleProgressbarLayout = (LinearLayout) finder.castView(view, R.id.circleProgressbarLayout, "field 'circleProgressbarLayout'");
        view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'circleProgressbar'");
        target.circleProgressbar = (CircleProgressbar) finder.castView(view, R.id.circleProgressbar, "field 'circleProgressbar'");
    }

    @Override
    public void reset(T target) {
        target.mDrawerLayout = null;
        target.circleProgressbarLayout = null;
        target.circleProgressbar = null;
    }
}
