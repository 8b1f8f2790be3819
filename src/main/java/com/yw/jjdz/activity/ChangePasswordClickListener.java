/*
 * Checks the three password fields of the account screen and, when they pass, prepares an
 * UpdatePassword request for the web service. The checks run in a fixed order: new password,
 * confirmation, match, then old password. The first failure shows a toast and returns, so each
 * click shows at most one warning. The account activity is set as the response listener, so any
 * reply is handled there.
 */
package com.yw.jjdz.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

class ChangePasswordClickListener implements View.OnClickListener {
    final AccountActivity activity;

    ChangePasswordClickListener(final AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Each field is trimmed, so input made only of spaces counts as empty.
        final String newPassword = this.activity.newPassword.getText().toString().trim();
        final String confirmPassword = this.activity.confirmPassword.getText().toString().trim();
        final String oldPassword = this.activity.oldPassword.getText().toString().trim();
        if (newPassword == null || newPassword.length() == 0) {
            Toast.makeText(this.activity, R.string.waring_password_null, 3000).show();
            return;
        }
        if (confirmPassword == null || confirmPassword.length() == 0) {
            Toast.makeText(this.activity, R.string.waring_cpassword_null, 3000).show();
            return;
        }
        // The comparison is made after trimming, so "abc " and "abc" count as equal.
        if (!confirmPassword.equals(newPassword)) {
            Toast.makeText(this.activity, R.string.waring_cpassword_same, 3000).show();
            return;
        }
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this.activity, R.string.waring_opassword_null, 3000).show();
            return;
        }
        final ApiRequest request = new ApiRequest(this.activity, 0, true, "UpdatePassword");
        final HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("UserID", AppSettings.getInstance(this.activity).getUserId());
        parameters.put("OldPass", oldPassword);
        // The confirmation equals the new password at this point, so sending it sends the new
        // password.
        parameters.put("NewPass", confirmPassword);
        parameters.put("Key", this.activity.signKey);
        request.setResponseListener(this.activity);
        request.setUrl("https://app.example/openapiv3.asmx");
        request.setParams(parameters);
    }
}
