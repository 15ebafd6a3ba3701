package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_MyDealActivity2$$ViewInjector<T extends JY_MyDealActivity2> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, since one view serves both
        // bindings.
        view = finder.findRequiredView(source, R.id.tosign, "field 'tosign' and method 'tosign'");
        target.tosign = (TextView) finder.castView(view, R.id.tosign, "field 'tosign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.tosign();
            }
        });
        view = finder.findRequiredView(source, R.id.todo, "field 'todo' and method 'todo'");
        target.todo = (TextView) finder.castView(view, R.id.todo, "field 'todo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.todo();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.tosign = null;
        target.todo = null;
    }
}
