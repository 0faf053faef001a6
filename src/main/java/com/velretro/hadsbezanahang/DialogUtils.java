package com.velretro.hadsbezanahang;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * This class can be used to show dialog frames without need to activity
 */

public class DialogUtils {

	/**
	 * Creates and shows a dialog to display a message and an 'OK' button that
	 * dismisses dialog.
	 * 
	 * @param context
	 *            The context the dialog runs in.
	 * @param message
	 *            The message text to show in dialog.
	 */
	public static void showMessageDialog(Context context, String message) {

		// The custom alert dialog
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removes the default dialog frame so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_alert);

		// volume keys control the music stream
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The dialog layout needs a ViewGroup with this id, since the cast and font walk depend on
		// it.
		ViewGroup rootView = (ViewGroup) dialog.findViewById(R.id.linearLayout1);

		DialogUtils.applyFontToViews(rootView, dialog.getContext());

		// set message text
		TextView _message = (TextView) dialog.findViewById(R.id.txtMessage);
		// Shaping already shaped text leaves it unchanged, because shaped forms lie outside the
		// reshaped letter range. That is why callers may pass pre-shaped messages.
		_message.setText(TextShaper.shapeText(message));

		// Set ok, and how it will behave
		Button close = (Button) dialog.findViewById(R.id.btnClose);

		// button implementation
		close.setOnClickListener(new DialogDismissListener(dialog));

		// finally show our pretty dialog
		dialog.show();
	}

	/**
	 * Applies a font as a default typeface for almost all of the views passed.
	 * 
	 * @param rootView
	 *            The container which will be used to locate the views.
	 * @param context
	 *            The application's environment.
	 */
	public static void applyFontToViews(ViewGroup rootView, Context context) {
		// Load the custom font from assets
		final Typeface customFont = Typeface.createFromAsset(
				context.getAssets(), "BKoodkBd.ttf");

		// Applies the font on a view.
		for (int index = 0; index < rootView.getChildCount(); index++) {
			// Every matched child's text is replaced by its shaped form.
			View child = rootView.getChildAt(index);
			// Nested groups reuse the already loaded Typeface instead of loading the asset again.
			if (child instanceof ViewGroup) {
				// A recursive call
				applyTypefaceToViews((ViewGroup) child, customFont);
			} else if (child instanceof TextView) {
				((TextView) child).setTypeface(customFont);
				((TextView) child)
						.setText(TextShaper
								.shapeText(((TextView) child).getText().toString()));
			} else if (child instanceof EditText) {
				((EditText) child).setTypeface(customFont);
				((EditText) child).setText(TextShaper
						.shapeText(((EditText) child).getText().toString()));
			} else if (child instanceof Button) {
				((Button) child).setTypeface(customFont);
				((Button) child)
						.setText(TextShaper
								.shapeText((String) ((Button) child).getText()));
			}
		}
	}

	/**
	 * Applies a font as a default typeface for almost all of the views passed.
	 * 
	 * @param rootView
	 *            The container which will be used to locate the views.
	 * @param customFont
	 *            The application's font.
	 */
	public static void applyTypefaceToViews(ViewGroup rootView,
			Typeface customFont) {

		// Applies the font on a view.
		for (int index = 0; index < rootView.getChildCount(); index++) {
			// Same walk as applyFontToViews, with the Typeface supplied by the caller.
			View child = rootView.getChildAt(index);
			if (child instanceof ViewGroup) {
				// A recursive call
				applyTypefaceToViews((ViewGroup) child, customFont);
			} else if (child instanceof TextView) {
				((TextView) child).setTypeface(customFont);
				((TextView) child)
						.setText(TextShaper
								.shapeText(((TextView) child).getText().toString()));
			} else if (child instanceof EditText) {
				((EditText) child).setTypeface(customFont);
				((EditText) child).setText(TextShaper
						.shapeText(((EditText) child).getText().toString()));
			} else if (child instanceof Button) {
				((Button) child).setTypeface(customFont);
				((Button) child)
						.setText(TextShaper
								.shapeText((String) ((Button) child).getText()));
			}
		}
	}

	/**
	 * Checks to see if the device has an Internet connection.
	 */
	public static boolean checkInternetConnection(Context context) {

		// Stays false when the connectivity service is unavailable.
		boolean connected = false;

		// get a handle to the connectivity manager
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			// get the active network info
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();

			// no active network means no connection
			connected = (networkInfo != null) ? networkInfo.isConnected()
					: false;
			// Connected only if the active network is both connected and available.
			if (networkInfo != null && !networkInfo.isAvailable()) {
				// the active network is not available
				connected = false;
			}
		}
		// The error dialog is shown here, so callers only need to act on the returned value.
		if (!connected) {
			// show error dialog
			DialogUtils
					.showMessageDialog(
							context,
							TextShaper
									.shapeText("\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a!"));
		}

		return connected;
	}

	/**
	 * Creates and shows a wait dialog to inform users there is a process which
	 * is running now.
	 * 
	 * @param context
	 *            The context the dialog runs in.
	 * @return Dialog instance in order to be able to dismiss it later.
	 */
	public static Dialog showWaitDialog(Context context) {

		// The custom wait dialog
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_wait);
		// Back key and outside touches cannot close it. The caller must dismiss the returned
		// dialog.
		dialog.setCancelable(false);

		// volume keys control the music stream
		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ViewGroup rootView = (ViewGroup) dialog.findViewById(R.id.linearLayout1);

		DialogUtils.applyFontToViews(rootView, dialog.getContext());

		// finally show our pretty dialog
		dialog.show();

		return dialog;
	}
}
