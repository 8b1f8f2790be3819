/*
 * Stand-in for the Baidu map SDK's initializer (the map renderer is not served here): it keeps the
 * application context the other stand-in map classes use.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static Context getContext() {
        return context;
    }
}
