/*
 * ListView that registers itself as its own scroll listener in every constructor. It forwards both
 * scroll callbacks to the public scrollListener field, passing itself as the view. Subclasses can
 * override onScroll to add behavior.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表基类：把滚动事件转给 ScrollListener
 */
public class PLA_AbsListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Null by default; while it is null, scroll events are dropped.
	 */
	public ScrollListener scrollListener;

	public PLA_AbsListView(Context context) {
		super(context);
		// Makes the list itself receive the scroll callbacks that it then forwards.
		super.setOnScrollListener(this);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(this, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface ScrollListener {
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
}
