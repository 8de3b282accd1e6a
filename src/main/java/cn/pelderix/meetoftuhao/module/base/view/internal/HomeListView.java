/*
 * List that triggers a refresh when the user pulls down past 80 dp from the top, and a load-more
 * when the last item is reached. The refreshing and loadingMore flags block repeat callbacks until
 * the owner calls onRefreshComplete or onLoadMoreComplete. Load-more is also held off while a
 * refresh is running. Both features stay off until enabled through their setter and given a
 * listener.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * 首页列表：顶部下拉刷新、滚到底部加载更多
 */
public class HomeListView extends PLA_ListView {

	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean refreshing;
	private boolean loadingMore;
	private RefreshListener refreshListener;
	private LoadMoreListener loadMoreListener;
	/**
	 * -1 means no pull is being tracked; any other value is the y where a pull from the top began.
	 */
	private float downY = -1;
	private final int refreshDistance;

	public HomeListView(Context context) {
		this(context, null);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 80 dp in pixels; for example, 240 at density 3.0.
		refreshDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * 回到顶部并刷新
	 */
	public void refresh() {
		// Scrolls to the top even when the refresh callback is not fired.
		setSelection(0);
		if (canRefresh && refreshListener != null && !refreshing) {
			refreshing = true;
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts only if the first item is visible when the finger goes down.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began mid-list starts tracking once it reaches the top.
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// A refresh needs a downward pull beyond refreshDistance while still at the top; for
			// example, moving from y 100 to y 400 is 300 px and passes a 240 px threshold.
			if (downY >= 0 && ev.getY() - downY > refreshDistance && getFirstVisiblePosition() == 0) {
				refresh();
			}
			downY = -1;
			break;
		}
		// The event is always passed on, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Calling super first keeps the base class forwarding events to its ScrollListener.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// totalItemCount > visibleItemCount stops a list that fits on screen from loading more
		// just because its last item is visible.
		if (canLoadMore && loadMoreListener != null && !loadingMore && !refreshing && totalItemCount > visibleItemCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadingMore = true;
			loadMoreListener.onLoadMore();
		}
	}

	public interface RefreshListener {
		public void onRefresh();
	}

	public interface LoadMoreListener {
		public void onLoadMore();
	}
}
