package com.yw.jjdz.ble;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

/**
 * Password dialog OK: answers the module's challenge with the typed 6-digit password, saving it
 * when "remember" is ticked; anything else asks again.
 */
class PasswordConfirmClickListener implements DialogInterface.OnClickListener{
	final Control control;
	final EditText input;
	final CheckBox remember;
	PasswordConfirmClickListener(Control control, EditText input, CheckBox remember){
		this.control = control;
		this.input = input;
		this.remember = remember;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String pass = input.getText().toString().trim();
		// Cleared before the check so that showPasswordDialog below can open the dialog again.
		control.passwordDialogShown = false;
		if (!pass.matches("[0-9]{6}")) {
			Toast.makeText(control, R.string.hint_pwd_6, Toast.LENGTH_SHORT).show();
			control.showPasswordDialog();
			return;
		}
		// Always kept in memory for this link, but saved to AppSettings only when "remember" is
		// ticked.
		control.password = pass;
		if (remember.isChecked()) {
			AppSettings.getInstance(control).setBlePass(pass);
		}
		// Marks that a password check is waiting on the module's reply.
		control.passwordCheckPending = true;
		control.sendPasswordResponse();
	}

}
