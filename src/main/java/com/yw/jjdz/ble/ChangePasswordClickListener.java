/*
 * Collects a new module password in a dialog and, if it is six digits, stores it in
 * control.newPassword and sends it to the module.
 */
package com.yw.jjdz.ble;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.yw.jjdz2.R;

/**
 * Change password button: asks for the module's new 6-digit password and sends it as the mm
 * command; the module's "*HQ,V6,mm0#" makes it the control's password.
 */
class ChangePasswordClickListener implements View.OnClickListener, DialogInterface.OnClickListener{
	final Control control;
	EditText input;
	ChangePasswordClickListener(Control control){
		this.control = control;
	}

	@Override
	public void onClick(View v) {
		// Without a link there is nothing to send the command over, so no dialog opens.
		if (!control.connected) {
			Toast.makeText(control, R.string.ble_connect_fist, Toast.LENGTH_SHORT).show();
			return;
		}
		// A fresh EditText for each dialog, kept in a field because the dialog's OK callback reads
		// it later.
		input = new EditText(control);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		input.setHint(R.string.input_device_new_password);
		new AlertDialog.Builder(control)
		.setTitle(R.string.change_password)
		.setView(input)
		.setNegativeButton(control.getString(R.string.cancel), new DismissClickListener(control))
		.setPositiveButton(control.getString(R.string.confirm), this)
		.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String pass = input.getText().toString().trim();
		// Whole-string match after trim: "654321" passes, while "12345" or "65432a" shows the hint
		// and sends nothing.
		if (!pass.matches("[0-9]{6}")) {
			Toast.makeText(control, R.string.hint_pwd_6, Toast.LENGTH_SHORT).show();
			return;
		}
		control.newPassword = pass;
		// With password 654321 this sends "*HQ,S2,<checksum>,mm654321#".
		control.sendCommand("*HQ,S2,"+control.passwordChecksum+",mm"+pass+"#");
	}

}
