// Stand-in for Google Mobile Ads (not served by any registry): a banner view that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	/**
	 * Never shows an ad, unlike the library: every load reports no fill.
	 */
	public void loadAd(AdRequest request) {
		request.answerNoFill(() -> listener);
	}
}
