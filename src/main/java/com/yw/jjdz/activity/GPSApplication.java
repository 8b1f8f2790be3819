/*
 * On start the application stores itself in a static field, installs the crash handler,
 * initializes the map SDK and then the map manager, and registers a receiver for
 * system-dialog-close broadcasts. onTerminate unregisters that receiver. PermissionStateListener
 * and getInstance callers read the static instance, so it must be set before the map manager is
 * initialized.
 */
package com.yw.jjdz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.mapapi.SDKInitializer;
import com.yw.jjdz.update.PgyApplication;
import com.yw.jjdz.util.CrashHandler;

import java.util.HashMap;

/**
 * Application object that keeps a static reference to itself, starts the update SDK, sets up the
 * crash handler and the map SDK, and listens for system dialog closes.
 */
public class GPSApplication extends PgyApplication {
	public boolean ready = true;

	// 定位获取地址
	BMapManager mapManager = null;
	private static GPSApplication instance = null;
	private MainKeyReceiver keyReceiver;
	 private HashMap<String, Drawable> drawableCache = new HashMap<String, Drawable>();  


	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, because the permission callback reached from initEngineManager reads the
		// static instance for its context.
		instance = this;
		// 初始化CrashHandler
		CrashHandler.getInstance().install(getApplicationContext());
		// 初始化定位
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		initEngineManager(this);
		
		keyReceiver = new MainKeyReceiver();
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);      
	    registerReceiver(keyReceiver, intentFilter);
	}
	
	/**
	 * Callback for the map manager. Any nonzero error code shows a long toast that includes the
	 * code; zero shows nothing.
	 */
	static class PermissionStateListener implements MKGeneralListener {

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				Toast.makeText(GPSApplication.instance.getApplicationContext(),
						"请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	public void initEngineManager(Context context) {
		// An existing manager is kept, but init runs again on every call.
		if (mapManager == null) {
			mapManager = new BMapManager(context);
		}
		if (!mapManager.init(new PermissionStateListener())) {
			Toast.makeText(getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
		Log.d("mapinit", "initEngineManager");
	}

	public static GPSApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// The null check and reset make a second terminate call skip unregistering.
		if (keyReceiver != null) {
			unregisterReceiver(keyReceiver);
			keyReceiver = null;
		}
	}
}
