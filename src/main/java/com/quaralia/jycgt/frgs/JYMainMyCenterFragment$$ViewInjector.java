/*
 * Binds the my-center fragment for ButterKnife: inject finds the setting view by id and routes its
 * debounced clicks to clickSetting. No view is stored in a target field, so reset clears nothing.
 */
package com.quaralia.jycgt.frgs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JYMainMyCenterFragment$$ViewInjector<T extends com.quaralia.jycgt.frgs.JYMainMyCenterFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting, "method 'clickSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickSetting();
        }
      });
  }

  @Override
  public void reset(T target) {
  }
}
