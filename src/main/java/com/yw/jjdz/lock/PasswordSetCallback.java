/*
 * Handles the server reply to a password-set request, keyed by request id 100. A reply of 1 shows
 * success, saves the password, turns gesture state on in AppSettings and tells the view's
 * passwordSetListener; 0 only shows failure.
 */
package com.yw.jjdz.lock;

import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

class PasswordSetCallback implements ApiRequest.ResponseListener {
    final LocusPassWordView view;

    PasswordSetCallback(LocusPassWordView view, String password) {
        this.view = view;
        this.password = password;
    }
    private final String password;

    @Override
    public void onResponse(String method, int requestId, String response) {
        // Responses for any other request id are ignored.
        if (requestId == 100) {
            // A non-numeric body makes parseInt throw; results other than 0 or 1 change nothing.
            int result = Integer.parseInt(response);
            if (result == 0) {
                Toast.makeText(this.view.getContext(), "设置失败！", Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
                Toast.makeText(this.view.getContext(), "设置成功！", Toast.LENGTH_SHORT).show();
                AppSettings.getInstance(this.view.getContext()).setPass(
                        password);
                AppSettings.getInstance(this.view.getContext())
                        .setGestureState(true);
                if (this.view.passwordSetListener != null) {
                    this.view.passwordSetListener.onPasswordSet(true);
                }
            }
        }
    }

}
