/*
 * Click handler that opens a date picker preset to the year, month and day of the activity's
 * endCalendar, so the dialog starts at the current end date; EndDateSetListener applies the chosen
 * date.
 */
package com.yw.jjdz.activity;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class EndDateClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	EndDateClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Calendar.MONTH is zero-based, the same convention DatePickerDialog uses, so the month is
		// passed without adjustment.
		DatePickerDialog endDatePicker = new DatePickerDialog(
				activity, new EndDateSetListener(this),
				activity.endCalendar.get(Calendar.YEAR),
				activity.endCalendar.get(Calendar.MONTH),
				activity.endCalendar.get(Calendar.DATE));

		endDatePicker.show();
	}

}
