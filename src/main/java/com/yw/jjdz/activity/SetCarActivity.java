/*
 * Vehicle-setting screen made of eleven tappable picture tiles, a confirm button and a back
 * button. Each tile gets its own listener class built with this activity, the confirm button gets
 * CarConfirmListener and the back button SetCarCloseListener; those classes carry the behaviour,
 * while this class only finds the views and opens the private "config" preferences they can reach
 * through it.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yw.jjdz2.R;

/*设置车辆*/
public class SetCarActivity extends Activity {

	/**
	 * Package-private, like carName and logo, so the same-package listeners that receive this
	 * activity can use them.
	 */
	SharedPreferences preferences;

	private LinearLayout picOne, picTwo, picThree, picFour, picFive, picSix,
			picSev, picEight, picNine, picTen, picEle;

	private Button confirmButton;
	String carName;
	TextView logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉顶部标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setcar);
		/** 返回按钮 **/
		LinearLayout backButton = (LinearLayout) this
				.findViewById(R.id.button_back);
		backButton.setOnClickListener(new SetCarCloseListener(this));

		confirmButton = (Button) this.findViewById(R.id.queding);
		logo = (TextView) this.findViewById(R.id.logo);

		picOne = (LinearLayout) this.findViewById(R.id.pic_one);
		picTwo = (LinearLayout) this.findViewById(R.id.pic_two);
		picThree = (LinearLayout) this.findViewById(R.id.pic_three);
		picFour = (LinearLayout) this.findViewById(R.id.pic_four);
		picFive = (LinearLayout) this.findViewById(R.id.pic_five);
		picSix = (LinearLayout) this.findViewById(R.id.pic_six);
		picSev = (LinearLayout) this.findViewById(R.id.pic_sev);
		picEight = (LinearLayout) this.findViewById(R.id.pic_eight);
		picNine = (LinearLayout) this.findViewById(R.id.pic_nine);
		picTen = (LinearLayout) this.findViewById(R.id.pic_ten);
		picEle = (LinearLayout) this.findViewById(R.id.pic_ele);

		// The name "config" with MODE_PRIVATE is the same preferences file SettingActivity opens,
		// so both screens share these values.
		preferences = getSharedPreferences("config", Context.MODE_PRIVATE);

		picOne.setOnClickListener(new CarTypeOption0Listener(this));
		picTwo.setOnClickListener(new CarTypeOption1Listener(this));
		picThree.setOnClickListener(new CarTypeOption2Listener(this));
		picFour.setOnClickListener(new CarTypeOption3Listener(this));
		picFive.setOnClickListener(new CarTypeOption4Listener(this));
		// Tiles six to eight use SetCarJiedeListener, SetCarSiyuListener and SetCarRuizhiListener
		// instead of the CarTypeOption pattern; the other tiles map to option indexes 0 to 4 and 8
		// to 10.
		picSix.setOnClickListener(new SetCarJiedeListener(this));
		picSev.setOnClickListener(new SetCarSiyuListener(this));
		picEight.setOnClickListener(new SetCarRuizhiListener(this));
		picNine.setOnClickListener(new CarTypeOption8Listener(this));
		picTen.setOnClickListener(new CarTypeOption9Listener(this));
		picEle.setOnClickListener(new CarTypeOption10Listener(this));
		confirmButton.setOnClickListener(new CarConfirmListener(this));
	}

	@Override
	protected void onDestroy() {
		// Only defers to the superclass; nothing is released here.
		super.onDestroy();
	}
}
