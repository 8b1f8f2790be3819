package com.yw.jjdz.lock;

import android.util.Log;

class SetPasswordListener implements LocusPassWordView.PatternListener {
    final SetPasswordActivity activity;

    SetPasswordListener(SetPasswordActivity p1)
    {
        this.activity = p1;
        return;
    }

    @Override
    public void onPatternComplete(String p6)
    {
        Log.d("print", new StringBuilder("setpwd----").append(p6).toString());
        this.activity.password = p6;
        if (this.activity.isSetting) {
            if (this.activity.passwordView.verifyPassword(p6)) {
                this.activity.showToast("密码输入正确,请输入新密码!");
                this.activity.passwordView.clearPassword();
                this.activity.isSetting = false;
            } else {
                this.activity.showToast("错误的密码,请重新输入!");
                this.activity.passwordView.clearPassword();
                this.activity.password = "";
            }
        }
        return;
    }

    @Override
    public boolean onPasswordSet(boolean p3)
    {
        if (p3) {
            this.activity.finish();
        }
        return false;
    }
}
