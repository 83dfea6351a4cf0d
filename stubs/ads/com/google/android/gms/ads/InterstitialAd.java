// Stand-in for Google Mobile Ads (not served by any registry): an interstitial that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	AdListener listener;
	String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		request.answerNoFill(() -> listener);
	}

	/**
	 * Always false here; the library's gives true once an ad has loaded.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
