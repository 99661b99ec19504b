/*
 * Stand-in for Google Mobile Ads (see README): an interstitial that is never loaded. A load
 * fails later on the main thread, as the service answers, with no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null)
					adListener.onAdFailedToLoad(3);
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
