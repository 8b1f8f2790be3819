/*
 * Lets the user pick one of three payment plans and pays through the WeChat SDK. bindViews
 * preselects plan 1, and taps on the plan rows go through selectPlan, which moves the highlight
 * and records selectedPlan. Confirm calls startWxPay, which sends a WxPay2 request with the fee
 * and business type for that plan. onResponse turns a reply with state 0 into a PayReq and passes
 * it to the SDK. Two broadcast receivers are registered in onCreate, and onResume may redirect to
 * an unlock screen.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay extends Activity implements OnClickListener, ResponseListener {

    /**
     * Used to create the SDK handle, to register with the SDK and as the appId of every PayReq.
     */
    String wxAppId = "YOUR_WX_APP_ID";
    private IWXAPI wxApi;

    private LinearLayout backLayout;
    private TextView userView;
    private TextView simView;
    Button confirmButton;

    private LinearLayout plan1Layout;
    private LinearLayout plan2Layout;
    private LinearLayout plan3Layout;
    private TextView plan1Title;
    private TextView plan2Title;
    private TextView plan3Title;
    private TextView plan1Price;
    private TextView plan2Price;
    private TextView plan3Price;

    private String simNumber;
    private String userName;
    private String deviceName;
    private int deviceId;

    /**
     * 0 means no plan; 1, 2 or 3 is the highlighted plan. bindViews sets it to 1.
     */
    private int selectedPlan = 0;

    private Handler messageHandler = new PayResultHandler(this);

    /**
     * Set to 1 on any resume where it is not already 2; only the value 2 leads to the unlock
     * redirect.
     */
    int resumeState;

    private BroadcastReceiver payResultReceiver = new PayResultReceiver(this);

    private BroadcastReceiver closeDialogReceiver = new CloseDialogReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_pay2);
        // Created before anything else reads wxApi, since startWxPay and onResponse both use it.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        simNumber = AppSettings.getInstance(this).getDeviceSim();
        userName = AppSettings.getInstance(this).getUserName();
        deviceName = AppSettings.getInstance(this).getSelectedDeviceName();
        deviceId = AppSettings.getInstance(this).getSelectedDevice();
        // Registers payResultReceiver for the "com.yw.jjdz.pay" action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yw.jjdz.pay");
        registerReceiver(payResultReceiver, filter);
        bindViews();

        // Registers closeDialogReceiver for system-dialog close broadcasts.
        IntentFilter homeFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, homeFilter);

    }

    private void bindViews() {
        confirmButton = (Button) findViewById(R.id.btn_comfirm);
        userView = (TextView) findViewById(R.id.tv_user);
        simView = (TextView) findViewById(R.id.tvSim);
        backLayout = (LinearLayout) findViewById(R.id.ll);
        plan1Layout = (LinearLayout) findViewById(R.id.ll_1);
        plan2Layout = (LinearLayout) findViewById(R.id.ll_2);
        plan3Layout = (LinearLayout) findViewById(R.id.ll_3);
        plan1Title = (TextView) findViewById(R.id.tv1);
        plan2Title = (TextView) findViewById(R.id.tv2);
        plan3Title = (TextView) findViewById(R.id.tv3);
        plan1Price = (TextView) findViewById(R.id.tv_money1);
        plan2Price = (TextView) findViewById(R.id.tv_money2);
        plan3Price = (TextView) findViewById(R.id.tv_money3);
        plan1Layout.setOnClickListener(this);
        plan2Layout.setOnClickListener(this);
        plan3Layout.setOnClickListener(this);

        // Gives the same look as selectPlan's plan 1 case, so the screen opens with plan 1 chosen.
        plan1Layout.setSelected(true);
        selectedPlan = 1;
        plan1Layout.setBackgroundResource(R.drawable.btn_pay_box_pressed);
        plan2Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);
        plan3Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);

        plan1Title.setTextColor(getResources().getColor(R.color.white_text));
        plan2Title.setTextColor(getResources().getColor(
                R.color.text_pay_uncheck));
        plan3Title.setTextColor(getResources().getColor(
                R.color.text_pay_uncheck));
        plan1Price.setTextColor(getResources().getColor(R.color.text_color2));
        plan2Price.setTextColor(getResources().getColor(R.color.white_text));
        plan3Price.setTextColor(getResources().getColor(R.color.white_text));
        simView.setText(simNumber);// sim卡号
        userView.setText(userName);// 用户帐号
        backLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll:
                finish();
                break;
            case R.id.btn_comfirm:
                // selectedPlan is set to 1 in bindViews, so this message shows only if that value
                // has been cleared.
                if (selectedPlan == 0) {
                    Toast.makeText(this, "请选择支付年限", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (selectedPlan == 1) {
                        startWxPay(1);
                    } else if (selectedPlan == 2) {
                        startWxPay(2);
                    } else if (selectedPlan == 3) {
                        startWxPay(3);
                    }
                }
                break;
            case R.id.ll_1:
                selectPlan(plan1Layout);
                break;
            case R.id.ll_2:
                selectPlan(plan2Layout);
                break;
            case R.id.ll_3:
                selectPlan(plan3Layout);
                break;
        }

    }

    /**
     * Checks that the WeChat app is installed before building the request. Id 0 sends the reply to
     * onResponse's payment branch. The fee follows the plan: 1 gives 18000, 2 gives 36000 and 3
     * gives 52000. BusinessType carries the plan number.
     */
    private void startWxPay(int year) {
        if (wxApi.isWXAppInstalled()) {
            ApiRequest apiRequest = new ApiRequest(this, 0, true, "WxPay2");
            apiRequest.setUrl("https://pay.example:8081/payservice.asmx");
            HashMap<String, Object> params = new HashMap<>();
            params.put("DeviceId", deviceId);
            params.put("SimNum", simNumber);
            params.put("Key", "YOUR_PAY_KEY");
            if (year == 1) {
                params.put("TotalFee", 18000);
            } else if (year == 2) {
                params.put("TotalFee", 36000);
            } else if (year == 3) {
                params.put("TotalFee", 52000);
            }
            params.put("BusinessType", year);
            Log.e("print", "--pay- BusinessType=" + year);
            apiRequest.setResponseListener(this);
            apiRequest.setParams(params);

        } else {
            Toast.makeText(this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Each case highlights the chosen row and sets the other two to normal. The chosen title is
     * white and the others use the unchecked colour. The chosen price uses text_color2 and the
     * others are white.
     */
    private void selectPlan(View v) {
        switch (v.getId()) {
            case R.id.ll_1:
                selectedPlan = 1;
                plan1Layout.setBackgroundResource(R.drawable.btn_pay_box_pressed);

                plan2Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);
                plan3Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);
                plan1Title.setTextColor(getResources().getColor(
                        R.color.white_text));
                plan2Title.setTextColor(getResources().getColor(
                        R.color.text_pay_uncheck));
                plan3Title.setTextColor(getResources().getColor(
                        R.color.text_pay_uncheck));
                plan1Price.setTextColor(getResources().getColor(
                        R.color.text_color2));
                plan2Price.setTextColor(getResources()
                        .getColor(R.color.white_text));
                plan3Price.setTextColor(getResources()
                        .getColor(R.color.white_text));
                break;
            case R.id.ll_2:
                selectedPlan = 2;
                plan2Layout.setBackgroundResource(R.drawable.btn_pay_box_pressed);
                plan1Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);
                plan3Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);
                plan2Title.setTextColor(getResources().getColor(
                        R.color.white_text));
                plan1Title.setTextColor(getResources().getColor(
                        R.color.text_pay_uncheck));
                plan3Title.setTextColor(getResources().getColor(
                        R.color.text_pay_uncheck));
                plan2Price.setTextColor(getResources().getColor(
                        R.color.text_color2));
                plan1Price.setTextColor(getResources()
                        .getColor(R.color.white_text));
                plan3Price.setTextColor(getResources()
                        .getColor(R.color.white_text));
                break;
            case R.id.ll_3:
                selectedPlan = 3;
                plan3Layout.setBackgroundResource(R.drawable.btn_pay_box_pressed);
                plan2Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);
                plan1Layout.setBackgroundResource(R.drawable.btn_pay_box_normal);
                plan3Title.setTextColor(getResources().getColor(
                        R.color.white_text));
                plan2Title.setTextColor(getResources().getColor(
                        R.color.text_pay_uncheck));
                plan1Title.setTextColor(getResources().getColor(
                        R.color.text_pay_uncheck));
                plan3Price.setTextColor(getResources().getColor(
                        R.color.text_color2));
                plan2Price.setTextColor(getResources()
                        .getColor(R.color.white_text));
                plan1Price.setTextColor(getResources()
                        .getColor(R.color.white_text));

                break;

            default:
                break;
        }
    }

    @Override
    public void onResponse(String requestName, int requestId, String result) {
        JSONObject json = null;
        try {
            // The reply is parsed and its state read before the id is checked, so a reply without
            // "state" throws JSONException and is only logged.
            json = new JSONObject(result);
            int code = json.getInt("state");
            if (requestId == 0) {
                if (code == 0) {
                    Log.e("print", "-wx--" + result);
                    // Copies the signed order fields from the reply into the SDK request; a
                    // missing field throws JSONException and nothing is sent.
                    PayReq request = new PayReq();
                    request.appId = wxAppId;
                    request.partnerId = json.getString("partnerid");
                    request.prepayId = json.getString("prepay_id");
                    request.nonceStr = json.getString("nonce_str");
                    request.timeStamp = json.getString("timestamp");
                    request.packageValue = json.getString("package");
                    request.sign = json.getString("sign");
                    Log.e("print", "-wx--" + request.toString());
                    // Sends only if registration succeeds, and disables confirm first so a second
                    // tap cannot start another payment.
                    if (wxApi.registerApp(wxAppId)) {
                        confirmButton.setEnabled(false);
                        wxApi.sendReq(request);
                    }

                } else {
                    // For a non-zero state, the server's Message text is shown.
                    Toast.makeText(this, json.getString("Message"),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fw.gps.device");
        // When resumeState is 2, a saved password exists and the lock is on, this opens
        // JiesuoActivity with the password and "pay" as extras and closes this screen.
        if (resumeState == 2) {
            String password = AppSettings.getInstance(Pay.this).getPass();
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(password)
                    && AppSettings.getInstance(Pay.this).getLock()) {
                intent.setClass(Pay.this, JiesuoActivity.class);
                intent.putExtra("mima", password);
                intent.putExtra("activity", "pay");
                startActivity(intent);
                finish();
            }
        } else {
            resumeState = 1;
        }
    }

}
