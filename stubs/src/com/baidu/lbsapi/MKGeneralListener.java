/* Stand-in for the Baidu SDK's permission listener: told the key check's result code, 0 for success. */
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int error);
}
