/*
 * Stand-in for the licensing library's callback (Play licensing, which no registry serves).
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int reason);
}
