/*
 * Applies a date picked in the end-date dialog to the HistoryActivity state: it copies year, month
 * and day into endCalendar, rebuilds endDate from it and shows it in the end-date field using the
 * activity's dateFormat.
 */
package com.yw.jjdz.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

	final EndDateClickListener clickListener;

	EndDateSetListener(EndDateClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Only the date fields change, so the end hour and minute chosen earlier are kept and the
		// end-time field needs no refresh.
		clickListener.activity.endCalendar.set(Calendar.YEAR, year);
		clickListener.activity.endCalendar.set(Calendar.MONTH, month);
		clickListener.activity.endCalendar.set(Calendar.DATE, day);
		clickListener.activity.endDate = clickListener.activity.endCalendar.getTime();
		clickListener.activity.endDateInput.setText(clickListener.activity.dateFormat
				.format(clickListener.activity.endDate));
	}

}
