/*
 * Checks that the old and new password fields are both filled. It then opens the SMS composer
 * addressed to the device phone, with a password change message.
 */
package com.yw.jjdz.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.yw.jjdz2.R;

class SmsPasswordChangeListener implements OnClickListener {

	final SettingActivity activity;
	
	SmsPasswordChangeListener(SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String oldPassword = activity.passwordXgInput.getText().toString().trim();
		// The old password is checked before the new one. An empty field shows its own toast and
		// returns.
		if(oldPassword.length() == 0){
			Toast.makeText(activity, R.string.input_device_old_password, 3000).show();
			return;
		}
		String newPassword = activity.passwordNxgInput.getText().toString().trim(); 
		if(newPassword.length() == 0){
			Toast.makeText(activity, R.string.input_device_new_password, 3000).show();
			return;
		}
		// The smsto URI with ACTION_SENDTO only opens the composer, so nothing is sent without the
		// user.
		Uri uri = Uri.parse("smsto:" + activity.phone.trim());
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// The body is "MM", then the old password, then "N", then the new password. For example,
		// old 1234 and new 5678 give "MM1234N5678".
		intent.putExtra("sms_body", "MM"+activity.passwordXgInput.getText().toString().trim()+"N"+activity.passwordNxgInput.getText().toString().trim());
		activity.startActivity(intent);
	}

}
