package com.velretro.hadsbezanahang;

import android.app.Dialog;
import android.view.View;

/**
 * The dialog button click listener that closes the dialog.
 */
class DialogDismissListener implements View.OnClickListener {

	/**
	 * Dismiss rather than cancel, so a cancel listener on this dialog is not called.
	 */
	private final Dialog dialog;

	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
