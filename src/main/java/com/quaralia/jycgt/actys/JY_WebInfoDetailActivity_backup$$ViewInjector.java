/*
 * Binds the single WebView with id webForm to the webForm field of JY_WebInfoDetailActivity_backup
 * through ButterKnife's Finder, and reset clears that field again.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quaralia.jycgt.R;

public class JY_WebInfoDetailActivity_backup$$ViewInjector<T extends JY_WebInfoDetailActivity_backup> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webForm, "field 'webForm'");
    target.webForm = finder.castView(view, R.id.webForm, "field 'webForm'");
  }

  @Override public void reset(T target) {
    target.webForm = null;
  }
}
