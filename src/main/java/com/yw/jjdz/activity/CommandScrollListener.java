/*
 * Drives paging of the command list. Each scroll event records how far the visible rows reach, and
 * when scrolling comes to rest at the end of the list, the next page is requested.
 */
package com.yw.jjdz.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class CommandScrollListener implements OnScrollListener {

	final CommandActivity activity;
	
	CommandScrollListener(CommandActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 // Gives the index one past the last visible row. For example, with rows 15 to 19 visible,
		 // the value is 15 + 5 = 20, which matches an adapter count of 20 at the idle check.
		 activity.visibleItemEnd = firstVisibleItem+visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState)
        {
        case OnScrollListener.SCROLL_STATE_IDLE:
                {
                	// load the next page once the list is scrolled to its end
                	if(activity.visibleItemEnd == activity.adapter.getCount() && activity.pageNo < activity.totalPages && !activity.loading)
                	{
                		// The page number is advanced before loadCommands is called. The loading
                		// check stops a repeated idle event from requesting again while a load is
                		// marked as in progress.
                		activity.pageNo += 1;
                		activity.loadCommands();
                	}
                }
                break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
        case OnScrollListener.SCROLL_STATE_FLING:
                break;
        }
	}

}
