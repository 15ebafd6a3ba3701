/*
 * Binds the comment screen's views into a JY_CommentActivity. inject looks up the text field and
 * the button by resource id, casts each into the target's field, and routes button taps through a
 * debouncing listener to setComment. reset sets both fields back to null.
 */
package com.quaralia.jycgt.actys;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.jycgt.R;

public class JY_CommentActivity$$ViewInjector<T extends com.quaralia.jycgt.actys.JY_CommentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edcontent, "field 'edContent'");
    target.edContent = (EditText) finder.castView(view, R.id.edcontent, "field 'edContent'");
    view = finder.findRequiredView(source, R.id.btcomment, "field 'btComment' and method 'setComment'");
    target.btComment = (Button) finder.castView(view, R.id.btcomment, "field 'btComment'");
    // The listener goes on the button view just found, so each debounced tap calls setComment on
    // the target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setComment();
        }
      });
  }

  @Override public void reset(T target) {
    target.edContent = null;
    target.btComment = null;
  }
}
