/*
 * Lists alarm messages page by page. loadAlarms sets up a "GetWarnList" request for the current
 * pageNo with 30 entries per page and marks loading. onResponse parses the JSON reply and turns
 * each entry into an AlarmMessage, choosing its display text by notificationType. It appends the
 * entries to alarmList and refreshes the adapter, which draws unread entries in a light color and
 * read ones in grey. A reply of any type other than 0 removes the entry at selectedPosition.
 * pageNo, totalPages and loading hold the paging state.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.jjdz.model.AlarmMessage;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmActivity extends Activity implements ResponseListener {

	private ListView listView;
	AlarmAdapter adapter;
	/**
	 * Backing list for AlarmAdapter. Replies of type 0 append to it and the delete branch removes
	 * from it; nothing here clears it, so earlier pages stay above later ones.
	 */
	private List<AlarmMessage> alarmList;
	/**
	 * 1-based page number, sent as PageNo; it starts at the first page.
	 */
	int pageNo = 1;
	/**
	 * Page count computed in onResponse from resSize; it stays 0 until the first successful reply.
	 */
	int totalPages;
	/**
	 * Index of the entry to delete; -1 means none. onResponse resets it to -1 after each removal.
	 */
	private int selectedPosition = -1;
	/**
	 * Set in loadAlarms and cleared at the start of onResponse, whether the reply succeeds, fails
	 * or is a delete.
	 */
	boolean loading = false;
	int visibleItemEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm);

	          
	    LinearLayout finishView = (LinearLayout)findViewById(R.id.button_back);
	    finishView.setOnClickListener(new AlarmCloseListener(this));
	    
	    alarmList = new LinkedList<AlarmMessage>();

		listView = (ListView) findViewById(R.id.listView_info);
		adapter = new AlarmAdapter(this);
		listView.setAdapter(adapter);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setTextFilterEnabled(true);
		listView.setOnScrollListener(new AlarmScrollListener(this));
		loadAlarms();
	}
	
	/**
	 * The page requested is whatever pageNo holds at call time. The PageCount of 30 must stay in
	 * step with the 30 that onResponse uses to compute totalPages.
	 */
	final void loadAlarms() {
		loading = true;
		ApiRequest request = new ApiRequest(this, 0, true,
				"GetWarnList");
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("ID", AppSettings.getInstance(this).getUserId());
		requestParams.put("PageNo", pageNo);
		requestParams.put("PageCount", 30);
		requestParams.put("TypeID", 0);
		requestParams.put("TimeZones", AppSettings.getInstance(this).getTimeZone() );
		request.setResponseListener(this);
		request.setParams(requestParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class AlarmAdapter extends BaseAdapter {

		private Context context;

		public AlarmAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return alarmList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout view;
			// A row is inflated only when no recycled view is offered; otherwise the recycled row
			// is refilled. That is why every text and color is set on each call: skipping one
			// would let the previous row's value show through.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(this.context);
				view = (RelativeLayout) inflater.inflate(
						R.layout.message_list_item, parent, false);
			} else {
				view = (RelativeLayout) convertView;
			}
						
			TextView textView = (TextView) view.findViewById(R.id.message_list_item_textView_Name);
			textView.setText(alarmList.get(position).name);
			// Unread entries get a near-white color and read ones grey, and all three texts follow
			// the same rule. read defaults to false and onResponse never sets it, so parsed
			// entries show as unread.
			if (alarmList.get(position).read!=true) {
				textView.setTextColor(Color.rgb(249,254,255));
			}
			else {
				textView.setTextColor(Color.rgb(96, 96, 96));
			}
			
			textView = (TextView) view.findViewById(R.id.message_list_item_textView_AlarmType);
			textView.setText(alarmList.get(position).alarmText);
			if (alarmList.get(position).read!=true) {
				textView.setTextColor(Color.rgb(249,254,255));
			}
			else {
				textView.setTextColor(Color.rgb(96, 96, 96));
			}

			textView = (TextView) view.findViewById(R.id.message_list_item_textView_Time);
			textView.setText(alarmList.get(position).createDate);
			if (alarmList.get(position).read!=true) {
				textView.setTextColor(Color.rgb(249,254,255));
			}
			else {
				textView.setTextColor(Color.rgb(96, 96, 96));
			}

			return view;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
    	Intent intent = new Intent();
		String mima = AppSettings.getInstance(AlarmActivity.this).getPass();
		if (!TextUtils.isEmpty(mima)&&AppSettings.getInstance(this).getLock()) {
			intent.setClass(AlarmActivity.this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
	}

	@Override
	public void onResponse(String command, int type, String response) {
		loading = false;
		if (type == 0) {
			try {
				JSONObject rootObject = new JSONObject(response);
				int code = rootObject.getInt("state");
				if (code == 0) {
					JSONArray array = rootObject.getJSONArray("arr");
					int resSize = rootObject.getInt("resSize");
					// Ceiling division by the page size of 30. For example, resSize 61 gives
					// (61+29)/30 = 3 pages, 60 gives 2, and 0 gives 0.
					totalPages = (resSize + 29)/30;
					int number = array.length();
					for (int i = 0; i < number; i++) {
						JSONObject object = array.getJSONObject(i);
						AlarmMessage am = new AlarmMessage();
						am.id = object.getInt("id");
						am.createDate = object.getString("createDate");
						am.name = object.getString("name");							
						// Types 0 to 15, 30 and 31 set alarmText. Type 0 shows geoName alone, and
						// types 1 and 2 put the alarmZoneIn or alarmZoneOut string before geoName
						// in brackets. Any other value leaves alarmText null, so that row's type
						// text shows empty.
						switch (object.getInt("notificationType"))
						{
							case 0: {
								am.alarmText = object.getString("geoName");
								break;
							}
							
							case 1: {
								am.alarmText = getResources().getString(R.string.alarmZoneIn) + "[" + object.getString("geoName") + "]";
								break;
							}
							
							case 2: {
								am.alarmText = getResources().getString(R.string.alarmZoneOut) + "[" + object.getString("geoName") + "]";
								break;
							}
							
							case 3: {
								am.alarmText = getResources().getString(R.string.alarmLowPower);
								break;
							}
							
							case 4: {
								am.alarmText = getResources().getString(R.string.alarmSpeeding);
								break;
							}
							
							case 5: {
								am.alarmText = getResources().getString(R.string.alarmSOS);
								break;
							}
							
							case 6: {
								am.alarmText = getResources().getString(R.string.alarmDisPower);
								break;
							}
							
							case 7: {
								am.alarmText = getResources().getString(R.string.alarmVibration);
								break;
							}
							
							case 8: {
								am.alarmText = getResources().getString(R.string.alarmDisplacement);
								break;
							}
							case 9: {
								am.alarmText = getResources().getString(R.string.alarmOffline);
								break;
							}
							case 10: {
								am.alarmText = getResources().getString(R.string.alarmFatigueDriving);
								break;
							}
							case 11: {
								am.alarmText = getResources().getString(R.string.alarmVSS);
								break;
							}
							case 12: {
								am.alarmText = getResources().getString(R.string.alarmOIL);
								break;
							}
							case 13: {
								am.alarmText = getResources().getString(R.string.alarmRoute);
								break;
							}
							case 14: {
								am.alarmText = getResources().getString(R.string.alarmStart);
								break;
							}
							case 15: {
								am.alarmText = getResources().getString(R.string.alarmMalfunction);
								break;
							}
							case 30: {
								am.alarmText = getResources().getString(R.string.alarmDoor);
								break;
							}
							case 31: {
								am.alarmText = getResources().getString(R.string.alarmBrake);
								break;
							}
						}
						alarmList.add(am);			
					}
					adapter.notifyDataSetChanged();
				} else if (code == 2002) {
					Toast.makeText(this, R.string.no_result, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, R.string.waring_error, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				Toast.makeText(this, R.string.waring_error, Toast.LENGTH_LONG).show();
			}

		} else // 删除
		{
			// Expects selectedPosition to hold a valid index when this reply arrives. It is then
			// set back to -1 so no entry stays marked.
			alarmList.remove(selectedPosition);
			selectedPosition = -1;
			adapter.notifyDataSetChanged();
		}
	}
}
