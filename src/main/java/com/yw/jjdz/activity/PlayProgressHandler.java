/*
 * Handles each playback tick while auto-play is checked by advancing the progress bar by one. At
 * the maximum it unchecks auto-play instead, which fires that box's change listener.
 */
package com.yw.jjdz.activity;

import android.os.Handler;
import android.os.Message;

class PlayProgressHandler extends Handler {

	final HistoryViewActivity activity;
	
	PlayProgressHandler(final HistoryViewActivity activity) { this.activity=activity; }

	@Override
	public void handleMessage(Message msg) {
			try {
				if(activity.autoPlayCheck.isChecked()) {
					if(activity.progressBar.getProgress()<activity.progressBar.getMax())
						activity.progressBar.setProgress(activity.progressBar.getProgress()+1);
					else
						activity.autoPlayCheck.setChecked(false);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
	}
	
}
