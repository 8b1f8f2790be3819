/*
 * Once the map has loaded, refreshes the shared AppSettings cache and passes it to updateData. It
 * then refreshes the cache again and sets the static cache field to null.
 */
package com.yw.jjdz.activity;

import com.sydalio.MapController;
import com.yw.jjdz.util.AppSettings;

class HistoryMapLoadedListener implements MapController.OnFMapLoadedListener {

	final HistoryViewActivity activity;
	
	HistoryMapLoadedListener(final HistoryViewActivity activity) { this.activity=activity; }
	
	@Override
	public void onMapLoaded() {
		AppSettings.refreshCache(activity);
		activity.updateData(AppSettings.cache);
		AppSettings.refreshCache(activity);
		AppSettings.cache=null;
	}

}
