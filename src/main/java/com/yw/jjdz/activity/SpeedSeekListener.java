/*
 * Passes every speed bar change, whether from the user or from code, to updateTrackSpeed; the
 * touch start and stop callbacks do nothing.
 */
package com.yw.jjdz.activity;

import android.widget.SeekBar;

class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {

	final HistoryViewActivity activity;
	
	SpeedSeekListener(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		activity.updateTrackSpeed(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
