/*
 * Stand-in for the licensing library's obfuscator (Play licensing, which no registry serves). The
 * refusing checker stores nothing, so there is nothing to obfuscate.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
