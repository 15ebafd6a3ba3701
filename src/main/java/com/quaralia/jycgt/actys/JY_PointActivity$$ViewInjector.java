/*
 * Binds the single point text view of the points screen by id and clears it on reset; the field is
 * valid only between the two calls.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;

public class JY_PointActivity$$ViewInjector<T extends JY_PointActivity>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T t, Object obj)
    {
        View view = (View)finder.findRequiredView(obj, R.id.point, "field 'point'");
        t.point = (TextView)finder.castView(view, R.id.point, "field 'point'");
    }

    @Override
    public void reset(T t)
    {
        t.point = null;
    }
}
