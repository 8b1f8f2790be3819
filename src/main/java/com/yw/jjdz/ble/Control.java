/*
 * Runs a car-remote screen over Bluetooth Low Energy. It connects to a saved or chosen device
 * address, answers the device's challenge with a code built from a six-digit password, then sends
 * text commands (lock, unlock, find car, trunk, start and stop) and redraws the car picture from
 * the replies. Every outgoing command goes through sendCommand, and every incoming text is routed
 * in handleReceived by prefix and length. A successful login reply sets connected and computes
 * passwordChecksum, which each control command embeds. Most UI updates are queued on Handler
 * objects, while engineState and appliedState hold the start/stop state shared by clicks and
 * replies.
 */
package com.yw.jjdz.ble;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;

/**
 * Handles clicks for the start area and the lock, unlock, find-car and trunk buttons; the back,
 * list and change-password buttons get their own listener objects in initViews.
 */
public class Control extends Activity implements View.OnClickListener {
	/**
	 * sendCommand looks this service up on the connected GATT and writes commands to its
	 * txCharUuid characteristic.
	 */
	public static final UUID serviceUuid = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
	public static final UUID txCharUuid  = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
	public static final UUID rxCharUuid  = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"); 	

 	private boolean started = false;
 	Thread blinkThread;
 	
 	BluetoothGatt gatt;
 	/**
 	 * Each GATT client opened in onCreate is stored under its device address.
 	 */
 	HashMap<String, BluetoothGatt> gattByAddress = new HashMap<String, BluetoothGatt>();

 	ImageButton listButton;
 	
 	BluetoothDevice device = null;
 	BluetoothAdapter bluetoothAdapter = null;
 	boolean connected;
 			
 	String address = "";
 	
 	Handler stateHandler = new StateHandler(this);
 	private Handler loginErrorHandler = new LoginErrorHandler(this);
 	private Handler promptPasswordHandler = new PromptPasswordHandler(this);
 	Handler timeoutHandler = new TimeoutHandler(this);
 	private Handler selectDeviceHandler = new SelectDeviceHandler(this);
 	Handler trunkResetHandler = new TrunkResetHandler(this);
 	
 	String password;
 	boolean passwordDialogShown = false;
 	
 	/**
 	 * Only decides whether an OK login reply shows the password-check toast; every OK reply clears
 	 * it.
 	 */
 	boolean passwordCheckPending;
 	
 	String newPassword;
 	/**
 	 * Two lowercase hex digits from computeChecksum, placed between "*HQ,S2," and the command code
 	 * in each control command.
 	 */
 	String passwordChecksum;
 	String deviceAddress;
 	/**
 	 * Six characters cut from an 11-character "*HQR" message; sendPasswordResponse parses each one
 	 * as a hex digit.
 	 */
 	private String challenge;
 	/**
 	 * Last state drawn by setEngineState; starting at -1 makes the first call, with 0 or 1, always
 	 * take effect.
 	 */
 	private int appliedState = -1;
 	
 	// 0-未启动 1-预启动中 2-已启动
 	int engineState;
 	RelativeLayout statusLayout;
 	private ImageView carImage;
 	private Button lockButton;
 	private Button unlockButton;
 	private Button findCarButton;
 	Button trunkButton;
 	private ImageView doorOpenImage;
 	private ImageView frontRightOpenImage;
 	private ImageView frontLeftOpenImage;
 	private ImageView rearRightOpenImage;
 	private ImageView rearLeftOpenImage;

 	private ImageView frontRightClosedImage;
 	private ImageView frontLeftClosedImage;
 	private ImageView rearRightClosedImage;
 	private ImageView rearLeftClosedImage;
 	private LinearLayout startLayout;
 	private TextView startText;
 	
