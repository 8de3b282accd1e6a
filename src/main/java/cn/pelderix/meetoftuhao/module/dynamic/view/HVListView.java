/*
 * A horizontal list whose scrolling can be switched off. While needScroll is false, both touch
 * handlers return false without calling the parent class, so gestures pass through to the parents
 * and the row stays still.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;

/**
 * 多图动态的缩略图横向列表，图片少时不可滑动
 */
public class HVListView extends HorizontalListView {
	/**
	 * Starts as true, so the list scrolls until setIsNeedScroll(false) is called.
	 */
	private boolean needScroll = true;

	public HVListView(Context context) {
		super(context);
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsNeedScroll(boolean needScroll) {
		this.needScroll = needScroll;
	}

	/** 滑动到指定的横向位置 */
	public void scrollToOffset(final int offset) {
		// The scroll is posted to the view's message queue, so it runs later on the UI thread and
		// not inside the caller.
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(offset, 0);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return needScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return needScroll && super.onTouchEvent(ev);
	}
}
