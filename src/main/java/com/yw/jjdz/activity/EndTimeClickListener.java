/*
 * Click handler that opens a 24-hour time picker preset to endCalendar's hour and minute; the
 * picked time goes to EndTimeSetListener, which receives this listener to reach the same activity.
 */
package com.yw.jjdz.activity;

import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

class EndTimeClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	EndTimeClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TimePickerDialog endTimePicker = new TimePickerDialog(
				activity, new EndTimeSetListener(this),
				activity.endCalendar.get(Calendar.HOUR_OF_DAY),
				activity.endCalendar.get(Calendar.MINUTE), true);
		endTimePicker.show();
	}

}
