/*
 * Binds the forgot-password screen into a JY_ForgetPasswordActivity. inject resolves five text
 * fields, the next button and the get-code text view by resource id, and stores each cast view in
 * the matching target field. The button and the text view also get debouncing click listeners that
 * call next and getCode. reset nulls all seven fields.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_ForgetPasswordActivity$$ViewInjector<T extends com.quaralia.jycgt.actys.JY_ForgetPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_username, "field 'edUsername'");
    target.edUsername = (EditText) finder.castView(view, R.id.ed_username, "field 'edUsername'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = (EditText) finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = (EditText) finder.castView(view, R.id.ed_code, "field 'edCode'");
    // The description strings use the Java field name, here edPwd rather than the id ed_password,
    // so a lookup failure names the member to check.
    view = finder.findRequiredView(source, R.id.ed_password, "field 'edPwd'");
    target.edPwd = (EditText) finder.castView(view, R.id.ed_password, "field 'edPwd'");
    view = finder.findRequiredView(source, R.id.ed_check, "field 'edCheck'");
    target.edCheck = (EditText) finder.castView(view, R.id.ed_check, "field 'edCheck'");
    view = finder.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'next'");
    target.btNext = (Button) finder.castView(view, R.id.btNext, "field 'btNext'");
    // The listener is attached before view is reassigned for tv_getcode, and this order keeps each
    // handler on its own widget.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.next();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'getCode'");
    target.tvGetcode = (TextView) finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getCode();
        }
      });
  }

  /**
   * reset only nulls the bound fields. The click listeners set on the views in inject are left in
   * place.
   */
  @Override public void reset(T target) {
    target.edUsername = null;
    target.edPhone = null;
    target.edCode = null;
    target.edPwd = null;
    target.edCheck = null;
    target.btNext = null;
    target.tvGetcode = null;
  }
}
