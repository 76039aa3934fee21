package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * REPLACEMENT of the pull-to-refresh library (Maven Central's version lacks load more): a frame
 * around one content view. Pulling down where the handler allows it refreshes, pulling up at the
 * end loads more; refreshComplete ends either. The drag counts divided by the resistance, and
 * starts the work once it passes ratio x header height: while pulling with pullToRefresh, else
 * on release. The header stays up while refreshing when keepHeaderWhenRefresh; after completion
 * header and footer close after their durations; the footer key is the text the footer shows then.
 */
public class PtrFrameLayout extends FrameLayout {

	private PtrHandler handler;
	private final TextView header, footer;
	private float resistance = 1.7f, ratio = 1.2f, downY, pulled;
	private int durationToClose = 200, durationToCloseHeader = 1000;
	private boolean pullToRefresh, keepHeader = true, busy, dragging;
	private String footerKey;

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Unlike the library, which takes its header and content from child views or XML
		// attributes, this stub creates its own text header and footer.
		header = label(context, Gravity.TOP, "下拉刷新");
		footer = label(context, Gravity.BOTTOM, "上拉加载更多");
	}

	private TextView label(Context context, int gravity, String text) {
		TextView v = new TextView(context);
		v.setText(text);
		v.setGravity(Gravity.CENTER);
		v.setPadding(0, 24, 0, 24);
		v.setVisibility(GONE);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
		return v;
	}

	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != header && getChildAt(i) != footer) {
				return getChildAt(i);
			}
		}
		return null;
	}

	public void setPtrHandler(PtrHandler handler) { this.handler = handler; }
	/** The library keys its "last updated" time by this object; this replacement shows no time. */
	public void setLastUpdateTimeRelateObject(Object object) { }
	public void setResistance(float resistance) { this.resistance = resistance; }
	public void setRatioOfHeaderHeightToRefresh(float ratio) { this.ratio = ratio; }
	public void setDurationToClose(int duration) { durationToClose = duration; }
	public void setDurationToCloseHeader(int duration) { durationToCloseHeader = duration; }
	public void setPullToRefresh(boolean pullToRefresh) { this.pullToRefresh = pullToRefresh; }
	public void setKeepHeaderWhenRefresh(boolean keep) { keepHeader = keep; }
	public void setLastUpdateTimeFooterKey(String key) { footerKey = key; }

	private float threshold() {
		return ratio * Math.max(header.getHeight(), 48 * getResources().getDisplayMetrics().density);
	}

	/** Works in dispatchTouchEvent, as the library does, so a child that forbids interception can't stop it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			dragging = false;
		} else if (action == MotionEvent.ACTION_MOVE && !dragging && !busy && handler != null) {
			float dy = e.getY() - downY;
			View content = content();
			dragging = dy > 0 ? handler.checkCanDoRefresh(this, content, header)
					: dy < 0 && handler instanceof PtrHandler2 && ((PtrHandler2) handler).checkCanDoLoadMore(this, content, footer);
			if (dragging) {
				MotionEvent cancel = MotionEvent.obtain(e);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!dragging || busy) {
			return super.dispatchTouchEvent(e);
		}
		pulled = (e.getY() - downY) / resistance;
		boolean enough = Math.abs(pulled) >= threshold();
		(pulled > 0 ? header : footer).setVisibility(VISIBLE);
		if (action == MotionEvent.ACTION_MOVE && pullToRefresh && enough || action == MotionEvent.ACTION_UP && enough) {
			begin(pulled > 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			header.setVisibility(GONE);
			footer.setVisibility(GONE);
			dragging = false;
		}
		return true;
	}

	private void begin(boolean refresh) {
		busy = true;
		dragging = false;
		if (refresh) {
			header.setText("正在刷新...");
			header.setVisibility(keepHeader ? VISIBLE : GONE);
			handler.onRefreshBegin(this);
		} else {
			footer.setText("正在加载...");
			((PtrHandler2) handler).onLoadMoreBegin(this);
		}
	}

	public void refreshComplete() {
		busy = false;
		if (footerKey != null) {
			footer.setText(footerKey);
		}
		header.setText("下拉刷新");
		postDelayed(new Runnable() {
			public void run() {
				header.setVisibility(GONE);
			}
		}, durationToCloseHeader);
		postDelayed(new Runnable() {
			public void run() {
				footer.setVisibility(GONE);
			}
		}, durationToClose + (footerKey != null ? durationToCloseHeader : 0));
	}
}
