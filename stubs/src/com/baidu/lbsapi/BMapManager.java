/*
 * Stand-in for the Baidu SDK's engine manager. Its key check stands in for a key server, which
 * always refuses: once it has a context, init reports a non-zero permission state.
 */
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {
    /** The permission state the refused key check reports. */
    static final int KEY_REFUSED = 1;

    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(MKGeneralListener listener) {
        if (context == null) {
            return false;
        }
        if (listener != null) {
            listener.onGetPermissionState(KEY_REFUSED);
        }
        return true;
    }
}