	private MediaPlayer player;
	private ImageView lockedImage;
	private ImageView unlockedImage;
	Timer timer;
	private ProgressDialog progressDialog;
	Handler bleHandler;
	BluetoothGattCallback gattCallback;
	Handler animationHandler = new AnimationHandler(this);
 	
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.activity_control);
 		// Both objects must exist before connectGatt below, which hands gattCallback to the
 		// system.
 		bleHandler = new BleHandler(this);
 		gattCallback = new GattCallbackImpl(this);
 		AppSettings settings = AppSettings.getInstance(this);
 		password = settings.getBlePass();
 		
 		// 初始化蓝牙元件
 		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
 		// Without an adapter the activity finishes before initViews runs, so none of the view
 		// fields are set.
 		if (bluetoothAdapter == null) {
 			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_LONG).show();
			finish();
 		} else {
 			initViews();
 			// Connects automatically only when Bluetooth is on and an address was saved, which
 			// handleReceived does after an OK login reply.
 			if (bluetoothAdapter.isEnabled()&& !(AppSettings.getInstance(this).getBleAddress()==null||AppSettings.getInstance(this).getBleAddress().length()<=0)) {
 				restartBlinkThread();
 				deviceAddress = AppSettings.getInstance(this).getBleAddress();
 				device = bluetoothAdapter.getRemoteDevice(deviceAddress);
 				// With autoConnect true, the system connects when the device becomes available
 				// instead of failing at once.
 				gatt = device.connectGatt(Control.this, true, gattCallback);
 				gattByAddress.put(deviceAddress, gatt);
 			}
		}
 		
 	}
 	
 	private void initViews() {
 		statusLayout = (RelativeLayout) findViewById(R.id.rl_status);
 		startText = (TextView) findViewById(R.id.tv_start);
 		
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
 		
 		doorOpenImage = (ImageView) findViewById(R.id.iv_door_open);
 			frontRightOpenImage = (ImageView) findViewById(R.id.iv_open_d1);
 			frontLeftOpenImage = (ImageView) findViewById(R.id.iv_open_d2);
 			rearRightOpenImage = (ImageView) findViewById(R.id.iv_open_d3);
 			rearLeftOpenImage = (ImageView) findViewById(R.id.iv_open_d4);
 			
 			frontRightClosedImage = (ImageView) findViewById(R.id.iv_close_d1);
 			frontLeftClosedImage = (ImageView) findViewById(R.id.iv_close_d2);
 			rearRightClosedImage = (ImageView) findViewById(R.id.iv_close_d3);
 			rearLeftClosedImage = (ImageView) findViewById(R.id.iv_close_d4);
 			
 			// Open-door images stay hidden until a "*HQ,V1" status reply tells which doors are
 			// open.
 			doorOpenImage.setVisibility(View.INVISIBLE);
 			frontRightOpenImage.setVisibility(View.GONE);
 			frontLeftOpenImage.setVisibility(View.GONE);
 			rearRightOpenImage.setVisibility(View.GONE);
 			rearLeftOpenImage.setVisibility(View.GONE);
 			
 			lockedImage = (ImageView) findViewById(R.id.iv_locked);
 			unlockedImage = (ImageView) findViewById(R.id.iv_unlock);
 			lockedImage.setVisibility(View.GONE);
 			unlockedImage.setVisibility(View.GONE);
 			
 		carImage = (ImageView) findViewById(R.id.iv_car);
 		
     	// Because appliedState starts at -1, whichever branch runs here always updates the start
     	// text and animation.
     	if(started) {
     		setEngineState(1);
     	}
     	else 
     		setEngineState(0);	
     	
 		listButton = (ImageButton) findViewById(R.id.button_list);
 		
 		findViewById(R.id.button_back).setOnClickListener(new BackClickListener(this));
 		findViewById(R.id.button_list).setOnClickListener(new ListClickListener(this));
 		
 		// Queues message 0 on stateHandler so the screen starts in its disconnected look.
 		setConnected(false);
 		
 		
 		findViewById(R.id.button_changepassword).setOnClickListener(new ChangePasswordClickListener(this));		
	}

 	/**
 	 * interrupt only asks the old thread to stop; a new thread is started either way, so two may
 	 * briefly run together.
 	 */
 	final void restartBlinkThread() {
		if (blinkThread != null) {
			blinkThread.interrupt();
		}
		blinkThread = new Thread(new BlinkRunnable(this));
		blinkThread.start();
 	}
	
    protected void onPause() {
    	super.onPause();
    }
    
    /**
     * The flag changes at once, but the visible update is deferred to stateHandler as message 1
     * (connected) or 0.
     */
    private void setConnected(boolean on) {
		this.connected = on;
		if(on) {
			stateHandler.sendEmptyMessage(1);
		}
		else {
			stateHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Request 1 returning OK launches BleList as request 2; request 2 returning OK reads the
	 * chosen address and posts to selectDeviceHandler.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        switch(requestCode) {
        case  1:
        	if(resultCode == Activity.RESULT_OK) {
        		startActivityForResult(new Intent(this, BleList.class), 2);
        	}
        	break;
        case 2:
        	if(resultCode == Activity.RESULT_OK && data != null) {
        		deviceAddress = data.getStringExtra(BluetoothDevice.EXTRA_DEVICE);
        		selectDeviceHandler.sendEmptyMessage(0);
        	}
        	break;
        default:
        	Log.e("Bluetooth", "wrong request code");
        	break;
        }
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_start:
			Log.d("print", "-------onClick "+"点击启动--------"+connected+"===="+"start==="+engineState);
			if (connected) {
				// A started engine (state 2) asks to confirm a stop; any other state asks to
				// confirm a start.
				if(engineState==2){
					AlertDialog alertDialog =new AlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(getResources().getString(R.string.sure_command_stop))
					.setOnCancelListener(new HideCancelListener(this))
					.create();

					alertDialog.setButton(getResources().getString(R.string.confirm),new SendHqClickListener(this));
					alertDialog.setButton2(getResources().getString(R.string.cancel),new DismissClickListener(this));
					alertDialog.show();
				}else{
					AlertDialog alertDialog =new AlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(getResources().getString(R.string.sure_commad_start))
					.setOnCancelListener(new DismissCancelListener(this))
					.create();
					alertDialog.setButton(getResources().getString(R.string.confirm),new SendQdClickListener(this));
					alertDialog.setButton2(getResources().getString(R.string.cancel),new CloseClickListener(this));
					alertDialog.show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				.setTitle(R.string.ble_connect_fist)
				.setNegativeButton(getString(R.string.cancel),new HideClickListener(this))
				.setPositiveButton(getString(R.string.confirm), new TriggerButtonClickListener(this));
				builder.create();
				builder.show();
			}
			break;
		case R.id.btn_lock:
			if (connected) {
				// Locking during pre-start (state 1) needs confirmation; otherwise the lock
				// command is sent directly.
				if(engineState==1){
					AlertDialog alertDialog =new AlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(getResources().getString(R.string.prestarting_sure_command_lock))
					.setOnCancelListener(new CloseCancelListener(this))
					.create();

					alertDialog.setButton(getResources().getString(R.string.confirm),new LockConfirmClickListener(this));
					alertDialog.setButton2(getResources().getString(R.string.cancel),new CloseClickListener(this));
					alertDialog.show();
				}else{
					// With passwordChecksum "15" this sends "*HQ,S2,15,gs#"; the reply's "gs0" or
					// "gs1" is handled in handleReceived.
					sendCommand("*HQ,S2,"+passwordChecksum+",gs#");
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				.setTitle(R.string.ble_connect_fist)
				.setNegativeButton(getString(R.string.cancel),new HideClickListener(this))
				.setPositiveButton(getString(R.string.confirm), new TriggerButtonClickListener(this));
				builder.create();
				builder.show();
			}
			break;
		case R.id.btn_unlock:
			if (connected) {
				// Unlocking a started engine needs confirmation; otherwise the unlock command is
				// sent directly.
				if(engineState==2){
					AlertDialog alertDialog =new AlertDialog.Builder(this)
					.setTitle(R.string.prompt)
					.setMessage(getResources().getString(R.string.sure_command_unlock))
					.setOnCancelListener(new DismissCancelListener(this))
					.create();

					alertDialog.setButton(getResources().getString(R.string.confirm),new UnlockConfirmClickListener(this));
					alertDialog.setButton2(getResources().getString(R.string.cancel),new DismissClickListener(this));
					alertDialog.show();
				}else{
					sendCommand("*HQ,S2,"+passwordChecksum+",ks#");
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				.setTitle(R.string.ble_connect_fist)
				.setNegativeButton(getString(R.string.cancel),new HideClickListener(this))
				.setPositiveButton(getString(R.string.confirm), new TriggerButtonClickListener(this));
				builder.create();
				builder.show();
			}
			break;
		case R.id.btn_find_car:
			if (connected) {
				sendCommand("*HQ,S2,"+passwordChecksum+",xc#");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				.setTitle(R.string.ble_connect_fist)
				.setNegativeButton(getString(R.string.cancel),new HideClickListener(this))
				.setPositiveButton(getString(R.string.confirm), new TriggerButtonClickListener(this));
				builder.create();
				builder.show();
			}	
			break;
		case R.id.btn_trunk:
			if (connected) {
				// The trunk always asks for confirmation, whatever the engine state.
				AlertDialog alertDialog =new AlertDialog.Builder(this)
				.setTitle(R.string.prompt)
				.setMessage(getResources().getString(R.string.sure_send_trunk_command))
				.setOnCancelListener(new HideCancelListener(this))
				.create();

				alertDialog.setButton(getResources().getString(R.string.confirm),new TrunkConfirmClickListener(this));
				alertDialog.setButton2(getResources().getString(R.string.cancel),new HideClickListener(this));
				alertDialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				.setTitle(R.string.ble_connect_fist)
				.setNegativeButton(getString(R.string.cancel),new HideClickListener(this))
				.setPositiveButton(getString(R.string.confirm), new TriggerButtonClickListener(this));
				builder.create();
				builder.show();
			}	
			break;
		default:
			break;
		}
	}

	/**
	 * Branches are tested in order and at most one runs. A password-change ack, a login challenge,
	 * a login result, a status frame, and command replies tagged V4 or V9 are each recognised by
	 * exact length or prefix; anything else is ignored.
	 */
	final void handleReceived(String receiveStr) {
		Log.i("onReceive", receiveStr);
    	if(receiveStr == null || receiveStr.length() == 0) {
    		return;
    	}
    	// Only after the device confirms the change does the new password replace the old one; the
    	// checksum is then rebuilt from it.
    	if (receiveStr.equals("*HQ,V6,mm0#")) {	
    		password = newPassword;
    		computeChecksum();
    		Toast.makeText(this, R.string.password_change_success, 3000).show();
    	} else if(receiveStr.length() == 11 && receiveStr.subSequence(0, 4).equals("*HQR")) {
			challenge = receiveStr.subSequence(4, 10).toString();
    		sendPasswordResponse();
    	} else if(receiveStr.length() > 7 && receiveStr.subSequence(0, 5).equals("*HQR,")) {
			String result = receiveStr.subSequence(5, receiveStr.length()-1).toString();
			if (result.equals("OK")) {
				AppSettings.getInstance(this).setBleAddress(deviceAddress);
				setConnected(true);
				computeChecksum();
				if(passwordCheckPending) {
					Toast.makeText(this, R.string.password_check_success, 3000).show();	
				}
				passwordCheckPending = false;
			} else {
    			// A rejected login clears the stored password so it is asked for again, then
    			// loginErrorHandler reports the error.
    			AppSettings.getInstance(this).setBlePass("");
				loginErrorHandler.sendEmptyMessage(0);
			}
		} else if(receiveStr.length() == 16 && receiveStr.subSequence(0, 6).equals("*HQ,V1")) {
			
			// Characters 7 to 14 are four hex bytes, so "*HQ,V1,FFEFFEFF#" gives 255, 239, 254,
			// 255.
			int[] results = parseHexBytes(receiveStr.subSequence(7, 15).toString());
			// Door bits are active-low: a cleared bit means open. With byte 1 = 0xEF only bit 0x10
			// is clear, so only the right-front door shows open.
			boolean rfd= (results[1] & 0x10)==0;
			boolean lfd=(results[1] & 0x2)==0;
			boolean rbd=(results[1] & 0x8)==0;
			boolean lbd=(results[1] & 0x4)==0;
			boolean rfw=true;
			boolean lfw=true;
			boolean rbw=true;
			boolean lbw=true;
			updateDoors(rfd,lfd,rbd,lbd,rfw,lfw,rbw,lbw);
			
			// A cleared 0x10 bit in byte 0 shows the general door-open image.
			if ((results[0] & 0x10)==0x0) {
				doorOpenImage.setVisibility(View.VISIBLE);
				} else {
					doorOpenImage.setVisibility(View.GONE);
			}
			
			// Byte 2 bit 0x01 clear draws the locked state and resets the engine to not started;
			// set draws unlocked.
			if ((results[2] & 0x01)==0x0) {
				showStartNormal();
				showLockedState();
				engineState = 0;
				setEngineState(0);
				} else {
				showStartNormal();
				showUnlockedState();
			}
			
			// These two checks run after the lock check and override it, so a cleared 0x08 bit
			// leaves the screen locked with the STOP label.
			if ((results[2] & 0x04)==0x0) {
				engineState = 2;
				setEngineState(0);
				showStartActive();
			}
			if ((results[2] & 0x08)==0x0) {//启动
				engineState = 2;
				setEngineState(1);
				showLockedState();
				showStartActive();
			}
		} else if(receiveStr.length() > 10 && ( receiveStr.subSequence(0, 6).equals("*HQ,V4")||receiveStr.subSequence(0, 6).equals("*HQ,V9"))) {
			// The result starts at index 10 and drops the last character, so a 14-character reply
			// ending in "gs0#" yields "gs0".
			String result = receiveStr.subSequence(10, receiveStr.length()-1).toString();		
			Log.i("result", result);
			 if (result.equals("gs0")) {//锁车车门
					engineState = 0;
					showLockedState();
					player = MediaPlayer.create(this, R.raw.guansuo);
					player.start();
					showToast(getResources().getString(R.string.lock_succ));
					showStartNormal();
					setEngineState(0);
				} else if (result.equals("gs1")) {//锁车车门
					showToast(getResources().getString(R.string.lock_failed));
				} else if (result.equals("ks0")) {//开车车门
					engineState = 0;
					showUnlockedState();
					player = MediaPlayer.create(this, R.raw.kaisuo);
					player.start();
					showToast(getResources().getString(R.string.unlock_succ));
					showStartNormal();
					setEngineState(0);
					
				}else if (result.equals("ks1")) {//开车车门
					showToast(getResources().getString(R.string.unlock_failed));
				}else if (result.equals("tr0")) {//打开车厢
					showToast(getResources().getString(R.string.open_trunk_succ));
					player = MediaPlayer.create(this, R.raw.kaisuo);
					player.start();
					trunkButton.setBackgroundResource(R.drawable.btn_trunk_pressed);
					// The trunk button shows pressed, and TrunkResetTask runs two seconds later on
					// trunkResetHandler.
					trunkResetHandler.postDelayed(new TrunkResetTask(this), 2000);
				}else if (result.equals("tr1")) {//打开车厢
					showToast(getResources().getString(R.string.open_trunk_failed));
				}else if (result.equals("xc0")) {//寻车
					player = MediaPlayer.create(this, R.raw.xunche);
					player.start();
					showToast(getResources().getString(R.string.look_car_succ));
					
		    		trunkResetHandler.postDelayed(new FindCarResetTask(this), 2000);
				}else if (result.equals("xc1")) {//寻车
					showToast(getResources().getString(R.string.look_car_failed));
				}else if (result.equals("ms0")) {
					//启动静音指令（车主）
					engineState = 0;
					showToast(getResources().getString(R.string.mute_succ));
				}else if (result.equals("ms1")) {
					showToast(getResources().getString(R.string.mute_failed));
				}else if (result.equals("qd")) {//启动 可以正常启动
					showToast(getResources().getString(R.string.start_command_succ));
					player = MediaPlayer.create(this, R.raw.qidong);
					player.start();
				}
				else if (result.equals("qd5")) {//启动
					showToast(getResources().getString(R.string.pre_start));
					// The non-cancelable spinner stays up until a "qd0" or "qd1" reply dismisses
					// it.
					progressDialog = new ProgressDialog(this);
			        progressDialog.setMessage(getResources().getString(R.string.pre_start_ing));
			        progressDialog.setCancelable(false);
			        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			        progressDialog.show();
					
			        // State 1 makes the lock button ask for confirmation while pre-start is in
			        // progress.
			        engineState = 1;
				} else if (result.equals("qd0")) {//成功启动
					showToast(getResources().getString(R.string.start_succ));
					engineState = 2;
					setEngineState(1);
					if(progressDialog != null){
						progressDialog.dismiss();
						progressDialog = null;
					}
					// The timer is cancelled only on a successful start; a failed start leaves it
					// running.
					if(timer!=null){
						timer.cancel();
						timer.purge();
					}
													
				} else if (result.equals("qd1")) {//启动
					showToast(getResources().getString(R.string.start_failed));
					if(progressDialog != null){
						progressDialog.dismiss();
						progressDialog = null;
					}
					engineState = 0;
					setEngineState(0);
				} else if (result.equals("xh0")) {//停止
					showStartNormal();
					showToast(getResources().getString(R.string.stop_succ));
					engineState = 0;
					setEngineState(0);
					
				} else if (result.equals("xh")) {//停止
					showToast(getResources().getString(R.string.stop_command_succ));
					player = MediaPlayer.create(this, R.raw.xihuo);
					player.start();
				}else if (result.equals("xh1")) {//停止
					showToast(getResources().getString(R.string.stop_failed));
				}
		}
    }
	
	/**
	 * Sums the first six characters as decimal digits and keeps the low byte in two-digit hex.
	 * "123456" sums to 21, giving "15"; "000001" gives "1", padded to "01". It needs at least six
	 * decimal digits, otherwise substring or parseInt throws.
	 */
	private void computeChecksum() {
		if (password == null || password.length() == 0) {
			return;
		}
		int checksumInt = 0;
		for (int i=0; i<6; i++) {
			checksumInt += Integer.parseInt(password.substring(i,i+1));
		}
		passwordChecksum = Integer.toHexString(checksumInt & 0xff);
		if (passwordChecksum.length() == 1) {
			passwordChecksum = "0" + passwordChecksum;
		}
	}

	/**
	 * Without a stored password it asks the user for one instead of answering. Each reply pair is
	 * challenge digit i (hex) plus twice password digit 5-i. For challenge "A1B2C3" and password
	 * "123456", the first pair is 10+12=22 and the second 1+10=11. Each sum is at most 15+18=33,
	 * so "%02d" always gives two digits.
	 */
	final void sendPasswordResponse() {
		if (password == null || password.length() == 0) {
			promptPasswordHandler.sendEmptyMessage(0);
			return;
		}
		if (challenge == null || challenge.length() == 0) {
			return;
		}
		StringBuilder response = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			int d1 = Integer.parseInt(challenge.substring(i,i+1),16);
			int d2 = Integer.parseInt(password.substring(5-i,6-i)) * 2;
			int d3 = d1 + d2;
			response.append(String.format("%02d", d3));
		}
		sendCommand("*HQR" + response + "#");		
	}

	/**
	 * Reads two characters per value, so "1A2B" gives [26, 43]; an odd last character is ignored.
	 * A non-hex character counts as -1 from hexDigitValue.
	 */
	public static int[] parseHexBytes(String hex) {
		String upHex = hex.toUpperCase();
		int[] bytes = new int[upHex.length()/2];
		char[] hexChars = upHex.toCharArray();
		for(int i = 0; i < bytes.length; i++) {
			bytes[i] = 16*hexDigitValue(hexChars[i*2]) + hexDigitValue(hexChars[i*2+1]);
		}
		return bytes;
	}

	/**
	 * Only upper-case digits are found, which is why parseHexBytes upper-cases its input first.
	 */
	private static int hexDigitValue(char hexDigit) {
		final String hexDigits = "0123456789ABCDEF";
		return hexDigits.indexOf(hexDigit);
	}

	/**
	 * Expects gatt to be set by a connect. Returns false when the service or characteristic is
	 * absent (getService finds nothing before service discovery completes); otherwise returns
	 * whether the platform accepted the write request.
	 */
	final boolean sendCommand(String command) {
		boolean result = false;
		BluetoothGattService rxService = gatt.getService(serviceUuid);
		if(rxService == null) {
			Log.i("Bluetooth","Rx service not found!");
		}
		else {
			BluetoothGattCharacteristic txChar = rxService.getCharacteristic(txCharUuid);
			if(txChar == null) {
				Log.i("Bluetooth","Tx charateristic not found!");
			}
			else {
				Log.i("Bluetooth", "Send:"+command);
				txChar.setValue(command.getBytes());
				result = gatt.writeCharacteristic(txChar);
				Log.i("Bluetooth","write TXchar - status=" + result);
			}
		}
		return result;
	}
	
	/**
	 * The flag keeps a second password dialog from opening while it stays true. The dialog cannot
	 * be dismissed by back or outside taps, so one of its two buttons must handle it.
	 */
	final void showPasswordDialog() {
		if(!passwordDialogShown) {
			passwordDialogShown = true;			
			
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			final EditText inputPassword = new EditText(this);
			inputPassword.setFocusable(true);
			// Combining the number class with the password variation shows a numeric keypad and
			// masks the entered digits.
			inputPassword.setInputType(EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_NUMBER);
			inputPassword.setHint(R.string.hint_pwd_6);
			linearLayout.addView(inputPassword);
			
			LinearLayout rememberLayout = new LinearLayout(this);
			rememberLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.addView(rememberLayout);
			
			final CheckBox rememberCheckBox = new CheckBox(this);
			final TextView rememberTextView = new TextView(this);
			rememberTextView.setText("记住密码");
			rememberLayout.addView(rememberCheckBox);
			rememberLayout.addView(rememberTextView);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder
			.setTitle(R.string.hint_pwd)
			.setView(linearLayout)
			.setNegativeButton(getString(R.string.cancel),new PasswordCancelClickListener(this))
			.setPositiveButton(getString(R.string.confirm), new PasswordConfirmClickListener(this, inputPassword, rememberCheckBox));
			builder.setCancelable(false);
			builder.create();
			
			builder.show();
		}
	}

    protected void onResume() {
    	super.onResume();
    }

    private void showToast(String msg) {
    	Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
    protected void onStop() {
    	super.onStop();
    }
    
    /**
     * Only the client held in gatt is disconnected and closed here.
     */
    protected void onDestroy() {
    	super.onDestroy();
    	if(gatt != null) {
    		gatt.disconnect();
    		gatt.close();
    	}
    }
    
    /**
     * Redraws only on a change, so repeated status frames with the same state don't restart the
     * animation. 0 shows START and 1 shows STOP.
     */
    private void setEngineState(int newState) {
		
    	if(newState != appliedState) {
            switch(newState) {
            case 0:
            	startText.setText("START");
            	playStartAnimation(true,false);
            	break;
            case 1:
            	startText.setText("STOP");
            	playStartAnimation(true,true);
            	break;
            }
            appliedState = newState;
    	}
    }
    
    /**
     * Called from setEngineState with startMessage true, so enterAnimation false queues message 1
     * and true starts a new AnimationThread.
     */
    private void playStartAnimation(boolean startMessage, boolean enterAnimation) {
    	if(enterAnimation) {
    		if(startMessage) {
        		new AnimationThread(this).start();
    		}
    		else {
    			animationHandler.sendEmptyMessage(11);
    		}
    	} else {
    		animationHandler.sendEmptyMessage(1);
    	}
	}
    
    
    /**
     * Locked and unlocked images are shown one at a time, and the lock button takes its pressed
     * background while unlock returns to its selector.
     */
    private void showLockedState() {
    	
    	if(unlockedImage.getVisibility() == View.VISIBLE) {
    		unlockedImage.setVisibility(View.GONE);
    	} 
    	lockedImage.setVisibility(View.VISIBLE);
    	
    	lockButton.setBackgroundResource(R.drawable.btn_lock_pressed);
    	unlockButton.setBackgroundResource(R.drawable.selector_cb_unlock);
	}
    
    private void showStartActive(){
    	startLayout.setBackgroundResource(R.drawable.btn_start_pressed);
    }
    
    private void showStartNormal(){
    	startLayout.setBackgroundResource(R.drawable.btn_start_normal);
    }

    private void showUnlockedState() {
    	if(lockedImage.getVisibility() == View.VISIBLE) {
    		lockedImage.setVisibility(View.GONE);
    	}
    	unlockedImage.setVisibility(View.VISIBLE);
    	lockButton.setBackgroundResource(R.drawable.selector_cb_lock);
		unlockButton.setBackgroundResource(R.drawable.btn_unlock_pressed);
	}
	
	/**
	 * Each true door flag shows that door's open image and hides its closed one; the four window
	 * flags are passed in but don't change any view here.
	 */
	private void updateDoors(boolean rfd, boolean lfd, boolean rbd, boolean lbd, boolean rfw, boolean lfw, boolean rbw, boolean lbw) {
		Log.i("setTheDoor","rfd:"+rfd+",lfd:"+lfd+",rbd:"+rbd+",lbd:"+lbd);
		// 右前车门
		if (rfd) {
			frontRightClosedImage.setVisibility(View.GONE);
			frontRightOpenImage.setVisibility(View.VISIBLE);
		} else {
			frontRightClosedImage.setVisibility(View.VISIBLE);
			frontRightOpenImage.setVisibility(View.GONE);
    	}
		
		// 左前车门
		if (lfd) {
			frontLeftClosedImage.setVisibility(View.GONE);
			frontLeftOpenImage.setVisibility(View.VISIBLE);
    	} else {
			frontLeftClosedImage.setVisibility(View.VISIBLE);
			frontLeftOpenImage.setVisibility(View.GONE);
    	}
		// 右后车门
		if (rbd) {
			rearRightClosedImage.setVisibility(View.GONE);
			rearRightOpenImage.setVisibility(View.VISIBLE);
    	} else {
			rearRightClosedImage.setVisibility(View.VISIBLE);
			rearRightOpenImage.setVisibility(View.GONE);
    	}
		
		// 左后车门
		if (lbd) {
			rearLeftClosedImage.setVisibility(View.GONE);
			rearLeftOpenImage.setVisibility(View.VISIBLE);
    	} else {
			rearLeftClosedImage.setVisibility(View.VISIBLE);
			rearLeftOpenImage.setVisibility(View.GONE);
    	}
	}
}
