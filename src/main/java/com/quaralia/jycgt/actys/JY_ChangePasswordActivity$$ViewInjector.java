/*
 * Puts the password screen's three input fields and its submit button into the activity's fields.
 * The button also gets a DebouncingOnClickListener that calls next. reset sets all four fields to
 * null so the activity stops referencing those views.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_ChangePasswordActivity$$ViewInjector<T extends JY_ChangePasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_old_password, "field 'edOldPw'");
    target.edOldPw = finder.castView(view, R.id.ed_old_password, "field 'edOldPw'");
    view = finder.findRequiredView(source, R.id.ed_new_password, "field 'edNewPw'");
    target.edNewPw = finder.castView(view, R.id.ed_new_password, "field 'edNewPw'");
    view = finder.findRequiredView(source, R.id.ed_check_password, "field 'edCheck'");
    target.edCheck = finder.castView(view, R.id.ed_check_password, "field 'edCheck'");
    // One lookup gives both the btNext field and its click method, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'next'");
    target.btNext = finder.castView(view, R.id.btNext, "field 'btNext'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.next();
        }
      });
  }

  @Override public void reset(T target) {
    target.edOldPw = null;
    target.edNewPw = null;
    target.edCheck = null;
    target.btNext = null;
  }
}
