package com.quaralia.jycgt.frm;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: a platform DialogFragment (shown with getFragmentManager()) whose
 * subclass fills the dialog in initDialog. The window has no title, spans the screen width and
 * sits where setDialogGravity puts it (centre by default).
 */
public abstract class BaseDialog extends DialogFragment {

    private int gravity = Gravity.CENTER;

    private boolean canceledOnTouchOutside = true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog(dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        // The content view brings its own background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 初始化dialog: set the content view and the options on the given dialog
     */
    protected abstract void initDialog(Dialog dialog);

    /**
     * 设置dialog在屏幕上的位置, e.g. Gravity.BOTTOM
     */
    protected void setDialogGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 设置点击dialog外部是否消失
     */
    protected void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
    }

    /**
     * 加载dialog的布局
     */
    protected View inflateContentView(int layoutId) {
        return LayoutInflater.from(getActivity()).inflate(layoutId, null);
    }
}
