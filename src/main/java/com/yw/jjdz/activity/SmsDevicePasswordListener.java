/*
 * Checks that the password and SIM fields are both filled. It then opens the SMS composer
 * addressed to the device phone, with a message built from those two fields.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yw.jjdz2.R;

class SmsDevicePasswordListener implements OnClickListener {

	final SettingActivity activity;
	
	SmsDevicePasswordListener(SettingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String password = activity.passwordBdInput.getText().toString().trim();
		// Each empty field shows its own toast and stops the click. The password is checked first.
		if(password.length() == 0){
			Toast.makeText(activity, R.string.input_device_password, 3000).show();
			return;
		}
		String sim = activity.simInput.getText().toString().trim(); 
		if(sim.length() == 0){
			Toast.makeText(activity, R.string.input_device_sim, 3000).show();
			return;
		}
		Uri uri = Uri.parse("smsto:" + activity.phone.trim());
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// The body is "BG", then the password, then "N", then the SIM. For example, password 1234
		// and SIM 5678 give "BG1234N5678".
		intent.putExtra("sms_body", "BG"+activity.passwordBdInput.getText().toString().trim()+"N"+activity.simInput.getText().toString().trim());
		// ACTION_SENDTO with an smsto URI opens the composer only, so the user still has to send
		// the message.
		activity.startActivity(intent);
		
	}

}
