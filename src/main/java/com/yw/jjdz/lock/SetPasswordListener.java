/*
 * Bridges the lock view's pattern callbacks to the set-password screen by writing into its fields.
 * While the screen is verifying the old pattern, a completed pattern is checked first, and a
 * successful save closes the screen.
 */
package com.yw.jjdz.lock;

import android.util.Log;

class SetPasswordListener implements LocusPassWordView.PatternListener {
    final SetPasswordActivity activity;

    SetPasswordListener(SetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPatternComplete(String password)
    {
        Log.d("print", "setpwd----" + password);
        this.activity.password = password;
        if (this.activity.verifyingOldPassword) {
            if (this.activity.passwordView.verifyPassword(password)) {
                this.activity.showToast("密码输入正确,请输入新密码!");
                this.activity.passwordView.clearPassword();
                this.activity.verifyingOldPassword = false;
            } else {
                this.activity.showToast("错误的密码,请重新输入!");
                this.activity.passwordView.clearPassword();
                // A wrong old pattern leaves nothing stored, so the activity holds an empty
                // password and stays in verifying mode.
                this.activity.password = "";
            }
        }
    }

    @Override
    public boolean onPasswordSet(boolean saved)
    {
        if (saved) {
            this.activity.finish();
        }
        return false;
    }
}
