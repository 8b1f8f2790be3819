/*
 * Checks the chosen start and end times on the history screen and then either shows a warning
 * dialog or sends a GetDevicesHistory request. The start must not be after the end, and the range
 * may span at most one day. Only then is the request built for the selected device, using the
 * user's time zone, with the reply going to the history activity.
 */
package com.yw.jjdz.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.yw.jjdz2.R;
import com.yw.jjdz.util.ApiRequest;
import com.yw.jjdz.util.AppSettings;

import java.util.HashMap;

class HistoryQueryListener implements OnClickListener 
{
	final HistoryActivity owner;

	HistoryQueryListener(HistoryActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// A start equal to the end passes this check.
		if (owner.startDate.after(owner.endDate)) 
		{
			AlertDialog dialog = new AlertDialog.Builder(owner)
					.setTitle(R.string.waring)
					.setMessage(R.string.waring_start_time_is_after_end)
					.setOnCancelListener(new HistoryCancelListener(this))
					.create();
			dialog.setButton(owner.getString(R.string.confirm), new HistoryOkListener(this));
			dialog.show();
		}
		else 
		{
			// Gives the duration in milliseconds. It is never negative here, because the start is
			// not after the end.
			long millis = owner.endDate.getTime() - owner.startDate.getTime();
			// the queried range may span at most one day
			if(millis / 8.64E07 > 1.0){
				// 8.64E07 ms is 24 hours. Exactly 24 hours gives 1.0 and passes, while 25 hours
				// gives 90,000,000 / 86,400,000 ≈ 1.04 and shows this warning.
				AlertDialog dialog = new AlertDialog.Builder(owner)
				.setTitle(R.string.waring)
				.setMessage(R.string.waring_time)
				.setOnCancelListener(new HistoryRangeCancelListener(this))
				.create();
				dialog.setButton(owner.getString(R.string.confirm), new DismissDialogListener(this));
				dialog.show();
				
			}else{
				ApiRequest request = new ApiRequest(owner, 0,true, "GetDevicesHistory");
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("DeviceID", AppSettings.getInstance(owner).getSelectedDevice());
				// Both times are formatted with the activity's dateTimeFormat.
				params.put("StartTime",owner.dateTimeFormat.format(owner.startDate));
				params.put("EndTime",owner.dateTimeFormat.format(owner.endDate));
				params.put("TimeZone", AppSettings.getInstance(owner).getTimeZone());
				params.put("ShowLBS", 1);
				params.put("MapType", "Google");
				// Asks for up to 10000 points, with ShowLBS set to 1.
				params.put("SelectCount", 10000);
				request.setResponseListener(owner);
				request.setParams(params);
			}
		}
	}

}
