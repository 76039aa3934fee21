/*
 * A ListView with a refresh-message header row and a load-more footer row, both hidden until used.
 * onTouchEvent detects a downward drag that starts at the top, shows the header and calls
 * onRefresh. A scroll that comes to rest on the last row, or a tap on the footer, calls
 * onLoadMore. The refreshing and loading flags block further calls until stopRefresh or
 * stopLoadMore clears them, and no load starts during a refresh.
 */
package com.solvano.android.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list (its row 0 the refresh header) that refreshes on a pull down at its top and loads more when scrolled to its end (or its
 * footer is tapped), each where enabled, until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	/**
	 * All start false, so both features stay off until their setters turn them on.
	 */
	private boolean refreshEnabled, loadMoreEnabled, refreshing, loading;
	private final TextView header, footer;
	/**
	 * -1 marks a gesture that did not begin with the list at its top, so it can't start a refresh.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setPadding(0, 24, 0, 24);
		header.setGravity(android.view.Gravity.CENTER);
		header.setText("正在刷新...");
		header.setVisibility(GONE);
		// The header is wrapped in a row, takes no data and can't be selected, so list position 0
		// is always this row.
		addHeaderView(row(context, header), null, false);
		footer = new TextView(context);
		footer.setPadding(0, 24, 0, 24);
		footer.setGravity(android.view.Gravity.CENTER);
		footer.setText("查看更多");
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(row(context, footer), null, false);
		setOnScrollListener(this);
	}

	/** A row that keeps the list's place for a header or footer that may be hidden. */
	private static View row(Context context, View child) {
		android.widget.LinearLayout row = new android.widget.LinearLayout(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the text spans the row's width and sets its
		// height.
		row.addView(child, new android.widget.LinearLayout.LayoutParams(-1, -2));
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
	}

	public void setLoadMore(boolean enable) {
		loadMoreEnabled = enable;
		// The footer is shown only while loading more is enabled.
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		// Only the text resets; the footer stays visible for the next load.
		footer.setText("查看更多");
	}

	private void startLoadMore() {
		// No load starts while one is running, during a refresh, or with no listener to call.
		if (loadMoreEnabled && !loading && !refreshing && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// canScrollVertically(-1) is true when content lies above, so the start y is recorded
			// only when the list is at its top.
			downY = canScrollVertically(-1) ? -1 : e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
			// The drag must go down more than 80 dp: 160 px at density 2.
			if (e.getY() - downY > 80 * getResources().getDisplayMetrics().density && refreshEnabled && !refreshing
					&& listener != null) {
				refreshing = true;
				header.setVisibility(VISIBLE);
				listener.onRefresh();
			}
			// Reset so a later up event without a fresh down can't trigger again.
			downY = -1;
		}
		// Always passed on, so normal list scrolling still works during a pull.
		return super.onTouchEvent(e);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this fires when the list stops with the
		// footer row on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
