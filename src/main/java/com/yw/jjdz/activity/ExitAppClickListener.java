/*
 * Exits the app from a home-screen dialog. It dismisses the dialog, stops the Message and Alert
 * services through explicit intents, and then kills the current process.
 */
package com.yw.jjdz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;

import com.yw.jjdz.service.Alert;
import com.yw.jjdz.service.Message;

class ExitAppClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    ExitAppClickListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        Intent service = new Intent(this.activity, Message.class);
        // Setting the package on each intent limits stopService to this app's own components.
        service.setPackage(this.activity.getPackageName());
        Intent alert = new Intent(this.activity, Alert.class);
        alert.setPackage(this.activity.getPackageName());
        // Unlike the logout confirmation, this path leaves the auto-login setting as it was.
        this.activity.stopService(service);
        this.activity.stopService(alert);
        // stop the background services, then end the whole app process
        Process.killProcess(Process.myPid());
    }
}
