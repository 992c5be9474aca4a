/*
 * Stand-in for the ad service's banner size (the old com.google.ads SDK, which no registry
 * serves). A smart banner is as wide as the display and, by the display's height in dp, 32 dp
 * high up to 400 dp, 50 dp up to 720 dp and 90 dp above.
 */
package com.google.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	private static final int FULL_WIDTH = -1;
	private static final int AUTO_HEIGHT = -2;

	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdSize createAdSize(AdSize adSize, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = adSize.width;
		int height = adSize.height;
		if (width == FULL_WIDTH) {
			width = (int) (metrics.widthPixels / metrics.density);
		}
		if (height == AUTO_HEIGHT) {
			float displayHeight = metrics.heightPixels / metrics.density;
			height = displayHeight <= 400 ? 32 : displayHeight <= 720 ? 50 : 90;
		}
		return new AdSize(width, height);
	}

	public int getWidthInPixels(Context context) {
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
