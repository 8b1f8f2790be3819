/*
 * Applies the hour and minute picked in the time dialog to endCalendar, leaving its date and other
 * fields as they were. It then stores the resulting endDate and shows it in endTimeInput using
 * timeFormat.
 */
package com.yw.jjdz.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final EndTimeClickListener owner;
	
	EndTimeSetListener(final EndTimeClickListener owner) { this.owner=owner; }

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		owner.activity.endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		owner.activity.endCalendar.set(Calendar.MINUTE, minute);
		owner.activity.endDate=owner.activity.endCalendar.getTime();
		owner.activity.endTimeInput.setText(owner.activity.timeFormat.format(owner.activity.endDate));
	}
	
}
