/*
 * Starts or stops track playback when the auto-play box toggles. During playback the progress bar
 * is locked, and if it already sits at its maximum it is first rewound to zero.
 */
package com.yw.jjdz.activity;

import android.widget.CompoundButton;

class AutoPlayCheckListener implements CompoundButton.OnCheckedChangeListener {

	final HistoryViewActivity activity;
	
	AutoPlayCheckListener(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(activity.autoPlayCheck.isChecked()) {
			if(activity.progressBar.getProgress()>=activity.progressBar.getMax()) activity.progressBar.setProgress(0);
			activity.progressBar.setEnabled(false);
			activity.startPlay();
		} else {
			activity.progressBar.setEnabled(true);
			activity.stopPlay();
		}
	}

}
