/*
 * Contract for a touch detector that reports whether it is scaling or dragging and sends its
 * gestures to an OnGestureListener.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public boolean isDragging();

	public void setListener(OnGestureListener listener);
}
