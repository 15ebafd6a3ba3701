/*
 * Binds the login screen's widgets and click handlers into a JY_LoginActivity through
 * ButterKnife's Injector contract. inject looks up each view by resource id in source, casts it
 * into the matching field on target, and gives each clickable view a DebouncingOnClickListener
 * that calls the activity's handler. reset clears the seven fields again. The description strings
 * passed to findRequiredView and castView are the text of the exception thrown when a view is
 * missing or has the wrong type.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_LoginActivity$$ViewInjector<T extends JY_LoginActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call lands on the view
        // found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.etLoginId, "field 'etLoginId'");
        target.etLoginId = (EditText) finder.castView(view, R.id.etLoginId, "field 'etLoginId'");
        view = finder.findRequiredView(source, R.id.etPsw, "field 'etPassword'");
        target.etPassword = (EditText) finder.castView(view, R.id.etPsw, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.loginAuto, "field 'loginAuto'");
        target.loginAuto = (CheckBox) finder.castView(view, R.id.loginAuto, "field 'loginAuto'");
        view = finder.findRequiredView(source, R.id.rememberPwd, "field 'rememberPwd'");
        target.rememberPwd = (CheckBox) finder.castView(view, R.id.rememberPwd, "field 'rememberPwd'");
        // btLogin is both a bound field and a click target, so the listener is attached to the
        // same view that was cast into the field.
        view = finder.findRequiredView(source, R.id.btLogin, "field 'btLogin' and method 'login'");
        target.btLogin = (Button) finder.castView(view, R.id.btLogin, "field 'btLogin'");
        // DebouncingOnClickListener swallows a second click that arrives before the first is
        // handled, so a quick double tap calls login() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.btRegister, "field 'btRegister' and method 'register'");
        target.btRegister = (Button) finder.castView(view, R.id.btRegister, "field 'btRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.register();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'forget'");
        target.tvForget = (TextView) finder.castView(view, R.id.tv_forget, "field 'tvForget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.forget();
            }
        });
        // back, loginAutoBtn and rememberPwdBtn only get click listeners and are not stored in
        // fields; the checkboxes themselves are bound separately above.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.loginAutoBtn, "method 'loginAuto'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.loginAuto();
            }
        });
        view = finder.findRequiredView(source, R.id.rememberPwdBtn, "method 'rememberPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.rememberPwd();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.etLoginId = null;
        target.etPassword = null;
        target.loginAuto = null;
        target.rememberPwd = null;
        target.btLogin = null;
        target.btRegister = null;
        target.tvForget = null;
    }
}
