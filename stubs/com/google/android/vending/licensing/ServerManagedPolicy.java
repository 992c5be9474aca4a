/*
 * Stand-in for the licensing library's policy (Play licensing, which no registry serves). The
 * refusing checker asks it nothing.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
