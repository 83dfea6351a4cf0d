/*
 * Shows long toasts, either plain or as a dark text view with an icon drawn left of the text.
 */
package com.ralledor.lib;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ShowToast {

	/** Shows a toast with the text. */
	public static void ShowToast(Context c, String text) {
		Toast.makeText(c, text, Toast.LENGTH_LONG).show();
	}

	/** Shows a toast with the icon beside the text. */
	public static void ShowToast(Context c, int icon, String text) {
		TextView view = new TextView(c);
		view.setText(text);
		// icon is a drawable resource id; 0 leaves the text without an icon.
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		// These paddings are raw pixels, not dp.
		view.setCompoundDrawablePadding(8);
		view.setBackgroundColor(0xFF303030);
		view.setTextColor(0xFFFFFFFF);
		view.setPadding(16, 16, 16, 16);
		Toast toast = new Toast(c);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
