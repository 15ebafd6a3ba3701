/*
 * Binds the layout's tv_message TextView into JY_MoreActivity.tvMessage through ButterKnife and
 * fails with the 'field tvMessage' text if it is missing; reset sets it back to null.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;

public class JY_MoreActivity$$ViewInjector<T extends JY_MoreActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
        target.tvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    }

    @Override
    public void reset(T target) {
        target.tvMessage = null;
    }
}
