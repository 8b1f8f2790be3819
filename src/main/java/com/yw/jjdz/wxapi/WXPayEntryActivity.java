/*
 * Receives WeChat SDK callbacks for a payment and shows the outcome. onCreate and onNewIntent pass
 * each intent to the IWXAPI, which calls onResp; a pay response with errCode 0 posts message 1 to
 * PayResultHandler, any other errCode posts 0, and the handler updates the views exposed here and
 * broadcasts the result. Tapping the root layout finishes the activity, and onResume opens
 * JiesuoActivity when a password is stored and the lock is on.
 */
package com.yw.jjdz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yw.jjdz.activity.JiesuoActivity;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
	private String appId = "YOUR_WX_APP_ID";
    private IWXAPI wxApi;
    private LinearLayout contentLayout;
    
    TextView stateText;
    
    ImageView stateImage;
    
	boolean paySuccess; // 是否支付成功
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_wxpayentry);

		stateText = (TextView)findViewById(R.id.tv_state);
		stateImage = (ImageView)findViewById(R.id.iv_state);
		contentLayout = (LinearLayout)findViewById(R.id.ll);
		
		contentLayout.setOnClickListener(new FinishOnClickListener(this));
		
		wxApi = WXAPIFactory.createWXAPI(this, appId);
        // A pay response reaches PayResultHandler through the message queue, so it is shown after
        // onCreate and overrides the Result extra check below.
        wxApi.handleIntent(getIntent(), this);
        
        // A missing extra defaults to 1, so only an explicit 0 switches the views to failure here.
        int result = getIntent().getIntExtra("Result", 1);
        
        if(result == 0){
        	stateText.setText("支付失败");
        	stateImage.setBackgroundResource(R.drawable.ic_pay_fail_normal);
        }
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Built during construction, so its messages run on the thread that creates the activity.
     */
    private Handler resultHandler = new PayResultHandler(this);
    
    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onPayFinish, errCode = " + resp.errCode);
        
        // 5: WeChat pay response
        if(resp.getType() == 5){
			if(resp.errCode == 0){
				resultHandler.sendEmptyMessage(1);
			}else{
				resultHandler.sendEmptyMessage(0);
			}
		}
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// 检测是否设置密码
        Intent intent = new Intent();
    	
        if(!TextUtils.isEmpty(AppSettings.getInstance(this).getPass())&&AppSettings.getInstance(this).getLock()){
	    	intent.setClass(WXPayEntryActivity.this, JiesuoActivity.class);
	    	intent.putExtra("mima", AppSettings.getInstance(this).getPass());		    	
	    	intent.putExtra("activity", "home");		    		
	    	startActivity(intent);
	    } 
    }

}
