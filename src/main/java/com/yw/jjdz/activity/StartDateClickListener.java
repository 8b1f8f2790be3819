/*
 * Click handler that opens a date picker preset to startCalendar's year, month and day;
 * StartDateSetListener applies the choice and also moves the end of the range to that day.
 */
package com.yw.jjdz.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	StartDateClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DatePickerDialog startDatePicker = new DatePickerDialog(
				activity, new StartDateSetListener(this),
				activity.startCalendar.get(Calendar.YEAR),
				activity.startCalendar.get(Calendar.MONTH),
				activity.startCalendar.get(Calendar.DATE));
		startDatePicker.show();
	}

}
