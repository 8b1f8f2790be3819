/*
 * Receives broadcast replies from the device link and updates the home screen to match. An intent
 * is acted on only if its action is "com.fw.gps.jjdz.Recevice" and its comma-separated Parameter
 * starts with the current device serial. Command R1 carries online state plus an optional status
 * block, which is handed to applyStatus. Command R2 carries a reply code, and each code has its
 * own branch and toast. Most branches close the shared progressDialog, cancel the commandTimer
 * that the sending listener started, and may play a sound or change lockState and the start
 * status.
 */
package com.yw.jjdz.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.yw.jjdz2.R;

import java.util.Timer;

class CommandReceiver extends BroadcastReceiver {

	final HomeActivity activity;
	
	CommandReceiver(final HomeActivity activity) { this.activity=activity; }
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this action is handled; any other broadcast reaching the receiver is ignored.
		if (intent.getAction().equals("com.fw.gps.jjdz.Recevice")) {
			// Logs with the command as the tag and the raw parameter as the message.
			Log.i(intent.getStringExtra("Command"), intent.getStringExtra("Parameter"));
    		if (intent.getStringExtra("Command").equals("R1")) {
    			// R1 fields as read here: [0] device serial; [1] "1" for online, anything else
    			// offline; [2] optional status number; fields [3] to [13] are used by applyStatus.
    			String[] strs = intent.getStringExtra("Parameter").split(",");
    			// Replies for any other device serial are ignored, so the screen reacts only to
    			// its own device.
    			if (strs[0].equals(activity.deviceSn)) {
    				if (strs[1].equals("1")) {
    					activity.connected = true;
    					activity.onlineView.setText(R.string.gsm_online);
    					activity.gpsView.setText(R.string.gps_online);
    				} else {
    					activity.connected = false;
    					activity.onlineView.setText(R.string.gsm_offline);
    					activity.gpsView.setText(R.string.gps_offline);
    				}
    				// An empty or missing third field skips the status update. A non-numeric one
    				// makes parseInt throw here, before applyStatus and its try block are entered.
    				if(strs.length>2&&strs[2].length()>0) applyStatus(Integer.parseInt(strs[2]), strs);
    			}
    		} else if (intent.getStringExtra("Command").equals("R2")) {
    			// R2 fields are [0] device serial and [1] a reply code; a code matching no branch
    			// below changes nothing.
    			String[] strs = intent.getStringExtra("Parameter").split(",");
    			if (strs[0].equals(activity.deviceSn)) {
    				// CLOSE marks the device disconnected and closes the dialog, but leaves any
    				// pending commandTimer running.
    				if (strs[1].equals("CLOSE")) {
    					activity.showToast(activity.getResources().getString(R.string.dev_disconnect));
    					activity.connected = false;
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    				} else if (strs[1].equals("FAILED")) {
    					activity.showToast(activity.getResources().getString(R.string.command_failed));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    				} else if (strs[1].equals("GS")) {
    					activity.lockState = 0;
    					activity.showToast(activity.getResources().getString(R.string.lock_command_succ));
    					// Cancelling the timer stops the pending timeout task, which would
    					// otherwise dismiss whatever progressDialog is current when it fires, even
    					// one opened by a later command.
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.guansuo);
    					activity.mediaPlayer.start();
    				} else if (strs[1].equals("GS0")) {
    					activity.lockState = 0;
    					activity.showLocked();
    					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.guansuo);
    					activity.mediaPlayer.start();
    					activity.showToast(activity.getResources().getString(R.string.lock_succ));
    					// lockState was just set to 0, so case 6 also resets the start status to 0
    					// and shows the normal start button; passing null strs skips the field
    					// display.
    					applyStatus(6, null);
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;

    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("GS1")) {
    					// Failure replies only report the result and release the dialog and timer;
    					// lockState is left as it was.
    					activity.showToast(activity.getResources().getString(R.string.lock_failed));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("KS")) {
    					activity.lockState = 0;
    					activity.showToast(activity.getResources().getString(R.string.unlock_command_succ));
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.kaisuo);
    					activity.mediaPlayer.start();
    				} else if (strs[1].equals("KS0")) {
    					activity.lockState = 0;
    					activity.showUnlocked();
    					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.kaisuo);
    					activity.mediaPlayer.start();
    					activity.showToast(activity.getResources().getString(R.string.unlock_succ));
    					applyStatus(7, null);
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("KS1")) {
    					activity.showToast(activity.getResources().getString(R.string.unlock_failed));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("TR")||strs[1].equals("TR0")) {
    					// TR and TR0 are handled alike: success toast, sound, and the trunk button
    					// shows its pressed image until the delayed task runs.
    					activity.showToast(activity.getResources().getString(R.string.open_trunk_succ));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.kaisuo);
    					activity.mediaPlayer.start();
    					activity.trunkButton.setBackgroundResource(R.drawable.btn_trunk_pressed);
    					// TrunkDoneTask is posted here as a Runnable; after 2000 ms it sends empty
    					// message 0 back to uiHandler.
    					activity.uiHandler.postDelayed(new TrunkDoneTask(this), 2000);
    				} else if (strs[1].equals("TR1")) {
    					activity.showToast(activity.getResources().getString(R.string.open_trunk_failed));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("XC")||strs[1].equals("XC0")) {
    					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.xunche);
    					activity.mediaPlayer.start();
    					activity.showToast(activity.getResources().getString(R.string.look_car_succ));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    					// Like the trunk branch, LookCarDoneTask sends message 0 to uiHandler 2000
    					// ms later, so both branches share one message code.
    					activity.uiHandler.postDelayed(new LookCarDoneTask(this), 2000);
    				} else if (strs[1].equals("XC1")) {
    					activity.showToast(activity.getResources().getString(R.string.look_car_failed));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("MS")) {
    					// MS does not close the dialog at once. It replaces any pending timeout
    					// with DismissDialogTask on a fresh Timer 100 ms later and changes the
    					// dialog text meanwhile.
    					activity.lockState = 0;
    					activity.showToast(activity.getResources().getString(R.string.mute_command_succ));
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    					// The old timer was cancelled just above, so only this one task is
    					// pending.
    					activity.commandTimer = new Timer();
    					activity.commandTimer.schedule(new DismissDialogTask(this), 100);
    					if (activity.progressDialog != null)
    						activity.progressDialog.setMessage(activity.getResources().getString(R.string.mute_ing));
    				} else if (strs[1].equals("MS0")) {
    					activity.lockState = 0;
    					activity.showToast(activity.getResources().getString(R.string.mute_succ));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("MS1")) {
    					activity.showToast(activity.getResources().getString(R.string.mute_failed));
    					if (activity.progressDialog != null) {
    						activity.progressDialog.dismiss();
    						activity.progressDialog = null;
    					}
    					if (activity.commandTimer != null) {
    						activity.commandTimer.cancel();
    						activity.commandTimer.purge();
    					}
    				} else if (strs[1].equals("QD")) {
      					activity.showToast(activity.getResources().getString(R.string.start_command_succ));
      					if (activity.commandTimer != null) {
      						activity.commandTimer.cancel();
      						activity.commandTimer.purge();
      					}
      					if (activity.progressDialog != null) {
      						activity.progressDialog.dismiss();
      						activity.progressDialog = null;
      					}
      					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.qidong);
      					activity.mediaPlayer.start();
      				} else if (strs[1].equals("QD5")) {
      					// QD5 opens a new non-cancelable spinner dialog and starts no timer, so
      					// the dialog stays until a later branch that closes progressDialog, such
      					// as QD0 or QD1.
      					activity.showToast(activity.getResources().getString(R.string.pre_start));
    					activity.progressDialog = new ProgressDialog(activity);
    					activity.progressDialog.setMessage(activity.getResources().getString(R.string.pre_start_ing));
    					activity.progressDialog.setCancelable(false);
    					activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    					activity.progressDialog.show();
      					// While lockState is 1, applyStatus cases 6, 7 and default leave lockState
      					// and the start status untouched.
      					activity.lockState = 1;
      				} else if (strs[1].equals("QD0")) {
    					activity.showToast(activity.getResources().getString(R.string.start_succ));
    					// Sets the same lockState and start status pair that applyStatus sets for
    					// status 4.
    					activity.lockState = 2;
    					activity.setStartStatus(1);
      					if (activity.progressDialog != null) {
      						activity.progressDialog.dismiss();
      						activity.progressDialog = null;
      					}
      					if (activity.commandTimer != null) {
      						activity.commandTimer.cancel();
      						activity.commandTimer.purge();
      					}
      				} else if (strs[1].equals("QD1")) {
    					activity.showToast(activity.getResources().getString(R.string.start_failed));
      					if (activity.progressDialog != null) {
      						activity.progressDialog.dismiss();
      						activity.progressDialog = null;
      					}
      					if (activity.commandTimer != null) {
      						activity.commandTimer.cancel();
      						activity.commandTimer.purge();
      					}
      					activity.lockState = 0;
      					activity.setStartStatus(0);
      				} else if (strs[1].equals("XH")) {
      					activity.showToast(activity.getResources().getString(R.string.stop_command_succ));
      					if (activity.commandTimer != null) {
      						activity.commandTimer.cancel();
      						activity.commandTimer.purge();
      					}
      					if (activity.progressDialog != null) {
      						activity.progressDialog.dismiss();
      						activity.progressDialog = null;
      					}
      					activity.mediaPlayer = MediaPlayer.create(activity,R.raw.xihuo);
      					activity.mediaPlayer.start();
      				} else if (strs[1].equals("XH0")) {
      					// XH0 restores the normal start button and resets lockState and the start
      					// status to 0.
      					activity.showStartNormal();
    					activity.showToast(activity.getResources().getString(R.string.stop_succ));
      					activity.lockState = 0;
      					activity.setStartStatus(0);
      					if (activity.progressDialog != null) {
      						activity.progressDialog.dismiss();
      						activity.progressDialog = null;
      					}
      					if (activity.commandTimer != null) {
      						activity.commandTimer.cancel();
      						activity.commandTimer.purge();
      					}
      				} else if (strs[1].equals("XH1")) {
    					activity.showToast(activity.getResources().getString(R.string.stop_failed));
      					if (activity.progressDialog != null) {
      						activity.progressDialog.dismiss();
      						activity.progressDialog = null;
      					}
      					if (activity.commandTimer != null) {
      						activity.commandTimer.cancel();
      						activity.commandTimer.purge();
      					}
      				}
    			}
    		}
    	}
	}
	
	/**
	 * Maps a device status number to lockState, the start status and the lock and start button
	 * images. When the raw R1 fields are given, it then shows temperature, voltage and door
	 * states. Statuses 4 and 5 set lockState 2; 6, 7 and any other value reset lockState and the
	 * start status to 0 unless lockState is 1. Any exception is printed and swallowed, so a
	 * partial update may remain on screen.
	 */
	private void applyStatus(int status, String[] strs) {
        try {
			switch(status) {
			case 4:
		    	activity.lockState=2;
		    	activity.setStartStatus(1);
		    	activity.showLocked();
		    	activity.showStartPressed();
		    	break;
			case 5:
		    	activity.lockState=2;
		    	activity.setStartStatus(0);
		    	activity.showStartPressed();
		    	break;
			// Example: status 6 while lockState is 1 (after QD5) keeps lockState 1 and the start
			// status, yet still shows the normal start button and the locked image.
			case 6: 
				if(activity.lockState!=1) {
					activity.lockState=0;
	      			activity.setStartStatus(0);
				}
				activity.showStartNormal();
		    	activity.showLocked();
		    	break;
			case 7:
				if(activity.lockState!=1) {
					activity.lockState=0;
					activity.setStartStatus(0);
				}
		    	activity.showStartNormal();
		    	activity.showUnlocked();
		    	break;
			default:
				if(activity.lockState!=1) {
					activity.lockState=0;
					activity.setStartStatus(0);
				}
		    	break;
			}
			// Fields read here: [3] temperature shown with "℃" and [4] voltage with "V". Fields 7,
			// 5, 8, 6, 12, 10, 13, 11 are passed to showDoorStates in that order. If [9] equals 0,
			// doorOpenView is shown; any other value hides it.
			if(strs!=null) {
		        activity.tempView.setText(""+strs[3]+"℃");
		        activity.voltageView.setText(""+strs[4]+"V");
				// An array shorter than 14 fields throws at the first missing index, after the
				// temperature and voltage views have already been set.
				activity.showDoorStates(Integer.parseInt(strs[7]), Integer.parseInt(strs[5]),Integer.parseInt(strs[8]), Integer.parseInt(strs[6]),
						Integer.parseInt(strs[12]), Integer.parseInt(strs[10]),Integer.parseInt(strs[13]), Integer.parseInt(strs[11]));
				if(Integer.parseInt(strs[9])==0)
					activity.doorOpenView.setVisibility(View.VISIBLE);
				else
					activity.doorOpenView.setVisibility(View.GONE);
			}
        } catch(Exception e) { e.printStackTrace(); }
	}
}
