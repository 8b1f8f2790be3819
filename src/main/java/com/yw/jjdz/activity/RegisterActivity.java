/*
 * Lets the user pick a car model and then either registers a new user or changes the model of the
 * selected device, depending on the "type" extra ("register" or "change"). Models from
 * IconRegistry fill a list; tapping one stores its id, hides the list and shows a panel with the
 * model's name and an image loaded from assets, and tapping that panel shows the list again. The
 * next button builds an ApiRequest tagged 1 for registration or 2 for a model change, and
 * onResponse maps the numeric reply to a new screen, a toast or closing.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.carstyle.data.IconRegistry;
import com.yw.jjdz.model.CarBean;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/* 选择车模 */
public class RegisterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ApiRequest.ResponseListener {

	private ListView listView;
	private IconListAdapter listAdapter;
	private List<CarBean> carModels;

	private TextView tvTitle;
	private TextView tvPname;
	private ImageView ivPicon;
	private Button btnNext;
	private RelativeLayout rlP;

	// 选中车模的id
	private int mCarId = 1;// 默认1

	/**
	 * Registration values are filled from the intent only in register mode; in change mode they
	 * keep their empty defaults.
	 */
	private String sn = "";
	private String key = "YOUR_API_KEY";
	private String dTel = "";
	private String pwd = "";
	private String tel = "";
	/**
	 * Mode from the intent extra; when absent it is null, the title keeps its layout text and the
	 * next button does nothing.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		type = getIntent().getStringExtra("type");

		btnNext = (Button) this.findViewById(R.id.btn_next);
		tvPname = (TextView) findViewById(R.id.tv_pname);
		ivPicon = (ImageView) findViewById(R.id.iv_picon);
		rlP = (RelativeLayout) findViewById(R.id.rl_p);
		rlP.setOnClickListener(this);

		btnNext.setOnClickListener(this);
		// In register mode the four values typed on Register3Activity arrive as extras and are
		// sent unchanged in RegisterUser.
		if ("register".equals(type)) { // 注册
			sn = getIntent().getStringExtra("sn");
			tel = getIntent().getStringExtra("tel");
			dTel = getIntent().getStringExtra("dTel");
			pwd = getIntent().getStringExtra("pwd");

			tvTitle.setText(R.string.register);
		} else if ("change".equals(type)) { // 更换车模
			tvTitle.setText(R.string.vehicle_replacement);

			btnNext.setText(R.string.confirm);
		}

		this.findViewById(R.id.ll).setOnClickListener(this);

		listView = (ListView) this.findViewById(R.id.listView);
		// The selection panel starts hidden, so the list is what the user sees until a model is
		// picked.
		rlP.setVisibility(View.GONE);

		listAdapter = new IconListAdapter(this);
		carModels = new ArrayList<CarBean>();
		carModels = IconRegistry.getCarModels();
		// onItemClick later reads models back from the adapter by position, so the adapter must
		// hold this same list.
		listAdapter.setItems(carModels);

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll:
			finish();
			break;
		case R.id.btn_next:

			// Any other type value, including null or an empty string, leaves the click with no
			// effect.
			if (!TextUtils.isEmpty(type)) {
				if ("change".equals(type)) {
					// mCarId still holds its default 1 when nothing was picked, so model id 1 is
					// sent.
					updateCarModel(mCarId);
				} else if ("register".equals(type)) {
					registerUser();
				}
			}
			break;
		case R.id.rl_p:
			listView.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CarBean item = listAdapter.getItems().get(position);
		mCarId = item.getId();

		// Swapping visibility here and in the rl_p click toggles between the list and the
		// chosen-model panel.
		listView.setVisibility(View.GONE);
		rlP.setVisibility(View.VISIBLE);

		tvPname.setText(item.getName());
		ivPicon.setImageBitmap(loadAssetBitmap(item.getUrl()));
	}

	/** 加载assets里的图片 **/
	private Bitmap loadAssetBitmap(String bitName) {
		// Stays null when the asset cannot be opened (the IOException is only printed) or cannot
		// be decoded, and setImageBitmap then shows no image.
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			is = getAssets().open(bitName);
			bitmap = BitmapFactory.decodeStream(is);
			if (null != is) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 注册用户 RegisterUser **/
	private void registerUser() {
		// Request type 1 is how onResponse recognises the reply to this registration; the map keys
		// are the parameter names sent with RegisterUser.
		ApiRequest apiRequest = new ApiRequest(this, 1, true, "RegisterUser");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("SN", sn);
		params.put("DevicePhone", dTel);
		params.put("LoginName", tel);
		params.put("Password", pwd);
		params.put("CarModel", mCarId);
		params.put("Key", key);
		apiRequest.setResponseListener(this);
		apiRequest.setUrl("https://app.tracker.example/openapiv3.asmx");
		apiRequest.setParams(params);
	}

	/** 更换车模 **/
	private void updateCarModel(int carModle) {
		// Tagged 2 so onResponse treats the reply as a model change; DeviceID is the device stored
		// as selected in AppSettings.
		ApiRequest apiRequest = new ApiRequest(this, 2, true, "UpdateCarModel");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("DeviceID", AppSettings.getInstance(this).getSelectedDevice());
		params.put("CarModel", carModle);
		params.put("Key", key);
		apiRequest.setResponseListener(this);
		apiRequest.setUrl("https://app.tracker.example/openapiv3.asmx");
		apiRequest.setParams(params);
	}

	@Override
	public void onResponse(String url, int requestType, String response) {
		if (requestType == 1) { /* 注册 */
			// The reply body must be a bare integer, since Integer.parseInt throws
			// NumberFormatException on anything else; codes other than 1, 0 and -1 pass with no
			// feedback.
			int result = Integer.parseInt(response);
			switch (result) {
			case 1:
				Intent intent = new Intent(RegisterActivity.this,
						RegisterSuccActivity.class);
				startActivity(intent);
				finish();
				break;
			case -1:
				Toast.makeText(this, R.string.user_exists, Toast.LENGTH_SHORT)
						.show();
				break;
			case 0:
				Toast.makeText(this, R.string.sn_not_exists, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		} else if (requestType == 2) { /* 更换车模 */
			// Only 1 closes the screen; 0 and every other code show the same save_failed toast.
			int result = Integer.parseInt(response);
			switch (result) {
			case 1:
				finish();
				break;
			case 0:
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only in change mode: when a stored pass exists and the lock flag is on, JiesuoActivity
		// is started on each resume with the pass under "mima" and "home" under "activity".
		if ("change".equals(type)) {
			Intent intent = new Intent();

			if (!TextUtils.isEmpty(AppSettings.getInstance(this).getPass())
					&& AppSettings.getInstance(this).getLock()) {
				intent.setClass(this, com.yw.jjdz.activity.JiesuoActivity.class);
				intent.putExtra("mima", AppSettings.getInstance(this).getPass());
				intent.putExtra("activity", "home");
				startActivity(intent);
			}
		}

	}

}
