/*
 * Applies a picked start time: only startCalendar's hour and minute change while the date stays,
 * and startDate and the start-time field are rebuilt from it. Unlike a start-date pick, the end of
 * the range is left as it is.
 */
package com.yw.jjdz.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final StartTimeClickListener clickListener;

	StartTimeSetListener(StartTimeClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		clickListener.activity.startCalendar.set(Calendar.HOUR_OF_DAY, hour);
		clickListener.activity.startCalendar.set(Calendar.MINUTE, minute);
		clickListener.activity.startDate = clickListener.activity.startCalendar.getTime();
		clickListener.activity.startTimeInput.setText(clickListener.activity.timeFormat
				.format(clickListener.activity.startDate));
	}

}
