/*
 * Wires two views of the target activity to its click methods: it looks up each view by id and
 * sets a listener that calls the target method.
 */
package com.quaralia.mobileoa.utils;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;

/**
 * Binds the click handlers of the folder screen of the photo picker. Method names must match the
 * annotations in FrmShowAllPhotoActivity.
 */
public class FrmShowAllPhotoActivity$$ViewInjector<T extends FrmShowAllPhotoActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails right away if the layout has no view with this id. The text names
        // the method in that failure.
        view = finder.findRequiredView(source, R.id.showallphoto_preview, "method 'PreviewOnClick'");
        // The debouncing listener drops further taps until a runnable it posts to the main thread
        // has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.PreviewOnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.showallphoto_ok_button, "method 'okButtonOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.okButtonOnClick();
            }
        });
    }

    /**
     * This is empty because no fields were bound, so there is nothing to clear.
     */
    @Override
    public void reset(T target) {
    }
}
