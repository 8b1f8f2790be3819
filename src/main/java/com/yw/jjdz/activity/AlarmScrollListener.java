/*
 * Pages the alarm list as it scrolls. onScroll records the index just past the last visible row,
 * and when scrolling stops at the end of the list the next page is loaded.
 */
package com.yw.jjdz.activity;

import android.widget.AbsListView;

class AlarmScrollListener implements AbsListView.OnScrollListener {
	final AlarmActivity activity;
	
	AlarmScrollListener(AlarmActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {			
		// Example: first visible row 10 with 8 rows visible gives 18, which matches an adapter
		// count of 18 only when the last row is on screen.
		activity.visibleItemEnd=firstVisibleItem+visibleItemCount;			
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// load the next page once the list is scrolled to its end
			if(activity.visibleItemEnd==activity.adapter.getCount() && activity.pageNo<activity.totalPages && !activity.loading){
				// The page limit and the loading flag stop a repeated idle event from requesting a
				// page that does not exist or is already on its way.
				activity.pageNo=activity.pageNo+1;

				activity.loadAlarms();
			}
			break;
		}
	}
}
