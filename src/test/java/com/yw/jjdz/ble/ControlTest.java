package com.yw.jjdz.ble;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	private CarModule module;
	private final AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		// Gives every media source empty info, because Robolectric's media player shadow refuses a
		// data source it has no info for, which would break the screen's sounds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Cleared before each test so the screen starts with no saved module and does not
		// reconnect unless start or the test saves one.
		settings.setBleAddress("");
		settings.setBlePass("");
	}

	/**
	 * The module must exist before the activity is set up, because its constructor enables the
	 * adapter and installs the connection interceptor. A null savedPass leaves the settings
	 * cleared, so no automatic connection is made.
	 */
	private Control start(String modulePass, String savedPass) {
		module = new CarModule(modulePass);
		if (savedPass != null) {
			settings.setBleAddress(CarModule.ADDRESS);
			settings.setBlePass(savedPass);
		}
		Control control = Robolectric.buildActivity(Control.class).setup().get();
		// Runs the tasks the module posted, such as the connection notice, the challenge and the
		// first status line, so the screen is connected or refused by the time start returns.
		shadowOf(getMainLooper()).idle();
		return control;
	}

	/**
	 * Fills in and answers the latest dialog. Its view must be either the EditText itself or a
	 * group whose first child is the EditText and whose second child holds a CheckBox first; for a
	 * group that box is always ticked. A null input leaves the text untouched.
	 */
	private static AlertDialog dialog(String input, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		View view = shadowOf(dialog).getView();
		if (input != null) {
			EditText text = (EditText) (view instanceof EditText ? view : ((ViewGroup) view).getChildAt(0));
			text.setText(input);
		}
		if (view instanceof ViewGroup) {
			((CheckBox) ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(0)).setChecked(true);
		}
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	private void click(Control control, int id) {
		control.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private String lastSent() {
		// Throws an index error when the app has written nothing yet.
		return module.received.get(module.received.size() - 1);
	}

	@Test
	public void listShowsModuleAndPickingItConnectsWithTypedPassword() {
		Control control = start("123456", null);
		click(control, R.id.button_list);
		Intent listIntent = shadowOf(control).getNextStartedActivityForResult().intent;
		BleList list = Robolectric.buildActivity(BleList.class, listIntent).setup().get();
		// Calls every LE scan callback registered on the adapter, so the list must already have
		// started its scan during setup for the module to show up.
		module.advertise();
		shadowOf(getMainLooper()).idle();
		ListView devices = (ListView) list.findViewById(R.id.lv_devices);
		assertEquals("Car alarm\n" + CarModule.ADDRESS, devices.getAdapter().getItem(0));
		devices.performItemClick(null, 0, 0);
		ShadowActivity shadowList = shadowOf(list);
		// Hands the list's result back to the control screen as if the list activity had finished.
		shadowOf(control).receiveResult(listIntent, shadowList.getResultCode(), shadowList.getResultIntent());
		shadowOf(getMainLooper()).idle();

		dialog("123456", DialogInterface.BUTTON_POSITIVE);
		assertEquals("Password accepted", ShadowToast.getTextOfLatestToast());
		assertTrue(control.connected);
		assertEquals("123456", settings.getBlePass());
		assertEquals(CarModule.ADDRESS, settings.getBleAddress());
	}

	@Test
	public void leavingTheScreenClosesTheConnection() {
		ActivityController<Control> controller = Robolectric.buildActivity(Control.class);
		// Created after buildActivity but before setup, which is when the activity's lifecycle
		// first runs, so the interceptor is in place for the automatic connection.
		module = new CarModule("123456");
		settings.setBleAddress(CarModule.ADDRESS);
		settings.setBlePass("123456");
		Control control = controller.setup().get();
		shadowOf(getMainLooper()).idle();
		assertTrue(control.connected);
		controller.pause().stop().destroy();
		assertTrue(shadowOf(control.gatt).isClosed());
	}

	@Test
	public void savedAddressReconnectsAndRefusedPasswordIsClearedAndAskedAgain() {
		// The module knows 123456 but 654321 is saved, so the module rejects the answer; the test
		// expects the saved password to be wiped and the dialog to be offered again.
		Control control = start("123456", "654321");
		assertEquals("", settings.getBlePass());
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		dialog("123456", DialogInterface.BUTTON_POSITIVE);
		assertTrue(control.connected);
	}

	@Test
	public void challengeAnswerAndCommandChecksumFollowThePassword() {
		// The module expects two decimal digits per position: the challenge digit in hex plus
		// twice the password digit counted from the end. With 000019 and 1A2B3C that is 1+18=19,
		// 10+2=12, 2, 11, 3, 12, the asserted answer.
		Control control = start("000019", "000019");
		assertEquals("*HQR191202110312#", module.received.get(0));
		// The checksum field is the password's digit sum in two hex digits: 0+0+0+0+1+9=10, so 0a.
		click(control, R.id.btn_lock);
		assertEquals("*HQ,S2,0a,gs#", lastSent());
	}

	@Test
	public void statusLineShowsDoorsLockAndEngine() {
		Control control = start("123456", "123456");
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_locked).getVisibility());
		module.send("*HQ,V1,00040D00#");
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_door_open).getVisibility());
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_open_d1).getVisibility());
		assertEquals(View.GONE, control.findViewById(R.id.iv_open_d4).getVisibility());
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_unlock).getVisibility());
		// This is the line the module's own status() gives when locked with the engine running, so
		// the start label is expected to read STOP.
		module.send("*HQ,V1,101E0400#");
		shadowOf(getMainLooper()).idle();
		assertEquals("STOP", ((TextView) control.findViewById(R.id.tv_start)).getText().toString());
	}

	@Test
	public void commandsSendWithConfirmationsAndRepliesShow() {
		// 1+2+3+4+5+6=21, so every command here carries the checksum 15.
		Control control = start("123456", "123456");
		click(control, R.id.btn_unlock);
		assertEquals("*HQ,S2,15,ks#", lastSent());
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_unlock).getVisibility());
		click(control, R.id.btn_lock);
		assertEquals("*HQ,S2,15,gs#", lastSent());
		assertEquals("Locked", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, control.findViewById(R.id.iv_locked).getVisibility());
		click(control, R.id.btn_trunk);
		// Declining the trunk confirmation sends nothing, so the newest line is still the lock
		// command.
		dialog(null, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("*HQ,S2,15,gs#", lastSent());
		click(control, R.id.btn_trunk);
		dialog(null, DialogInterface.BUTTON_POSITIVE);
		assertEquals("*HQ,S2,15,tr#", lastSent());
		assertEquals("Trunk opened", ShadowToast.getTextOfLatestToast());
		TextView start = (TextView) control.findViewById(R.id.tv_start);
		click(control, R.id.ll_start);
		dialog(null, DialogInterface.BUTTON_POSITIVE);
		assertEquals("*HQ,S2,15,qd" + settings.getTime() + "#", lastSent());
		assertEquals("STOP", start.getText().toString());
		click(control, R.id.ll_start);
		dialog(null, DialogInterface.BUTTON_POSITIVE);
		assertEquals("*HQ,S2,15,xh#", lastSent());
		assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
		assertEquals("START", start.getText().toString());
	}

	@Test
	public void commandWhenNotConnectedAsksToConnectFirstThenBluetoothThenList() {
		module = new CarModule("123456");
		// Must follow the CarModule constructor, which turns the adapter on; setUp cleared the
		// settings, so nothing connects.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Control control = Robolectric.buildActivity(Control.class).setup().get();
		click(control, R.id.btn_find_car);
		assertEquals("Please connect to the car first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		dialog(null, DialogInterface.BUTTON_POSITIVE);
		Intent enable = shadowOf(control).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		shadowOf(control).receiveResult(enable, Activity.RESULT_OK, null);
		assertEquals(BleList.class.getName(), shadowOf(control).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void changedPasswordIsUsedOnceTheModuleConfirmsIt() {
		Control control = start("123456", "123456");
		click(control, R.id.button_changepassword);
		// Sent with the old checksum 15; the module then switches to 111111 and confirms with its
		// V6 line.
		dialog("111111", DialogInterface.BUTTON_POSITIVE);
		assertEquals("*HQ,S2,15,mm111111#", lastSent());
		assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
		// 1*6=6, so this command carries 06, which shows the screen now uses the new password.
		click(control, R.id.btn_find_car);
		assertEquals("*HQ,S2,06,xc#", lastSent());
	}
}
