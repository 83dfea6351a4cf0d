/*
 * Watches its own scrolling and calls the listener once when the last row comes into view, then
 * waits. The owner must call onLoadMoreComplete after each load so the next one can fire, or
 * onLoadMoreStop to end loading for good.
 */
package com.pridavan.chamunda.ringtone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows once the user reaches the end of the list.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	OnLoadMoreListener listener;
	boolean loading = false;
	boolean stopped = false;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		listener = l;
	}

	/** The running load is over. */
	public void onLoadMoreComplete() {
		loading = false;
	}

	/** There is nothing more to load. */
	public void onLoadMoreStop() {
		stopped = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		// totalCount above zero keeps an empty, not yet filled list from asking. With 20 rows and
		// rows 12 to 19 visible, 12 + 8 >= 20 fires.
		if (listener != null && totalCount > 0 && !loading && !stopped
				&& firstVisible + visibleCount >= totalCount) {
			// Set before the call so that scroll events arriving during the load don't ask again.
			loading = true;
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
