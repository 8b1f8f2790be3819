/*
 * Click handler that opens a 24-hour time picker preset to startCalendar's hour and minute,
 * passing itself to StartTimeSetListener so the picked time reaches the same activity.
 */
package com.yw.jjdz.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class StartTimeClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	StartTimeClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TimePickerDialog startTimePicker = new TimePickerDialog(
				activity, new StartTimeSetListener(this),
				activity.startCalendar.get(Calendar.HOUR_OF_DAY),
				activity.startCalendar.get(Calendar.MINUTE), true);
		startTimePicker.show();
	}

}
