/*
 * Application whose onCreate passes itself to a_2.a after the framework's own setup.
 */
package com.yw.jjdz.update;

import android.app.Application;

import com.pgyersdk.c.a_2;

public class PgyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		//蒲公英接口初始化
		a_2.a(this);
	}
}
