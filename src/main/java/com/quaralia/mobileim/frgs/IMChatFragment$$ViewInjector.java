/*
 * Binds the two views of an IMChatFragment. inject finds the reconnect bar and the swipe list by
 * id in the given source, fails if either is missing, and casts each into its field; reset sets
 * both fields back to null.
 */
package com.quaralia.mobileim.frgs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.R;
import com.swipemenulistview.SwipeMenuListView;

public class IMChatFragment$$ViewInjector<T extends IMChatFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_reconncet, "field 'llReconncet'");
    target.llReconncet = finder.castView(view, R.id.ll_reconncet, "field 'llReconncet'");
    view = finder.findRequiredView(source, R.id.im_lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.im_lv, "field 'listView'");
  }

  /**
   * After reset both fields are null, so the fragment must not touch its views until inject runs
   * again.
   */
  @Override public void reset(T target) {
    target.llReconncet = null;
    target.listView = null;
  }
}
