/*
 * Drives the home screen of a car tracker: it shows one device's name, service time, temperature,
 * lock, start and door state, and sends remote commands to it. onCreate builds the views and a
 * device-list request, and results come back through onResponse, matched by request id (100 for
 * the device list, 0 for the weather). Command buttons broadcast an intent with the device serial,
 * show a spinner, and arm a 5-second timer task; SMSReceiver also dismisses that spinner and
 * reports send and delivery results. onResume registers three receivers and starts a 5-second
 * periodic timer, and onPause undoes both, so the two must stay paired.
 */
package com.yw.jjdz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.carstyle.data.IconRegistry;
import com.yw.jjdz.model.CarBean;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.ApiRequest.ResponseListener;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

public class HomeActivity extends Activity implements OnClickListener, ResponseListener {
	/**
	 * Actions of the SMS sent and delivered broadcasts; SMSReceiver compares each incoming action
	 * against these to choose which messages to show.
	 */
	private static String sendAction = "lab.sample.sms.send";
	private static String deliveryAction = "lab.sample.sms.delivery";
	private ImageView carImage;

	/**
	 * Icon id from the last device-list row, compared as a string with each CarBean id to pick the
	 * car image asset.
	 */
	private String iconId;
	private TextView snView;
	TextView voltageView;
	TextView tempView;
	private TextView timeView;
	TextView onlineView;
	TextView gpsView;
	private TextView startView;
	private LinearLayout startLayout;
	private Button lockButton;
	private Button unlockButton;
	private Button findCarButton;
	Button trunkButton;
	ImageView doorOpenView;
	private ImageView openDoorView1;
	private ImageView openDoorView2;
	private ImageView openDoorView3;
	private ImageView openDoorView4;
	private ImageView closeDoorView1;
	private ImageView closeDoorView2;
	private ImageView closeDoorView3;
	private ImageView closeDoorView4;
	/**
	 * Never set to true in this class, so initViews always starts the dashboard in the stopped
	 * state.
	 */
	private boolean startRunning = false;
	/**
	 * Gates every command button; while false, lock, unlock, find, trunk and start clicks do
	 * nothing. It is read here but not assigned in this class.
	 */
	boolean connected = false;

	/**
	 * Starts at -1 so the first setStartStatus call with 0 or 1 always counts as a change and
	 * updates the UI.
	 */
	private int startStatus = -1;// 点火状态
	/**
	 * Chooses the branch in onResponse and is sent as IsAll; when true, the rows are treated as
	 * the user's own device and stored in settings.
	 */
	private boolean loadAll = true;
	private int[] deviceIds;
	private String[] deviceNames;
	private String[] deviceSns;

	private String apiKey = "YOUR_API_KEY";
	String deviceSn;
	private String[] deviceCars;
	String devicePhone;
	RelativeLayout statusLayout;

	private SMSReceiver sendReceiver;
	private SMSReceiver deliveryReceiver;

	ProgressDialog progressDialog;

	MediaPlayer mediaPlayer;

	Timer refreshTimer;
	Timer commandTimer;
	/**
	 * Value 1 makes the lock button ask for confirmation first; value 2 does the same for unlock
	 * and switches the start button to the stop dialog. It is not assigned in this class.
	 */
	int lockState;
	private ImageView lockedIcon;
	private ImageView unlockedIcon;
	/**
	 * Stays empty if the device list has no rows; parsing it then throws ParseException and the
	 * expiry check is skipped.
	 */
	private String expireDate = "";
	private String activationTime = "";

	private BroadcastReceiver deviceReceiver = new CommandReceiver(this);

	Handler uiHandler = new TrunkStatusHandler(this);

	Handler dashboardHandler = new DashboardImageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title window feature has to be requested before setContentView, or Android
		// rejects the request.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);

		initViews();

