// Stand-in for the Pgyer update SDK (an update service not served here).
package com.pgyersdk.c;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pgyer update SDK's entry point (an app-distribution update service, not served
 * here): only the call the app makes. It registers nothing and reports no update.
 */
public class a_2 {
	public static void a(Context context) {
		Log.i("Pgyer", "update service not available for " + context.getPackageName());
	}
}
