/*
 * A ViewPager whose swipe interception can be switched off by a stored app boolean for the rest of
 * a gesture.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.PrefUtils;

public class MyViewPage extends ViewPager {

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPage(Context context) {
		super(context);
	}

	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return super.onInterceptTouchEvent(event);
		default:
			// Down events always go through the normal interception so the pager records the start
			// point. For later events, a stored true value stops the pager from taking the gesture
			// and leaves it to the child.
			if (PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
				return false;
			} else {
				return super.onInterceptTouchEvent(event);
			}
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The stored value resets to false before children see each down event, so only a
			// write during this same gesture can block interception.
			PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);

		}

		return super.dispatchTouchEvent(ev);
	}
}
