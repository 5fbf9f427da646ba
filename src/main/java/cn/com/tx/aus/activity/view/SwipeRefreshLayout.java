package cn.com.tx.aus.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Wraps one list or grid: pulling down at its top asks OnRefreshListener to refresh; in Mode.BOTH,
 * scrolling to its last item also asks OnLoadListener for the next page. A coloured bar shows at
 * the top while refreshing and at the bottom while loading.
 */
public class SwipeRefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {

	/**
	 * Only BOTH enables load-more. An unset mode (null) turns it off.
	 */
	public enum Mode {
		BOTH
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private Mode mode;
	/**
	 * Default true: load-more runs even when the whole list fits on screen.
	 */
	private boolean loadNoFull = true;
	private boolean refreshing;
	private boolean loading;
	/** The row count at the last load-more: the next waits until the list has grown, left its end or been refreshed. */
	private int loadedAt = -1;
	private float downY;
	private final int pullDistance;
	private final Paint paint = new Paint();

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// The pull must pass six touch slops to refresh. With a 24 px slop that is 144 px.
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 6;
		paint.setColor(0xFF33B5E5);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	/** The bar's colours (resource ids); the bar takes the first. */
	public void setColor(int color1, int color2, int color3, int color4) {
		// color2 to color4 are not used.
		paint.setColor(getResources().getColor(color1));
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** false: no load-more while the whole list fits on the screen. */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	public void setRefreshing(boolean refreshing) {
		// When a refresh ends the count resets, so the new first page can load more even at the
		// old row count.
		if (this.refreshing && !refreshing) {
			loadedAt = -1;
		}
		this.refreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	/**
	 * Only the first child is checked. Anything that is not an AbsListView counts as no list.
	 */
	private AbsListView list() {
		View child = getChildAt(0);
		return child instanceof AbsListView ? (AbsListView) child : null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Hooked once at inflation, so the list must be declared in XML as the first child.
		if (list() != null) {
			list().setOnScrollListener(this);
		}
	}

	private boolean atTop() {
		AbsListView list = list();
		// No list, or an empty one, counts as at the top. Otherwise the first row must sit at or
		// below the top padding.
		return list == null || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Remembered for both the intercept test and the pull distance on release.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		// Takes the gesture from the list only on a downward move past the touch slop, while at
		// the top and not refreshing. Otherwise the list scrolls.
		return ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && atTop()
				&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Refreshes only on release after a pull longer than pullDistance; shorter pulls do
		// nothing. Returning true keeps the gesture's later events coming here.
		if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && ev.getY() - downY > pullDistance
				&& refreshListener != null) {
			setRefreshing(true);
			refreshListener.onRefresh();
		}
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list never counts as at the end.
		boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (!atEnd) {
			// Scrolling away from the end lets the next arrival there load again.
			loadedAt = -1;
		}
		if (mode == Mode.BOTH && loadListener != null && !loading && !refreshing && atEnd
				&& totalItemCount != loadedAt && (loadNoFull || visibleItemCount < totalItemCount)) {
			loadedAt = totalItemCount;
			// The caller must call setLoading(false) when the page arrives, or no further load
			// starts.
			setLoading(true);
			loadListener.onLoad();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the bar lies over the list.
		super.dispatchDraw(canvas);
		// Bar height in px: 480 dpi gives 12, 160 dpi gives 4.
		int bar = getResources().getDisplayMetrics().densityDpi / 40;
		if (refreshing) {
			canvas.drawRect(0, 0, getWidth(), bar, paint);
		}
		if (loading) {
			canvas.drawRect(0, getHeight() - bar, getWidth(), getHeight(), paint);
		}
	}
}
