/*
 * Shows a paged list of commands sent to the selected device. onCreate wires a ListView to an
 * inner adapter that reads the shared commands list, then loadCommands sends a GetCommandList
 * request with request id 0 for page pageNo, 30 entries per page. onResponse turns each returned
 * entry into an AlarmMessage, appends it to commands and refreshes the adapter, so rows pile up
 * across pages rather than being replaced. Known server command names are swapped for localized
 * strings. On every resume the activity opens the unlock screen if a password is stored and the
 * lock flag is set.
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
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandActivity extends Activity implements ApiRequest.ResponseListener {
	
	/**
	 * Backing list shared with CommandListAdapter. Load responses append to it and the requestId
	 * != 0 branch removes from it, and each change is followed by notifyDataSetChanged.
	 */
	private List<AlarmMessage> commands;
	CommandListAdapter adapter;
	private ListView listView;
	int totalPages;
	/**
	 * Page number sent by loadCommands; it starts at 1.
	 */
	int pageNo = 1;
	int visibleItemEnd;
	private int selectedIndex = -1;
	/**
	 * Set true when a load request is built and cleared by any response, whatever its outcome.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_command);
		
		((LinearLayout) findViewById(R.id.button_back)).setOnClickListener(new CommandFinishListener(this));
		
		this.commands = new LinkedList<AlarmMessage>();
		this.listView = (ListView) findViewById(R.id.listView_info);
		this.adapter = new CommandListAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setCacheColorHint(Color.TRANSPARENT);
		this.listView.setTextFilterEnabled(true);
		this.listView.setOnScrollListener(new CommandScrollListener(this));
		
		// The first page is requested only after the list and adapter exist, so the response
		// always has an adapter to notify.
		loadCommands();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = new Intent();
		// The unlock screen opens only when the stored password is non-empty and the lock flag is
		// set. If either is missing, the list shows directly.
		if (!TextUtils.isEmpty(AppSettings.getInstance(this).getPass()) && AppSettings.getInstance(this).getLock()) {
			intent.setClass(this, JiesuoActivity.class);
			intent.putExtra("mima", AppSettings.getInstance(this).getPass());
			intent.putExtra("activity", "home");
			startActivity(intent);
		}
	}
	
	final void loadCommands() {
		this.loading = true;
		// Request id 0 marks a page load; onResponse treats every other id as a delete result.
		ApiRequest request = new ApiRequest(this, 0, true, "GetCommandList");
		HashMap<String, Object> arguments = new HashMap<String, Object>();
		arguments.put("DeviceID", AppSettings.getInstance(this).getSelectedDevice());
		arguments.put("PageNo", this.pageNo);
		// This page size must match the divisor used for totalPages in onResponse.
		arguments.put("PageCount", 30);
		arguments.put("TimeZone", AppSettings.getInstance(this).getTimeZone());
		// The response listener is attached before the parameters are set.
		request.setResponseListener(this);
		request.setParams(arguments);
	}

	@Override
	public void onResponse(String apiName, int requestId, String result) {
		this.loading = false;
		if (requestId != 0) {
			// delete error item
			this.commands.remove(this.selectedIndex);
			this.selectedIndex = -1;
			this.adapter.notifyDataSetChanged();
		} else { // load
			try {
				JSONObject rootObject = new JSONObject(result);
				int state = rootObject.getInt("state");
				if (state == 0) {
					JSONArray array = rootObject.getJSONArray("commandArr");
					// Ceiling division by the page size: resSize 61 gives (61 + 29) / 30 = 3
					// pages, 60 gives 2, and 0 gives 0.
					this.totalPages = (rootObject.getInt("resSize") + 29) / 30;
					AlarmMessage item = null;
					int length = array.length();
					for (int i = 0; i < length; i++) {
						JSONObject jobject = array.getJSONObject(i);
						item = new AlarmMessage();
						item.id = jobject.getInt("id");
						item.createDate = getResources().getString(R.string.sendtime) + ":"
								+ jobject.getString("sendDate");
						// Every row carries the currently selected device's name. From the entry
						// itself only the id, dates and command name are read.
						item.name = AppSettings.getInstance(this).getSelectedDeviceName();
						item.alarmText = localizeCommandName(jobject.getString("commandName"));
						String responseDate = jobject.getString("responseDate");
						// An empty responseDate leaves extra unset, so that row shows no response
						// time.
						if (responseDate.length() > 0) {
							item.extra = getResources().getString(R.string.responsetime) + ":"
									+ jobject.getString("responseDate");
						}
						this.commands.add(item);
					}
					this.adapter.notifyDataSetChanged();
				} else {
					// State 2002 shows the "no result" message and any other nonzero state shows
					// the generic error. In both cases the list is left as it was.
					if (state == 2002) {
						Toast.makeText(this, R.string.no_result, 3000).show();
					} else {
						Toast.makeText(this, R.string.waring_error, 3000).show();
					}
				}
			} catch (JSONException e) {
				// loading was already cleared at the top, so a malformed reply still ends the
				// load.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps a fixed set of server command names to string resource keys and returns the localized
	 * text. A name outside the set comes back unchanged.
	 */
	private String localizeCommandName(String commandName) {
		String remoteKey = null;
		if (commandName.equals("远程启动")) {
        	remoteKey = "remote_start";
        } else if (commandName.equals("远程熄火")) {
        	remoteKey = "remote_flameout";
        } else if (commandName.equals("远程开锁")) {
        	remoteKey = "remote_unlock";
        } else if (commandName.equals("远程关锁")) {
        	remoteKey = "remote_lock";
        } else if (commandName.equals("开后尾箱")) {
        	remoteKey = "open_tail_box";
        } else if (commandName.equals("寻车")) {
        	remoteKey = "car_search";
        } else if (commandName.equals("修改密码")) {
        	remoteKey = "change_password";
        } else if (commandName.equals("恢复密码")) {
        	remoteKey = "recovery_password";
        } else if (commandName.equals("静音")) {
        	remoteKey = "mute";
        } else if (commandName.equals("PKE远程启动")) {
        	remoteKey = "pke_remote_start";
        } else if (commandName.equals("PKE远程熄火")) {
        	remoteKey = "pke_remote_flameout";
        } else if (commandName.equals("PKE撤防")) {
        	remoteKey = "pke_remote_unlock";
        } else if (commandName.equals("PKE设防")) {
        	remoteKey = "pke_remote_lock";
        } else if (commandName.equals("PKE开后尾箱")) {
        	remoteKey = "pke_open_tail_box";
        }
		if (remoteKey != null) {
			try {
				// getIdentifier returns 0 for a key that is not among the resources. getString(0)
				// then throws, and the catch keeps the original name.
				int keyId = getResources().getIdentifier(remoteKey, "string", getPackageName());
				commandName = getResources().getString(keyId);
			} catch (Exception e) {
				// keep the untranslated command name
			}
		}
		return commandName;
	}
	
	
	/**
	 * Adapter over the activity's commands list. getItem and getItemId both return the position,
	 * so callers look rows up in commands themselves.
	 */
	class CommandListAdapter extends BaseAdapter {
		private Context context;

		public CommandListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return CommandActivity.this.commands.size();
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
			// A recycled row is reused as it is. Every text field below is set on each call,
			// including a possibly null extra, so no stale text from an earlier row survives.
			RelativeLayout view = (RelativeLayout) convertView;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(this.context);
				view = (RelativeLayout) inflater.inflate(R.layout.message_list_item, parent, false);
			}

			TextView tv = (TextView) view.findViewById(R.id.message_list_item_textView_Name);
			tv.setText(CommandActivity.this.commands.get(position).name);
			// Rows marked read are drawn grey and unread ones near white; the same rule colours
			// the alarm type below.
			if (CommandActivity.this.commands.get(position).read) {
				tv.setTextColor(Color.rgb(96, 96, 96));
			} else {
				tv.setTextColor(Color.rgb(249, 254, 255));
			}

			tv = (TextView) view.findViewById(R.id.message_list_item_textView_AlarmType);
			tv.setText(CommandActivity.this.commands.get(position).alarmText);
			if (CommandActivity.this.commands.get(position).read) {
				tv.setTextColor(Color.rgb(96, 96, 96));
			} else {
				tv.setTextColor(Color.rgb(249, 254, 255));
			}

			tv = (TextView) view.findViewById(R.id.message_list_item_textView_Time);
			tv.setText(CommandActivity.this.commands.get(position).createDate);

			tv = (TextView) view.findViewById(R.id.message_list_item_textView_ReTime);
			tv.setText(CommandActivity.this.commands.get(position).extra);

			return view;
		}
	}
}
