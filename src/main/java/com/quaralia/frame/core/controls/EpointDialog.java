/*
 * Builds the dialog once, in the constructor, from the frm_dialog layout and keeps its title,
 * message and button views for the setters. The confirm listener is stored and read only when the
 * button is tapped, so it may be set or replaced at any time; with none set, the tap just closes
 * the dialog.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * A message dialog with a title, a message and one confirm button. Tapping the button closes the
 * dialog and then calls its listener.
 */
public class EpointDialog {

	private Dialog dialog;

	private TextView tvTitle;

	private TextView tvMessage;

	private Button btnConfirm;

	private ButtonClickListener confirmListener;

	public EpointDialog(Activity activity) {
		dialog = new Dialog(activity);
		// Must come before setContentView, which the platform requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.frm_dialog);
		tvTitle = (TextView) dialog.findViewById(R.id.frm_dialog_title);
		tvMessage = (TextView) dialog.findViewById(R.id.frm_dialog_message);
		btnConfirm = (Button) dialog.findViewById(R.id.frm_dialog_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onClick(btnConfirm);
				}
			}
		});
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}

	public void setConfirmButton(String text, ButtonClickListener listener) {
		btnConfirm.setText(text);
		confirmListener = listener;
	}

	public void show() {
		dialog.show();
	}

	public interface ButtonClickListener {
		void onClick(Button button);
	}
}
