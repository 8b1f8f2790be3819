/*
 * Click handler for the save and reset buttons of SetPasswordActivity, acting on its password
 * field and pattern view.
 */
package com.yw.jjdz.lock;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.yw.jjdz2.R;

class SetPasswordClickListener implements View.OnClickListener {
    final SetPasswordActivity activity;

    SetPasswordClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Clicks from any other view are ignored.
            default:
                return;

            case R.id.tvReset:
                this.activity.passwordView.resetPattern();
                // Reset clears both the drawn pattern and the pending password, so a later save
                // reports it empty.
                this.activity.password = "";
                return;

            case R.id.tvSave:
                Log.d("print", "----tvsave--------");
                // Save needs a non-null, non-empty password; either way the pattern is reset
                // afterwards and a toast reports the outcome.
                if (!TextUtils.isEmpty(this.activity.password)) {
                    this.activity.passwordView.savePassword(this.activity.password);
                    this.activity.passwordView.resetPattern();
                    this.activity.showToast("密码设置成功,请记住密码.");
                    return;
                }
                this.activity.passwordView.resetPattern();
                this.activity.showToast("密码不能为空,请输入密码.");
                return;

        }
    }
}
