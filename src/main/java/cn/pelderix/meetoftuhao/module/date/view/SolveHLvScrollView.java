/*
 * A vertical ScrollView that stops intercepting a drag once it moves more sideways than up or
 * down, leaving horizontal children free to scroll.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 竖向滑动容器，横向滑动时不拦截，让内部的横向列表滑动
 */
public class SolveHLvScrollView extends ScrollView {
	private float downX, downY;

	public SolveHLvScrollView(Context context) {
		super(context);
	}

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Distances are measured from the down point. A move of dx 30, dy 10 returns
				// false; dx 10, dy 30, or equal distances, fall through to ScrollView.
				if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY))
					return false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
