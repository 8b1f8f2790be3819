/*
 * Stand-in for the WeChat SDK's factory. WeChat pay is a billing service that cannot be reached
 * here, so the stand-in answers every pay request as not paid: it opens the app's
 * ".wxapi.WXPayEntryActivity" as WeChat does, and handleIntent hands that activity a failed pay
 * response. Only a test's own call to answerPaidForTest(true) makes it answer paid.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final int TYPE_PAY = 5;
    private static final int ERR_OK = 0;
    private static final int ERR_COMM = -1;

    private static boolean answerPaid;

    /** For tests only: makes the stand-in answer the following pay requests as paid (or not). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        /**
         * Always true in this stub, unlike the WeChat SDK, which reports whether WeChat is
         * installed on the device.
         */
        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            String entry = findPayEntry();
            if (entry == null) {
                return false;
            }
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), entry);
            intent.putExtra(EXTRA_TYPE, TYPE_PAY);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        private String findPayEntry() {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities) {
                    if (info.name.endsWith(".wxapi.WXPayEntryActivity")) {
                        return info.name;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no such package: nothing to answer
            }
            return null;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = answerPaid ? ERR_OK : ERR_COMM;
            handler.onResp(resp);
            return true;
        }
    }
}