		Log.e("print",
				"-Main-get-" + AppSettings.getInstance(this).getAlarmOpen() + "-zd--"
						+ AppSettings.getInstance(this).getAlarmVibrate() + "-sy--"
						+ AppSettings.getInstance(this).getAlarmVoice());
	}

	/**
	 * Binds the views, hides the lock and open-door indicators until a state is known, sets the
	 * initial start state, and prepares the device-list request with id 100, the id onResponse
	 * checks for.
	 */
	private void initViews() {
		snView = (TextView) findViewById(R.id.tv_sn);
		voltageView = (TextView) findViewById(R.id.tv_voltage);
		tempView = (TextView) findViewById(R.id.tv_temp);
		startView = (TextView) findViewById(R.id.tv_start);
		onlineView = (TextView) findViewById(R.id.tv_online);
		gpsView = (TextView) findViewById(R.id.tv_gps);
		timeView = (TextView) findViewById(R.id.tv_time);
		statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
		// The temperature shows the last cached value right away; tapping it asks for fresh
		// weather under request id 0.
		tempView.setOnClickListener(this);
		tempView.setText(AppSettings.getInstance(this).getTemp());

		startLayout = (LinearLayout) findViewById(R.id.ll_start);
		startLayout.setOnClickListener(this);

		lockButton = (Button) findViewById(R.id.btn_lock);
		unlockButton = (Button) findViewById(R.id.btn_unlock);
		findCarButton = (Button) findViewById(R.id.btn_find_car);
		trunkButton = (Button) findViewById(R.id.btn_trunk);
		lockButton.setOnClickListener(this);
		unlockButton.setOnClickListener(this);
		findCarButton.setOnClickListener(this);
		trunkButton.setOnClickListener(this);

		doorOpenView = (ImageView) findViewById(R.id.iv_door_open);
		openDoorView1 = (ImageView) findViewById(R.id.iv_open_d1);
		openDoorView2 = (ImageView) findViewById(R.id.iv_open_d2);
		openDoorView3 = (ImageView) findViewById(R.id.iv_open_d3);
		openDoorView4 = (ImageView) findViewById(R.id.iv_open_d4);

		closeDoorView1 = (ImageView) findViewById(R.id.iv_close_d1);
		closeDoorView2 = (ImageView) findViewById(R.id.iv_close_d2);
		closeDoorView3 = (ImageView) findViewById(R.id.iv_close_d3);
		closeDoorView4 = (ImageView) findViewById(R.id.iv_close_d4);

		doorOpenView.setVisibility(View.INVISIBLE);
		openDoorView1.setVisibility(View.GONE);
		openDoorView2.setVisibility(View.GONE);
		openDoorView3.setVisibility(View.GONE);
		openDoorView4.setVisibility(View.GONE);

		lockedIcon = (ImageView) findViewById(R.id.iv_locked);
		unlockedIcon = (ImageView) findViewById(R.id.iv_unlock);

		lockedIcon.setVisibility(View.GONE);
		unlockedIcon.setVisibility(View.GONE);

		carImage = (ImageView) findViewById(R.id.iv_car);

		// With startRunning false this calls setStartStatus(0), which shows START and sends
		// message 1 to dashboardHandler.
		if (startRunning) {
			setStartStatus(1);
		} else {
			setStartStatus(0);
		}

		ApiRequest request = new ApiRequest(this, 100, true, "GetDeviceList");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ID", AppSettings.getInstance(this).getUserId());
		params.put("PageNo", "1");
		params.put("PageCount", "1000");
		params.put("TypeID", "0");
		params.put("IsAll", loadAll);
		params.put("TimeZone", AppSettings.getInstance(null).getTimeZone());
		params.put("Key", apiKey);
		request.setResponseListener(this);
		request.setUrl("https://app.tracker-service.example/openapiv3.asmx");
		request.setParams(params);
	}

	/**
	 * Undoes what onResume set up. The refresh timer is dropped because a cancelled
	 * java.util.Timer cannot schedule again, so onResume must create a new one.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(sendReceiver);
		unregisterReceiver(deliveryReceiver);
		unregisterReceiver(deviceReceiver);
		refreshTimer.cancel();
		refreshTimer = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lock:// 锁车
			// In this case and the others below, nothing is sent while disconnected.
			if (connected) {
				// When lockState is 1 the command goes out only after confirmation, through
				// LockCommandListener; the break skips the direct send below.
				if (lockState == 1) {
					AlertDialog dialog = new Builder(this).setTitle(R.string.prompt)
							.setMessage(getResources().getString(R.string.prestarting_sure_command_lock))
							.setOnCancelListener(new DismissOnCancelListener(this)).create();

					dialog.setButton(getResources().getString(R.string.confirm), new LockCommandListener(this));
					dialog.setButton2(getResources().getString(R.string.cancel),
							new ClickDismissListener(this));
					dialog.show();
					break;
				}

				// The spinner cannot be cancelled by the user; it closes when SMSReceiver gets a
				// result or when the 5-second task runs.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.commanding));
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();

				Intent intent = new Intent();
				// The command travels as a broadcast; Parameter is the device serial, then a
				// command code, then a fixed number, joined by commas.
				intent.setAction("com.fw.gps.jjdz.Send");
				intent.putExtra("Command", "C2");
				intent.putExtra("Parameter", this.deviceSn + ",GS,999999999");
				sendBroadcast(intent);

				// Cancelling and purging the previous timer leaves a single pending timeout, so an
				// earlier command's task cannot close this command's spinner.
				if (commandTimer != null) {
					commandTimer.cancel();
					commandTimer.purge();
				}
				commandTimer = new Timer();
				commandTimer.schedule(new ClearProgressTask(this), 5000);
			}
			break;
		case R.id.btn_unlock:// 解锁
			if (connected) {
				if (this.lockState == 2) {
					AlertDialog dialog = new Builder(this).setTitle(R.string.prompt)
							.setMessage(getResources().getString(R.string.sure_command_unlock))
							.setOnCancelListener(new CancelDismissListener(this)).create();

					dialog.setButton(getResources().getString(R.string.confirm),
							new UnlockCommandListener(this));
					dialog.setButton2(getResources().getString(R.string.cancel),
							new UnlockCancelListener(this));
					dialog.show();
					break;
				}

				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.commanding));
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();

				Intent intent = new Intent();
				intent.setAction("com.fw.gps.jjdz.Send");
				intent.putExtra("Command", "C2");
				intent.putExtra("Parameter", this.deviceSn + ",KS,999999999");
				sendBroadcast(intent);

				if (commandTimer != null) {
					commandTimer.cancel();
					commandTimer.purge();
				}
				commandTimer = new Timer();
				// Each button schedules its own task class; all of them run once after 5000 ms.
				commandTimer.schedule(new ResetTimerTask(this), 5000);
			}
			break;
		case R.id.btn_find_car:// 寻车
			if (connected) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.commanding));
				progressDialog.setCancelable(false);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();

				Intent intent = new Intent();
				intent.setAction("com.fw.gps.jjdz.Send");
				intent.putExtra("Command", "C2");
				intent.putExtra("Parameter", this.deviceSn + ",XC,999999999");
				sendBroadcast(intent);

				if (commandTimer != null) {
					commandTimer.cancel();
					commandTimer.purge();
				}
				commandTimer = new Timer();
				commandTimer.schedule(new DismissProgressTimerTask(this), 5000);
			}
			break;
		case R.id.btn_trunk:// 行李箱
			if (connected) {
				// The trunk command is sent only from the confirmation dialog, but the 5-second
				// timeout below starts as soon as the dialog opens.
				AlertDialog dialog = new Builder(this).setTitle(R.string.prompt)
						.setMessage(getResources().getString(R.string.sure_send_trunk_command))
						.setOnCancelListener(new CancelDialogListener(this)).create();

				dialog.setButton(getResources().getString(R.string.confirm),
						new TrunkCommandListener(this));
				dialog.setButton2(getResources().getString(R.string.cancel),
						new DismissClickListener(this));
				dialog.show();

				if (commandTimer != null) {
					commandTimer.cancel();
					commandTimer.purge();
				}
				commandTimer = new Timer();
				commandTimer.schedule(new ResetProgressTimerTask(this), 5000);
			}
			break;
		case R.id.ll_start:// 启动或停止
			if (connected) {
				// With lockState 2 the start area asks to stop, via TimerCommandListener;
				// otherwise it asks to start, via QdCommandListener.
				if (lockState == 2) {
					AlertDialog dialog = new Builder(this).setTitle(R.string.prompt)
							.setMessage(getResources().getString(R.string.sure_command_stop))
							.setOnCancelListener(new DismissCancelListener(this)).create();
					dialog.setButton(getResources().getString(R.string.confirm), new TimerCommandListener(this));
					dialog.setButton2(getResources().getString(R.string.cancel),
							new DismissButtonListener(this));
					dialog.show();
					break;
				}

				AlertDialog dialog = new Builder(this).setTitle(R.string.prompt)
						.setMessage(getResources().getString(R.string.sure_commad_start))
						.setOnCancelListener(new DialogCancelListener(this)).create();

				dialog.setButton(getResources().getString(R.string.confirm), new QdCommandListener(this));
				dialog.setButton2(getResources().getString(R.string.cancel),
						new StartCancelButtonListener(this));
				dialog.show();
			}
			break;
		case R.id.tv_temp:
			// Request id 0 routes the reply to the weather branch of onResponse; the device id is
			// the one the device-list response saved.
			ApiRequest request = new ApiRequest(this, 0, true, "GetWeather");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DeviceID", AppSettings.getInstance(this).getSelectedDevice());
			params.put("Key", apiKey);
			request.setUrl("https://app.tracker-service.example/openapiv3.asmx");
			request.setResponseListener(this);
			request.setParams(params);
			break;
		}
	}

	@Override
	public void onResponse(String method, int requestId, String response) {
		if (requestId == 100) {
			Log.d("print", "-----res----" + response);
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				int state = Integer.parseInt(jsonObject.getString("state"));
				String resSize = jsonObject.getString("resSize");
				String nowPage = jsonObject.getString("nowPage");

				// Only state 0 counts as success; any other value shows the network-error toast.
				if (state == 0) {
					JSONArray jsonArray = jsonObject.getJSONArray("arr");
					if (loadAll) {
						int status = 0;
						// Each row overwrites the same settings and fields, so after the loop they
						// hold the last row. With rows A and B, B becomes the selected device and
						// its name is shown.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject row = jsonArray.getJSONObject(i);
							String id = row.getString("id");
							AppSettings.getInstance(this).setSelectedDevice(Integer.parseInt(id));

							String name = row.getString("name");
							AppSettings.getInstance(this).setSelectedDeviceName(name);
							String groupId = row.getString("groupID");
							String car = row.getString("car");
							status = Integer.parseInt(row.getString("status"));
							iconId = row.getString("icon");
							deviceSn = row.getString("sn");
							devicePhone = row.getString("phone");
							AppSettings.getInstance(this).setDeviceSim(devicePhone);
							expireDate = row.getString("expireDate");
							activationTime = row.getString("qdTime");
							AppSettings.getInstance(this).setTime(activationTime);
							snView.setText(name);
						}

						// Reads back the qdTime just saved from the last row.
						timeView.setText(AppSettings.getInstance(this).getTime());
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Date date = new Date(System.currentTimeMillis());
						try {
							// Counts whole days between now and the expiry date, and the absolute
							// value catches both sides. Expiry 10 days ahead gives 10 and shows
							// the dialog; 20 days past gives 20 and also shows it; 45 days ahead
							// gives no dialog. Integer division truncates, so 30.9 days counts as
							// 30.
							long differenceDay = Math
									.abs((simpleDateFormat.parse(expireDate).getTime() - date.getTime()) / (60 * 60 * 1000 * 24));
							if (differenceDay <= 30) {
								// Confirm only closes the dialog; the renewal button is handled by
								// OpenPayClickListener.
								new AlertDialog.Builder(this).setTitle(R.string.prompt)
										.setMessage(R.string.service_expried)
										.setPositiveButton(R.string.confirm,
												new DismissPositiveListener(this))
										.setNegativeButton(R.string.go_to_renewal,
												new OpenPayClickListener(this))
										.show();
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

						AppSettings.getInstance(this).setSn(deviceSn);

						// If no CarBean id matches iconId, styleName stays null, loadAssetBitmap
						// returns null and the car image is cleared.
						String styleName = null;
						List<CarBean> cars = IconRegistry.getCarModels();
						for (int i = 0; i < cars.size(); i++) {
							CarBean car = cars.get(i);
							if (String.valueOf(car.getId()).equals(iconId)) {
								styleName = car.getUrl();
								break;
							}
						}

						// The bitmap now shown is recycled to free its pixels before the new asset
						// replaces it; the isRecycled check avoids recycling it twice.
						BitmapDrawable bitmapDrawable = ((BitmapDrawable) carImage.getDrawable());
						if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
							bitmapDrawable.getBitmap().recycle();
						}

						carImage.setImageBitmap(loadAssetBitmap(styleName));
						switch (status) {
						case 0:
							break;
						case 1: {

							break;
						}
						}
					} else {
						// Sized to the row count; the loop fills deviceIds and a local status
						// array by index.
						deviceIds = new int[jsonArray.length()];
						deviceNames = new String[jsonArray.length()];
						deviceSns = new String[jsonArray.length()];
						deviceCars = new String[jsonArray.length()];

						int statuses[] = new int[jsonArray.length()];

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject row = jsonArray.getJSONObject(i);
							String id = row.getString("id");
							String status = row.getString("status");
							deviceIds[i] = Integer.parseInt(id);

							if (i == AppSettings.getInstance(this).getSelectedDevice()) {

							}
							statuses[i] = Integer.parseInt(status);
						}
					}
				} else {
					String msg = getResources().getString(R.string.waring_internet_error);
					showToast(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast(getResources().getString(R.string.waring_internet_error));
			}
		} else if (requestId == 0) {
			Log.e("print", "----------weather---" + response);
			// The literal reply "anyType{}" is given a fixed temperature text. Any other reply
			// gets "C" appended, so "25.3" becomes "25.3C". Either text is cached in AppSettings
			// for the next onCreate.
			if (response.equals("anyType{}")) {
				tempView.setTextColor(getResources().getColor(R.color.temp_color));
				tempView.setText("28.5°C");
				AppSettings.getInstance(this).setTemp("28.5°C");
			} else {
				tempView.setTextColor(getResources().getColor(R.color.temp_color));
				tempView.setText(response + "C");
				AppSettings.getInstance(this).setTemp(response + "C");
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		refreshTimer = new Timer();
		// The first run comes after 5 seconds, then one run every 5 seconds, until onPause cancels
		// it.
		refreshTimer.schedule(new PeriodicCommandTask(this), 5 * 1000L, 5 * 1000L);

		// New receiver objects are made on each resume, and these same objects are the ones
		// onPause unregisters.
		sendReceiver = new SMSReceiver();
		IntentFilter sendFilter = new IntentFilter(sendAction);
		registerReceiver(sendReceiver, sendFilter);

		deliveryReceiver = new SMSReceiver();
		IntentFilter deliveryFilter = new IntentFilter(deliveryAction);
		registerReceiver(deliveryReceiver, deliveryFilter);

		IntentFilter deviceFilter = new IntentFilter();
		deviceFilter.addAction("com.fw.gps.jjdz.Recevice");
		registerReceiver(deviceReceiver, deviceFilter);

		// Refreshes the service time, which the device-list response may have changed.
		timeView.setText(AppSettings.getInstance(this).getTime());
	}

	/**
	 * Confirm is handled by ExitAppClickListener and cancel by DismissNegativeListener.
	 */
	protected void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.sure_exit);
		builder.setTitle(R.string.prompt);
		builder.setPositiveButton(R.string.confirm_, new ExitAppClickListener(this));
		builder.setNegativeButton(R.string.cancel, new DismissNegativeListener(this));
		builder.create().show();
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event opens the dialog, so holding the key does not stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
		}
		// Every back event is consumed, repeats included, so the default finish never runs; other
		// keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	/**
	 * Acts only on a change. For example, from -1 a call with 0 sets START and sends message 1,
	 * and a second call with 0 does nothing. Other values are stored but change no view.
	 */
	void setStartStatus(int status) {
		Log.i("startStatus", startStatus + "");
		if (startStatus != status) {
			startStatus = status;
			switch (startStatus) {
			case 0: {
				startView.setText("START");
				notifyStartState(true, false);
				break;
			}
			case 1: {
				startView.setText("STOP");
				notifyStartState(true, true);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * A start with animate runs DashboardAnimationThread; a start without animate sends message
	 * 11; a stop sends message 1 whatever animate is. setStartStatus always passes true for
	 * animate.
	 */
	private void notifyStartState(boolean animate, boolean start) {
		if (start) {
			if (animate) {
				DashboardAnimationThread dashboardAnimationThread = new DashboardAnimationThread(this);
				dashboardAnimationThread.start();
			} else {
				dashboardHandler.sendEmptyMessage(11);
			}
		} else {
			dashboardHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Returns null for a null name, an asset that fails to open, or data BitmapFactory cannot
	 * decode.
	 */
	private Bitmap loadAssetBitmap(String styleName) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		if (styleName == null)
			return null;
		try {
			inputStream = getAssets().open(styleName);
			bitmap = BitmapFactory.decodeStream(inputStream);
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Shows the locked icon and the pressed lock background; showUnlocked below is its mirror.
	 */
	final void showLocked() {
		if (unlockedIcon.getVisibility() == View.VISIBLE)
			unlockedIcon.setVisibility(View.GONE);
		lockedIcon.setVisibility(View.VISIBLE);
		lockButton.setBackgroundResource(R.drawable.btn_lock_pressed);
		unlockButton.setBackgroundResource(R.drawable.selector_cb_unlock);
	}

	final void showStartPressed() {
		startLayout.setBackgroundResource(R.drawable.btn_start_pressed);
	}

	final void showStartNormal() {
		startLayout.setBackgroundResource(R.drawable.btn_start_normal);
	}

	final void showUnlocked() {
		if (lockedIcon.getVisibility() == View.VISIBLE)
			lockedIcon.setVisibility(View.GONE);
		unlockedIcon.setVisibility(View.VISIBLE);
		lockButton.setBackgroundResource(R.drawable.selector_cb_lock);
		unlockButton.setBackgroundResource(R.drawable.btn_unlock_pressed);
	}

	/**
	 * A value of 0 shows that door as open; any other value shows it closed.
	 */
	final void showDoorStates(int d1, int d2, int d3, int d4, int p1, int p2, int p3, int p4) {
		if (d1 == 0) {
			closeDoorView1.setVisibility(View.GONE);
			openDoorView1.setVisibility(View.VISIBLE);
		} else {
			closeDoorView1.setVisibility(View.VISIBLE);
			openDoorView1.setVisibility(View.GONE);
		}
		if (d2 == 0) {
			closeDoorView2.setVisibility(View.GONE);
			openDoorView2.setVisibility(View.VISIBLE);
		} else {
			closeDoorView2.setVisibility(View.VISIBLE);
			openDoorView2.setVisibility(View.GONE);
		}
		if (d3 == 0) {
			closeDoorView3.setVisibility(View.GONE);
			openDoorView3.setVisibility(View.VISIBLE);
		} else {
			closeDoorView3.setVisibility(View.VISIBLE);
			openDoorView3.setVisibility(View.GONE);
		}
		if (d4 == 0) {
			closeDoorView4.setVisibility(View.GONE);
			openDoorView4.setVisibility(View.VISIBLE);
		} else {
			closeDoorView4.setVisibility(View.VISIBLE);
			openDoorView4.setVisibility(View.GONE);
		}
	}

	/**
	 * An inner class, so it uses the activity's progressDialog and showToast. getResultCode gives
	 * the result the sender attached to the sent or delivered broadcast.
	 */
	public class SMSReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int resultCode = getResultCode();

			// The spinner is dismissed first, so even a result code with no message clears it.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// On send, RESULT_OK reports success and the four listed SmsManager errors report
			// failure; other codes show nothing.
			if (action.equals(sendAction)) {
				switch (resultCode) {
				case Activity.RESULT_OK:
					showToast(getResources().getString(R.string.command_succ));
					break;

				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_NULL_PDU:
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					showToast(getResources().getString(R.string.command_failed_));
					break;
				default:
					break;
				}
			} else if (action.equals(deliveryAction)) {
				// On delivery, RESULT_OK means the device got the command; only a radio-off result
				// is reported as failure.
				switch (resultCode) {
				case Activity.RESULT_OK:
					showToast(getResources().getString(R.string.dev_receive_command));
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					showToast(getResources().getString(R.string.command_failed_));
					break;
				default:
					break;
				}
			}
		}
	}

}
