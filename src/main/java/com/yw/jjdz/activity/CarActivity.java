/*
 * Shows and edits the user's devices. onCreate sets up a "GetDeviceList" request whose type 0
 * reply fills parallel arrays of names, ids and phones and binds the names to the spinner. Picking
 * a device in onItemSelected requests "GetDeviceDetail" with type 1 and records its index; the
 * type 1 reply fills the form. Replies of type 100 and 101 confirm a name or SIM save and patch
 * the arrays at selectedIndex. The inspection and insurance checkboxes start from the "config"
 * preferences.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarActivity extends Activity implements AdapterView.OnItemSelectedListener, ResponseListener {
	
	Spinner spinner;
	/**
	 * Spinner position of the device last chosen. The save branches write into the arrays at this
	 * index, so it must match the device shown in the form.
	 */
	int selectedIndex=0;
	EditText snEdit;
	EditText nameEdit;
	EditText phoneEdit;
	EditText distanceEdit;
	EditText hireExpireEdit;
	EditText inspectionEdit;
	EditText insuranceEdit;
	EditText typeEdit;
	CheckBox inspectionCheck;
	CheckBox insuranceCheck;
	/**
	 * Parallel arrays: index i in each describes the same device from the list reply, and the
	 * spinner position is used as that index.
	 */
	String[] deviceNames;
	int[] deviceIds;
	String[] devicePhones;
	ArrayAdapter<String> spinnerAdapter;
	int selectedDeviceId;
	/**
	 * Raw njTime and byTime from the last detail reply, kept even while the matching checkbox
	 * hides them.
	 */
	String inspectionTime;
	String insuranceTime;
	Button numberButton;
	Button simButton;
	Button settingButton;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car);
		prefs = getSharedPreferences("config", MODE_PRIVATE);

	    LinearLayout layout = (LinearLayout)findViewById(R.id.button_back);
	    layout.setOnClickListener(new CarFinishListener(this));

	    Button button = (Button) findViewById(R.id.button_history);
	    button.setOnClickListener(new CarHistoryListener(this));

		TextView txt = (TextView) findViewById(R.id.textView_Name);
		txt.setText(AppSettings.getInstance(CarActivity.this).getUserName());
		
		spinner = (Spinner) findViewById(R.id.spinner_mycar);

	    snEdit = (EditText) findViewById(R.id.editText_SN);
	    nameEdit = (EditText) findViewById(R.id.editText_Number);
	    phoneEdit = (EditText) findViewById(R.id.editText_sim);
	    distanceEdit = (EditText) findViewById(R.id.editText_Driving);
	    hireExpireEdit = (EditText) findViewById(R.id.editText_period);
	    inspectionEdit = (EditText) findViewById(R.id.editText_Inspection);
	    insuranceEdit = (EditText) findViewById(R.id.editText_Insurance);
	    inspectionCheck = (CheckBox) findViewById(R.id.checkBox_Inspection);
	    inspectionCheck.setOnCheckedChangeListener(new CarInspectionCheckListener(this));
	    insuranceCheck = (CheckBox) findViewById(R.id.checkBox_Insurance);
	    insuranceCheck.setOnCheckedChangeListener(new CarInsuranceCheckListener(this));

		// Missing keys default to unchecked. The flags are applied before any detail reply
		// arrives, so the detail branch can decide whether to show the dates.
		inspectionCheck.setChecked(prefs.getBoolean("Inspection", false));
		insuranceCheck.setChecked(prefs.getBoolean("Insurance", false));
		
		typeEdit = (EditText) findViewById(R.id.editText_type);
	
		numberButton = (Button) findViewById(R.id.button_number);
		simButton = (Button) findViewById(R.id.button_sim);
		settingButton = (Button) findViewById(R.id.button_setting);
				
		ApiRequest request = new ApiRequest(this, 0, true, "GetDeviceList");
		HashMap<String,Object> requestParams = new HashMap<String, Object>();
		requestParams.put("ID", AppSettings.getInstance(this).getUserId());
		requestParams.put("PageNo", "1");
		requestParams.put("PageCount", "1000");
		requestParams.put("TypeID", "0");
		requestParams.put("IsAll", true);
		request.setResponseListener(this);
		request.setParams(requestParams);
	
		numberButton.setOnClickListener(new CarNameSaveListener(this));
		simButton.setOnClickListener(new CarSimSaveListener(this));

		settingButton.setOnClickListener(new CarPhoneSettingListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
    	Intent intent = new Intent();
		String mima = AppSettings.getInstance(CarActivity.this).getPass();
		if (!TextUtils.isEmpty(mima)&&AppSettings.getInstance(this).getLock()) {
			intent.setClass(CarActivity.this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
	}
	
	@Override
	public void onResponse(String command, int type, String response) {
		if (type==0) {
			try {
				JSONObject rootObject = new JSONObject(response);
				int code = rootObject.getInt("state");
				if (code == 0) {
					JSONArray array = rootObject.getJSONArray("arr");
					int number = array.length();
					deviceNames = new String[number];
					deviceIds = new int[number];
					devicePhones = new String[number];
					for (int i=0; i<number; i++)
					{
						JSONObject object=array.getJSONObject(i);
						deviceNames[i] = object.getString("name");
						deviceIds[i] = object.getInt("id");
						devicePhones[i] = object.getString("phone");
					}
					// An ArrayAdapter built on an array wraps it in a fixed-size list backed by
					// that array. Later writes to deviceNames[i] therefore show after
					// notifyDataSetChanged without rebuilding the adapter. An empty reply gives an
					// empty spinner and no selection.
					spinnerAdapter = new ArrayAdapter<String>(this,R.layout.spinner_display_style,R.id.txtvwSpinner,deviceNames);
					spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
			        spinner.setAdapter(spinnerAdapter); 
			        spinner.setOnItemSelectedListener(this);
				} else {
					Toast.makeText(this, R.string.waring_internet_error, 3000).show();
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				Toast.makeText(this, R.string.waring_internet_error, Toast.LENGTH_LONG).show();
			}
		}
		else if (type==1)
		{
			try {
				JSONObject rootObject = new JSONObject(response);
				int code = rootObject.getInt("state");
				if (code == 0) {
				    snEdit.setText(rootObject.getString("sn"));
				    nameEdit.setText(rootObject.getString("name"));
				    phoneEdit.setText(rootObject.getString("phone"));
				    distanceEdit.setText(rootObject.getString("allDistance"));
				    hireExpireEdit.setText(rootObject.getString("hireExpireTime"));
				    typeEdit.setText(rootObject.getString("type"));
					// The dates go into the form only while their checkbox is on, but the times
					// are stored either way.
					if (inspectionCheck.isChecked())
						inspectionEdit.setText(rootObject.getString("njTime"));
				    inspectionTime = rootObject.getString("njTime");
					if (insuranceCheck.isChecked())
						insuranceEdit.setText(rootObject.getString("byTime"));
					insuranceTime = rootObject.getString("byTime");
				} else {	
					Toast.makeText(this, R.string.waring_internet_error, 3000).show();
				}
			} catch (JSONException ex) {
				// Unlike the list branch, a parse failure here only logs and shows no message, so
				// the previous device's values stay in the form.
				ex.printStackTrace();
			}
		}		
		else if (type==100)
		{
			// For these save replies 0 means success, the reverse of the password screen where 1
			// does; any other integer counts as a failure.
			int result = Integer.parseInt(response);
			if (result == 0) {
				Toast.makeText(this, R.string.save_sucessed, 3000)
						.show();
				// Updates the name in place. For example, saving "Van 2" while the third device is
				// selected replaces deviceNames[2], and the spinner label changes after the
				// notify.
				deviceNames[selectedIndex] = nameEdit.getText().toString().trim();
				spinnerAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, R.string.save_failed, 3000)
						.show();
			}
		}
		else if (type==101)
		{
			int result = Integer.parseInt(response);
			if (result == 0) {
				Toast.makeText(this, R.string.save_sucessed, 3000)
						.show();
				// Only the phone array changes; the spinner shows names, so its labels stay the
				// same.
				devicePhones[selectedIndex] = phoneEdit.getText().toString().trim();
				spinnerAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, R.string.save_failed, 3000)
						.show();
			}
		}
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int position, long id) {
		ApiRequest request = new ApiRequest(this, 1, true, "GetDeviceDetail");
		HashMap<String,Object> requestParams = new HashMap<String, Object>();
		requestParams.put("DeviceID", deviceIds[position]);
		// The index and id are recorded before the reply arrives, so later saves target this
		// device. The choice is also persisted to AppSettings below.
		selectedDeviceId = deviceIds[position];
		selectedIndex = position;
		requestParams.put("TimeZones", AppSettings.getInstance(this).getTimeZone());
		request.setResponseListener(this);
		request.setParams(requestParams);
		
		AppSettings.getInstance(this).setSelectedDevice(deviceIds[position]);
		AppSettings.getInstance(this).setSelectedDeviceName(deviceNames[position]);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}

}
