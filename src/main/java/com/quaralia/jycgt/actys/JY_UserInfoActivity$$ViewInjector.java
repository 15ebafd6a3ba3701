/*
 * Binds the three text views of the user-info screen to the fields of JY_UserInfoActivity by id,
 * through ButterKnife's Finder, casting each to its declared type. reset nulls the same three
 * fields. This screen has no click bindings.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;

public class JY_UserInfoActivity$$ViewInjector<T extends JY_UserInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.tv_login_id, "field 'loginId'");
    target.loginId = finder.castView(view, R.id.tv_login_id, "field 'loginId'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'username'");
    target.username = finder.castView(view, R.id.tv_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.tv_phone, "field 'phone'");
  }

  @Override public void reset(T target) {
    target.loginId = null;
    target.username = null;
    target.phone = null;
  }
}
