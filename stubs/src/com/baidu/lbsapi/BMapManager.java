/*
 * Stand-in for the Baidu SDK's engine manager. There is no key server here, so init reports the
 * permission state as granted (0) once it has a context.
 */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        if (context == null) {
            return false;
        }
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }
}
