/*
 * Turns single-pointer touch events into drag and fling callbacks on the listener. Down starts a
 * velocity tracker and records the start point. Once the pointer passes the touch slop, move
 * events report the offset from the last reported point. An up event after a drag checks the
 * tracked velocity against the minimum fling speed. lastX, lastY, isDragging and the tracker carry
 * state from one event to the next.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.LogManager;

public class TouchHandler
  implements GestureDetector
{
  private static final String TAG = TextResolver.resolve("");
  /**
   * Must be set before a drag starts, because onDrag and onFling are called on it without a null
   * check.
   */
  protected OnGestureListener listener;

  @Override
  public void setListener(OnGestureListener listener) {
    this.listener = listener;
  }

  final float minFlingVelocity;
  final float touchSlop;
  float lastX;
  float lastY;

  public TouchHandler(Context ctx) {
    ViewConfiguration conf = ViewConfiguration.get(ctx);
    this.minFlingVelocity = conf.getScaledMinimumFlingVelocity();
    this.touchSlop = conf.getScaledTouchSlop();
  }

  float eventX(MotionEvent e) {
    return e.getX();
  }

  float eventY(MotionEvent e) {
    return e.getY();
  }

  private boolean isDragging;
  private VelocityTracker velocityTracker;

  @Override
  public boolean isScaling() {
    return false;
  }

  @Override
  public boolean isDragging() {
    return this.isDragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    switch (e.getAction()) {
    // 0 is MotionEvent.ACTION_DOWN. A new gesture clears isDragging, so the slop test runs again.
    case 0:
      this.velocityTracker = VelocityTracker.obtain();
      if (this.velocityTracker != null) {
        this.velocityTracker.addMovement(e);
      } else {
        LogManager.getLogger().log(TAG, TextResolver.resolve(""));
      }
      this.lastX = eventX(e);
      this.lastY = eventY(e);
      this.isDragging = false;
      break;

    case 2:
      float x = eventX(e);
      float y = eventY(e);

      float dx = x - this.lastX;
      float dy = y - this.lastY;

      // Until dragging starts, lastX and lastY stay at the down point, so the first onDrag carries
      // the whole offset. For example, down at (100,100) and a move to (106,108) give a distance
      // of 10; with a slop of 8 this reports onDrag(6, 8).
      if (!this.isDragging)
      {
        // dragging starts once the pointer has moved past the touch slop
        this.isDragging = (Math.sqrt(dx * dx + dy * dy) >= this.touchSlop);
      }
      if (this.isDragging) {
        this.listener.onDrag(dx, dy);
        this.lastX = x;
        this.lastY = y;
        if (this.velocityTracker != null) {
          this.velocityTracker.addMovement(e);
        }
      }

      break;
    case 1:
      if ((this.isDragging) && (this.velocityTracker != null)) {
        this.lastX = eventX(e);
        this.lastY = eventY(e);

        this.velocityTracker.addMovement(e);
        // 1000 gives pixels per second, the unit of minFlingVelocity. The fling passes the negated
        // velocity, so a vX of -300 is reported as 300.
        this.velocityTracker.computeCurrentVelocity(1000);
        float vX = this.velocityTracker.getXVelocity();
        float vY = this.velocityTracker.getYVelocity();

        if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
          this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
        }
      }

      if (this.velocityTracker != null) {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }

      break;
    case 3:
      if (this.velocityTracker != null) {
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }

      break;
    }

    return true;
  }
}
