/*
 * Binds the compose-mail screen. Each required view is found and cast into the activity's field,
 * and debounced click handlers are attached for choosing recipients, choosing CC recipients and
 * adding an attachment. The receiver and CC views are both stored and clickable, so their taps go
 * to the chooser methods on the activity. The cast types must match the layout: a receiver or CC
 * view that isn't an EpointEditTextView fails in castView. reset clears exactly the six fields
 * that inject sets, while the listeners remain attached.
 */
package com.quaralia.mobileoa.actys;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.utils.EpointEditTextView;
import com.zcw.togglebutton.ToggleButton;

/**
 * Binds the mail edit activity's views and click handlers. Field and method names must match the
 * annotations in MOAMailEditActivity.
 */
public class MOAMailEditActivity$$ViewInjector<T extends MOAMailEditActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tbNotice, "field 'tbNotice'");
        target.tbNotice = (ToggleButton) finder.castView(view, R.id.tbNotice, "field 'tbNotice'");
        view = finder.findRequiredView(source, R.id.etSubject, "field 'etSubject'");
        target.etSubject = (EditText) finder.castView(view, R.id.etSubject, "field 'etSubject'");
        // The same view fills etReceiver and routes its taps to onClickChooseReceiver; the
        // description names both so an error identifies which binding needed it.
        view = finder.findRequiredView(source, R.id.etReceiver, "field 'etReceiver' and method 'onClickChooseReceiver'");
        target.etReceiver = (EpointEditTextView) finder.castView(view, R.id.etReceiver, "field 'etReceiver'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickChooseReceiver();
            }
        });
        // Mirrors the receiver binding: etCC is stored and its taps call onClickChooseCC.
        view = finder.findRequiredView(source, R.id.etCC, "field 'etCC' and method 'onClickChooseCC'");
        target.etCC = (EpointEditTextView) finder.castView(view, R.id.etCC, "field 'etCC'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickChooseCC();
            }
        });
        view = finder.findRequiredView(source, R.id.etContent, "field 'etContent'");
        target.etContent = (EditText) finder.castView(view, R.id.etContent, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.tvAddAttachTips, "field 'tvAddAttachTips'");
        target.tvAddAttachTips = (TextView) finder.castView(view, R.id.tvAddAttachTips, "field 'tvAddAttachTips'");
        // The attachment row isn't stored in a field; only its tap handler onClickAddAttach is
        // attached.
        view = finder.findRequiredView(source, R.id.rlAttach, "method 'onClickAddAttach'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickAddAttach();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.tbNotice = null;
        target.etSubject = null;
        target.etReceiver = null;
        target.etCC = null;
        target.etContent = null;
        target.tvAddAttachTips = null;
    }
}
