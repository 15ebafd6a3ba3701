/*
 * Binds the change-phone screen's views to its activity fields and sends two click targets to its
 * methods, using the ButterKnife finder. inject fills the fields and listeners, and reset clears
 * the three fields again.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_ChangePhoneActivity$$ViewInjector<T extends JY_ChangePhoneActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with the quoted description if the id is not found in source, and
   * castView fails if the view has another type. A layout change that drops or retypes one of
   * these views therefore breaks injection here.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = (EditText) finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = (EditText) finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'getCode'");
    target.tvGetcode = (TextView) finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
    // This listener goes on the same view just bound to tvGetcode, so tapping that text calls
    // getCode. The debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getCode();
      }
    });
    // The confirm button gets no field, only a click handler that calls ok.
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.ok();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.edPhone = null;
    target.edCode = null;
    target.tvGetcode = null;
  }
}
