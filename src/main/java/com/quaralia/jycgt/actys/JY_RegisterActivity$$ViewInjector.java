/*
 * Binds the registration screen's views to the fields of JY_RegisterActivity and connects its two
 * click handlers, using ButterKnife's Finder and Injector contract. inject looks up each id with
 * findRequiredView and casts the view to the field's declared type with castView. For the code
 * label and the register button, it also attaches a listener that forwards taps to getCode or
 * register. reset nulls the same eight fields, so it must stay in step with inject.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_RegisterActivity$$ViewInjector<T extends JY_RegisterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is the label ButterKnife puts in its error when a required view is
    // missing or has the wrong type. It names the Java field, not the id.
    view = finder.findRequiredView(source, R.id.ed_username, "field 'edUsername'");
    target.edUsername = finder.castView(view, R.id.ed_username, "field 'edUsername'");
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
    target.edPassword = finder.castView(view, R.id.ed_password, "field 'edPassword'");
    view = finder.findRequiredView(source, R.id.ed_check, "field 'edCheck'");
    target.edCheck = finder.castView(view, R.id.ed_check, "field 'edCheck'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    // One lookup serves both the field and the click binding, which is why this description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetCode' and method 'getCode'");
    target.tvGetCode = finder.castView(view, R.id.tv_getcode, "field 'tvGetCode'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call. target is captured by
    // the listener, which is why inject declares it final.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.btRegister, "field 'btRegister' and method 'register'");
    target.btRegister = finder.castView(view, R.id.btRegister, "field 'btRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.register();
        }
      });
  }

  /**
   * Clears only the fields. The click listeners attached in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.edUsername = null;
    target.edName = null;
    target.edPhone = null;
    target.edPassword = null;
    target.edCheck = null;
    target.edCode = null;
    target.tvGetCode = null;
    target.btRegister = null;
  }
}
