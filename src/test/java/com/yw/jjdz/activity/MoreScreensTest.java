/*
 * Exercises the screens behind the More menu against the TrackerServer: about text, password
 * change, the paged alarm list, alarm settings, car details, device SMS commands, car type, the
 * command log and start time. Before each test, setUp writes user 1 "demo" and selected device 101
 * into the shared settings. The helpers open an activity through its full setup, type into and
 * click views, and compare the latest toast with a string resource. Server results are awaited by
 * polling with waitFor, because they arrive after the click returns.
 */
package com.yw.jjdz.activity;

import static com.yw.jjdz.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.yw.jjdz.service.Alert;
import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
	private AppSettings settings;

	@Before
	public void setUp() {
		standin.TrackerServer.ensureRunning();
		// AppSettings is a singleton shared by every test in the run, so each value the tests rely
		// on is rewritten here before every test.
		settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setPass("");
		settings.setUserId(1);
		settings.setUserName("demo");
		settings.setSelectedDevice(101);
		settings.setSelectedDeviceName("Demo Car");
	}

	/**
	 * Passes the intent to the activity so extras such as a phone number reach it during setup.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Resolves the resource at check time, so the comparison uses whatever text the current
	 * configuration gives.
	 */
	private static void toastIs(int res) {
		assertEquals(RuntimeEnvironment.getApplication().getString(res), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Reads the text of one view inside an adapter row, as built by getView.
	 */
	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsTheServiceText() {
		AboutActivity about = open(AboutActivity.class);
		TextView text = about.findViewById(R.id.textView_About);
		waitFor(() -> text.getText().length() > 0);
		assertTrue(text.getText().toString().startsWith("Car alarm tracking service (stand-in), open API v3, client type android."));
	}

	@Test
	public void accountChangesPasswordAndRefusesEmptyFieldsOrMismatch() {
		AccountActivity a = open(AccountActivity.class);
		// Each save click fills one more field, so the refusals must come in this order: new
		// password empty, confirmation empty, mismatch, old password empty.
		click(a, R.id.button_save);
		toastIs(R.string.waring_password_null);
		type(a, R.id.editText_Password1, "123456");
		click(a, R.id.button_save);
		toastIs(R.string.waring_cpassword_null);
		type(a, R.id.editText_ConfirmPassword, "654321");
		click(a, R.id.button_save);
		toastIs(R.string.waring_cpassword_same);
		type(a, R.id.editText_ConfirmPassword, "123456");
		click(a, R.id.button_save);
		toastIs(R.string.waring_opassword_null);
		// A wrong old password gets past the local checks to the server, which answers with a
		// "Save failed" toast and leaves the screen open. The right one finishes the screen with
		// the success toast.
		type(a, R.id.et_old_pwd, "wrong");
		click(a, R.id.button_save);
		waitFor(() -> "Save failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		type(a, R.id.et_old_pwd, "123456");
		click(a, R.id.button_save);
		waitFor(a::isFinishing);
		toastIs(R.string.save_sucessed);
	}

	/**
	 * Calls the list's scroll listener directly, as if rows 0 to count are visible out of count in
	 * total, and then reports the idle state that the activity reads as the end of a scroll. For
	 * example, count 20 sends onScroll(list, 0, 20, 20).
	 */
	private static void scrollToEnd(AbsListView list, int count) {
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		l.onScroll(list, 0, count, count);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void alarmListPagesByThirtyUntilTheLastPage() {
		AlarmActivity a = open(AlarmActivity.class);
		// The first load fills 30 rows, and the server reports 2 pages. Row 0 shows the offline
		// type, and row 4 shows the zone-out type followed by the zone name in brackets.
		waitFor(() -> a.adapter.getCount() == 30);
		assertEquals(2, a.totalPages);
		assertEquals(a.getString(R.string.alarmOffline), rowText(a.adapter.getView(0, null, null), R.id.message_list_item_textView_AlarmType));
		assertEquals(a.getString(R.string.alarmZoneOut) + "[Home zone]", rowText(a.adapter.getView(4, null, null), R.id.message_list_item_textView_AlarmType));
		// An end reported at 20 rows, short of the 30 already loaded, must not request another
		// page, so pageNo stays 1.
		scrollToEnd(a.findViewById(R.id.listView_info), 20);
		assertEquals(1, a.pageNo);
		// An end at the full 30 rows requests page 2, which adds 10 rows and brings the adapter to
		// 40.
		scrollToEnd(a.findViewById(R.id.listView_info), 30);
		waitFor(() -> a.adapter.getCount() == 40);
		// Page 2 is the last of totalPages 2, so a further end must neither advance pageNo nor
		// leave a load running.
		scrollToEnd(a.findViewById(R.id.listView_info), 40);
		assertEquals(2, a.pageNo);
		assertFalse(a.loading);
	}

	@Test
	public void leavingAlarmSettingsWithChangesSavesThemAndStartsAlert() {
		// The alarm starts off, so ticking the box is a change. Clicking R.id.ll must finish at
		// once, store alarmOpen later, and start the Alert service.
		settings.setAlarmOpen(false);
		AlarmSettingActivity a = open(AlarmSettingActivity.class);
		a.alarmOnCheck.setChecked(true);
		click(a, R.id.ll);
		assertTrue(a.isFinishing());
		waitFor(() -> settings.getAlarmOpen());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Alert.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void carShowsDetailsSavesNameAndOpensSmsSettings() {
		CarActivity a = open(CarActivity.class);
		EditText sn = a.findViewById(R.id.editText_SN);
		// The screen has loaded once its serial field shows that car's serial.
		waitFor(() -> "860000000000002".equals(sn.getText().toString()));
		// A name of only a space and an empty SIM are each refused with their own toast.
		type(a, R.id.editText_Number, " ");
		click(a, R.id.button_number);
		toastIs(R.string.devicecarno_cannot_be_null);
		type(a, R.id.editText_sim, "");
		click(a, R.id.button_sim);
		toastIs(R.string.devicesim_cannot_be_null);
		// Saving a new name must update the spinner entry and show the success toast.
		type(a, R.id.editText_Number, "Second Car 2");
		click(a, R.id.button_number);
		waitFor(() -> "Second Car 2".equals(a.spinner.getSelectedItem()));
		toastIs(R.string.save_sucessed);
		// Reopening the screen proves the name was stored on the server, not just shown. The test
		// then renames the car back to "Second Car" so the server holds its starting value for
		// other tests.
		CarActivity again = open(CarActivity.class);
		EditText name = again.findViewById(R.id.editText_Number);
		waitFor(() -> "Second Car 2".equals(name.getText().toString()));
		assertEquals("Second Car 2", again.spinner.getSelectedItem());
		type(again, R.id.editText_Number, "Second Car");
		click(again, R.id.button_number);
		waitFor(() -> "Second Car".equals(again.spinner.getSelectedItem()));

		// Choosing spinner position 1 loads the other car's details but leaves the selected device
		// in settings at 101.
		again.spinner.setSelection(1);
		EditText sn2 = again.findViewById(R.id.editText_SN);
		waitFor(() -> "860000000000001".equals(sn2.getText().toString()));
		assertEquals(101, settings.getSelectedDevice());
		// Ticking the inspection box fills the inspection date field and stores "Inspection" as
		// true in the "config" preferences.
		click(again, R.id.checkBox_Inspection);
		assertEquals("2027-04-20", ((EditText) again.findViewById(R.id.editText_Inspection)).getText().toString());
		assertTrue(again.getSharedPreferences("config", 0).getBoolean("Inspection", false));
		// The SMS settings screen gets the car's SIM in the "phone" extra, and the history button
		// starts HistoryActivity.
		click(again, R.id.button_setting);
		Intent sms = shadowOf(again).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals("13800000001", sms.getStringExtra("phone"));
		click(again, R.id.button_history);
		assertEquals(HistoryActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingSendsBindAndPasswordSmsAndRefusesEmptyFields() {
		SettingActivity a = open(SettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("phone", "13800000001"));
		click(a, R.id.button_sendBD);
		toastIs(R.string.input_device_password);
		type(a, R.id.editText_passwordBD, "1234");
		type(a, R.id.editText_simBD, "");
		click(a, R.id.button_sendBD);
		toastIs(R.string.input_device_sim);
		type(a, R.id.editText_simBD, "13900000009");
		// The bind SMS goes out as an ACTION_SENDTO intent to smsto:phone. Its body is "BG", the
		// device password, "N" and the SIM, so "1234" with the typed SIM gives
		// "BG1234N13900000009".
		click(a, R.id.button_sendBD);
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000001", sms.getDataString());
		assertEquals("BG1234N13900000009", sms.getStringExtra("sms_body"));

		click(a, R.id.button_sendXG);
		toastIs(R.string.input_device_old_password);
		type(a, R.id.editText_passwordXG, "1234");
		click(a, R.id.button_sendXG);
		toastIs(R.string.input_device_new_password);
		type(a, R.id.editText_passwordNXG, "5678");
		click(a, R.id.button_sendXG);
		// The password-change body is "MM", the old password, "N" and the new one, so 1234 and
		// 5678 give "MM1234N5678".
		assertEquals("MM1234N5678", shadowOf(a).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void carTypeIsChosenShownAndKept() {
		SetCarActivity a = open(SetCarActivity.class);
		// Confirming before any pick toasts and keeps the screen open. Clicking pic_six shows that
		// model and stores "5" under "pic".
		click(a, R.id.queding);
		assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		click(a, R.id.pic_six);
		assertEquals("你选择了车型：杰德", ((TextView) a.findViewById(R.id.logo)).getText().toString());
		assertEquals("5", a.getSharedPreferences("config", 0).getString("pic", ""));
		click(a, R.id.queding);
		assertTrue(a.isFinishing());
	}

	@Test
	public void commandLogListsLocalizedCommandsWithReplyTimes() {
		CommandActivity a = open(CommandActivity.class);
		waitFor(() -> a.adapter.getCount() > 0);
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (int i = 0; i < a.adapter.getCount(); i++) {
			View row = a.adapter.getView(i, null, null);
			// Each row is joined as name|command|reply time, so a command with no reply ends in an
			// empty field after the last bar.
			rows.add(rowText(row, R.id.message_list_item_textView_Name) + "|" + rowText(row, R.id.message_list_item_textView_AlarmType)
					+ "|" + rowText(row, R.id.message_list_item_textView_ReTime));
		}
		assertTrue(rows.contains("Demo Car|Remote start|Reply time:2026-12-01 08:00:13"));
		assertTrue(rows.contains("Demo Car|Find car|"));
	}

	@Test
	public void startTimeKeepsOneChoiceAndSavesIt() {
		// Device 102 with time "30" opens with cb2 checked. Clicking cb1 unchecks cb2, saves "20"
		// and finishes, so cb1 stands for 20 and cb2 for 30.
		settings.setSelectedDevice(102);
		settings.setTime("30");
		StartTimeActivity a = open(StartTimeActivity.class);
		assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb2)).isChecked());
		click(a, R.id.cb1);
		assertFalse(((android.widget.CheckBox) a.findViewById(R.id.cb2)).isChecked());
		waitFor(a::isFinishing);
		assertEquals("20", settings.getTime());
	}
}
