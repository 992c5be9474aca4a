/*
 * Stand-in for the ad service's banner view (the old com.google.ads SDK, which no registry
 * serves). It is a plain grey view of the banner's size: it loads and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
		setBackgroundColor(0xff808080);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
