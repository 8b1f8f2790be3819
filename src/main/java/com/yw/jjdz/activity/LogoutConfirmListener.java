/*
 * Logs out from a more-options dialog. It dismisses the dialog, stops the Message and Alert
 * services, turns off auto-login in the shared settings, and then kills the process.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.yw.jjdz.service.Alert;
import com.yw.jjdz.service.Message;
import com.yw.jjdz.util.AppSettings;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MoreActivity activity;

    LogoutConfirmListener(final MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        Intent service = new Intent(this.activity, Message.class);
        service.setPackage(this.activity.getPackageName());
        Intent alert = new Intent(this.activity, Alert.class);
        alert.setPackage(this.activity.getPackageName());
        this.activity.stopService(service);
        this.activity.stopService(alert);
        // This must come before killProcess, because nothing runs after the process ends; the
        // stored setting is written first.
        AppSettings.getInstance(this.activity).setAutoLogin(false);
        Process.killProcess(Process.myPid());
    }
}
