/*
 * Receives drag deltas, and fling start points and velocities, from a gesture detector.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);
}
