/*
 * Stand-in for the licensing library's checker (Play licensing, which no registry serves, and no
 * licence server answers here). Every check is refused: the callback's dontAllow comes later on
 * the main thread, as a server's answer would.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
	/** The reason given with every refusal: not licensed. */
	private static final int NOT_LICENSED = 561;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}
}
