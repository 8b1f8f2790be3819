/*
 * Applies a picked start date to the HistoryActivity: startCalendar, startDate and the start-date
 * field take the new day, then the end of the range is reset to 23:59 on that same day. Picking
 * any start day thus gives a range from the start time on that day to its last minute, until the
 * user edits the end.
 */
package com.yw.jjdz.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final StartDateClickListener clickListener;

	StartDateSetListener(StartDateClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The start hour and minute are kept; only the day changes.
		clickListener.activity.startCalendar.set(Calendar.YEAR, year);
		clickListener.activity.startCalendar.set(Calendar.MONTH, month);
		clickListener.activity.startCalendar.set(Calendar.DATE, day);
		clickListener.activity.startDate = clickListener.activity.startCalendar.getTime();
		clickListener.activity.startDateInput.setText(clickListener.activity.dateFormat
				.format(clickListener.activity.startDate));

		clickListener.activity.endCalendar.set(Calendar.YEAR, year);
		clickListener.activity.endCalendar.set(Calendar.MONTH, month);
		clickListener.activity.endCalendar.set(Calendar.DATE, day);
		// Seconds and milliseconds of endCalendar are not set and keep their earlier values.
		clickListener.activity.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		clickListener.activity.endCalendar.set(Calendar.MINUTE, 59);
		clickListener.activity.endDate = clickListener.activity.endCalendar.getTime();
		clickListener.activity.endDateInput.setText(clickListener.activity.dateFormat
				.format(clickListener.activity.endDate));
		// The end-time field is refreshed here because the end hour and minute changed, unlike in
		// EndDateSetListener.
		clickListener.activity.endTimeInput.setText(clickListener.activity.timeFormat
				.format(clickListener.activity.endDate));
	}

}
