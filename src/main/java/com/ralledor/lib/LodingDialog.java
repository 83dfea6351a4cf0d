/*
 * Builds the dialog and shows it in the constructor, so creating one is enough to put it on
 * screen. The caller keeps the instance to dismiss it later.
 */
package com.ralledor.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * A loading dialog with a turning image and a message; it shows itself when created.
 */
public class LodingDialog extends Dialog {

	public LodingDialog(Context context, String message, boolean cancelable) {
		super(context, R.style.ThemeDialogCustom);
		setContentView(R.layout.loding);
		setCancelable(cancelable);
		((TextView) findViewById(R.id.Txt_Loading)).setText(message);
		findViewById(R.id.Img_Loding).startAnimation(AnimationUtils.loadAnimation(context, R.anim.loding));
		show();
	}
}
