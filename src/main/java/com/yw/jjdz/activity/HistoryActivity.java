/*
 * Picks a time range for history lookup. Three radio buttons choose today, yesterday or a custom
 * range, and four read-only fields show the start and end date and time. onClick sets startDate,
 * endDate, both Calendars and the fields together; the field click listeners and
 * HistoryQueryListener are each given this activity. onResponse checks the server reply and, when
 * it lists devices, stores the raw reply in AppSettings.cache and opens HistoryViewActivity.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends Activity implements View.OnClickListener, ApiRequest.ResponseListener {
	
	private RadioButton todayRadio;
	private RadioButton yesterdayRadio;
	private RadioButton customRadio;
	
	private Button queryButton;
	EditText startDateInput;
	EditText startTimeInput;
	EditText endDateInput;
	EditText endTimeInput;
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	Date startDate;
	Date endDate;
	/**
	 * dateFormat and timeFormat fill the four fields. timeFormat drops seconds, so an end time of
	 * 23:59:59 shows as 23:59.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history);
		
		findViewById(R.id.button_back).setOnClickListener(new HistoryFinishListener(this));

		this.todayRadio = (RadioButton) findViewById(R.id.radioButton_today);
		this.yesterdayRadio = (RadioButton) findViewById(R.id.radioButton_yesterday);
		this.customRadio = (RadioButton) findViewById(R.id.radioButton_customer);
	
		this.todayRadio.setOnClickListener(this);
		this.yesterdayRadio.setOnClickListener(this);
		this.customRadio.setOnClickListener(this);

		this.queryButton = (Button) findViewById(R.id.mychildhistory_button);
		this.queryButton.setOnClickListener(new HistoryQueryListener(this));
		
		this.startDateInput = (EditText) findViewById(R.id.mychildhistory_editText_startdate);
		this.startTimeInput = (EditText) findViewById(R.id.mychildhistory_editText_starttime);
		this.endDateInput = (EditText) findViewById(R.id.mychildhistory_editText_enddate);
		this.endTimeInput = (EditText) findViewById(R.id.mychildhistory_editText_endtime);
		// The fields take neither focus nor a cursor, so a tap reaches their click listeners
		// instead of opening the soft keyboard.
		this.startDateInput.setCursorVisible(false);
		this.startDateInput.setFocusable(false);
		this.startDateInput.setFocusableInTouchMode(false);
		this.startTimeInput.setCursorVisible(false);
		this.startTimeInput.setFocusable(false);
		this.startTimeInput.setFocusableInTouchMode(false);
		this.endDateInput.setCursorVisible(false);
		this.endDateInput.setFocusable(false);
		this.endDateInput.setFocusableInTouchMode(false);
		this.endTimeInput.setCursorVisible(false);
		this.endTimeInput.setFocusable(false);
		this.endTimeInput.setFocusableInTouchMode(false);
		this.startDateInput.setOnClickListener(new StartDateClickListener(this));
		this.startTimeInput.setOnClickListener(new StartTimeClickListener(this));
		this.endDateInput.setOnClickListener(new EndDateClickListener(this));
		this.endTimeInput.setOnClickListener(new EndTimeClickListener(this));

		// Starts in today mode so the fields and Calendars hold a range before the user picks
		// anything.
		this.onClick(this.todayRadio);
	}

	@Override
	public void onClick(View view) {
		// Each branch checks exactly one radio button. Today and yesterday also disable the four
		// fields; custom enables them.
		if (view == this.todayRadio) {
			this.todayRadio.setChecked(true);
			this.yesterdayRadio.setChecked(false);
			this.customRadio.setChecked(false);
			this.startDateInput.setEnabled(false);
			this.startTimeInput.setEnabled(false);
			this.endDateInput.setEnabled(false);
			this.endTimeInput.setEnabled(false);
			
			// Today runs from midnight to the end of the current minute. At 14:37:12 the range is
			// 00:00:00 to 14:37:59 of the same day.
			this.startDate = new Date();
			this.startDate.setHours(0);
			this.startDate.setMinutes(0);
			this.startDate.setSeconds(0);
			
			this.endDate = new Date();
			this.endDate.setSeconds(59);

			this.startDateInput.setText(dateFormat.format(this.startDate));
			this.startTimeInput.setText(timeFormat.format(this.startDate));
			this.endDateInput.setText(dateFormat.format(this.endDate));
			this.endTimeInput.setText(timeFormat.format(this.endDate));
			
			this.startCalendar.setTime(this.startDate);
			this.endCalendar.setTime(this.endDate);
		} else if (view == this.yesterdayRadio) {
			this.todayRadio.setChecked(false);
			this.yesterdayRadio.setChecked(true);
			this.customRadio.setChecked(false);
			this.startDateInput.setEnabled(false);
			this.startTimeInput.setEnabled(false);
			this.endDateInput.setEnabled(false);
			this.endTimeInput.setEnabled(false);

			// Yesterday is built as today 00:00:00 to 23:59:59, then both ends move back one day
			// through the Calendars. On the first of a month this lands on the last day of the
			// previous month.
			this.startDate = new Date();
			this.startDate.setHours(0);
			this.startDate.setMinutes(0);
			this.startDate.setSeconds(0);
			
			this.endDate = new Date();
			this.endDate.setHours(23);
			this.endDate.setMinutes(59);
			this.endDate.setSeconds(59);
						
			this.startCalendar.setTime(this.startDate);
			this.startCalendar.add(Calendar.DAY_OF_YEAR, -1);
			this.endCalendar.setTime(this.endDate);
			this.endCalendar.add(Calendar.DAY_OF_YEAR, -1);
			// The Dates are read back from the shifted Calendars, so the fields below show
			// yesterday. Today mode instead copies the Dates into the Calendars after filling the
			// fields.
			this.startDate = this.startCalendar.getTime();
			this.endDate = this.endCalendar.getTime();
			
			this.startDateInput.setText(dateFormat.format(this.startDate));
			this.startTimeInput.setText(timeFormat.format(this.startDate));
			this.endDateInput.setText(dateFormat.format(this.endDate));
			this.endTimeInput.setText(timeFormat.format(this.endDate));
		} else if (view == this.customRadio) {
			// Custom mode only enables the fields. The range left by the previous mode stays as
			// the starting value.
			this.todayRadio.setChecked(false);
			this.yesterdayRadio.setChecked(false);
			this.customRadio.setChecked(true);
			this.startDateInput.setEnabled(true);
			this.startTimeInput.setEnabled(true);
			this.endDateInput.setEnabled(true);
			this.endTimeInput.setEnabled(true);
		}
	}
	
	@Override
	public void onResponse(String apiName, int requestId, String result) {
		try {
			JSONObject rootObject = new JSONObject(result);
			int errorCode = rootObject.getInt("state");
			JSONArray deviceArray = null;
			// Only state 0 reads the devices array. Any other state leaves it null, which counts
			// as zero results, so for example state 2002 shows "no result".
			if (errorCode == 0) {
				deviceArray = rootObject.getJSONArray("devices");
			}
			int length = deviceArray != null ? deviceArray.length() : 0;
			if (length == 0) {
				Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, HistoryViewActivity.class);
				// The whole raw reply, not just the device array, goes into the static cache
				// before the next screen starts.
				AppSettings.cache = result;
				startActivity(intent);
			}
		} catch (JSONException e) {
			// An unparseable response shows the same "no result" message.
			e.printStackTrace();
			Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
		}
	}
}
