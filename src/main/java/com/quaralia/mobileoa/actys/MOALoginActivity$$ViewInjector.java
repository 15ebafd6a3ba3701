/*
 * Looks up the login screen's views through the ButterKnife finder, casts them into the activity's
 * fields and wires two debounced click handlers. Tapping the platform icon calls go2platformSet,
 * and tapping the login button calls login. inject must run before any of these fields are used.
 * reset nulls the four fields again but leaves the listeners on the views. The description strings
 * name the field or method in the error raised when a required view is missing or has the wrong
 * type.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.RoundedImageView;
import com.quaralia.frame.R;

/**
 * Binds the OA login activity's views and click handlers. Field and method names must match the
 * annotations in MOALoginActivity.
 */
public class MOALoginActivity$$ViewInjector<T extends MOALoginActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etLoginId, "field 'etLoginId'");
        target.etLoginId = (EditText) finder.castView(view, R.id.etLoginId, "field 'etLoginId'");
        view = finder.findRequiredView(source, R.id.etPsw, "field 'etPassword'");
        target.etPassword = (EditText) finder.castView(view, R.id.etPsw, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.headImageView, "field 'headImageView'");
        target.headImageView = (RoundedImageView) finder.castView(view, R.id.headImageView, "field 'headImageView'");
        // This one view reference serves both steps: it is cast into ivSetPlatform and then given
        // the click handler.
        view = finder.findRequiredView(source, R.id.ivSetPlatform, "field 'ivSetPlatform' and method 'go2platformSet'");
        target.ivSetPlatform = (ImageView) finder.castView(view, R.id.ivSetPlatform, "field 'ivSetPlatform'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls
        // go2platformSet only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.go2platformSet();
            }
        });
        // The login button isn't kept in a field; it only gets the listener that calls login.
        view = finder.findRequiredView(source, R.id.btnLogin, "method 'login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.etLoginId = null;
        target.etPassword = null;
        target.headImageView = null;
        target.ivSetPlatform = null;
    }
}
