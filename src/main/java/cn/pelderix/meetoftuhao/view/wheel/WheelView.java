/*
 * Draws a vertical picker from WheelAdapter strings, with the current item centered in larger
 * value-colored text and its neighbours above and below, and lets the user drag or tap to change
 * it. A drag accumulates scrollOffset in pixels and moves currentItem by one row each time the
 * offset passes half a row, so drawing always centers on currentItem shifted by the leftover
 * offset. On release the offset returns to zero, and a tap without movement jumps by the number of
 * rows between the tap and the center. In cyclic mode indexes wrap around; otherwise they are
 * clamped to the adapter's range.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

/**
 * 滚轮选择控件
 */
public class WheelView extends View {

	/**
	 * Sets the measured height; onDraw paints one extra row beyond these at each edge.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;
	private Interpolator interpolator;
	private OnNowItemClickListener nowItemClickListener;

	private int itemColor = Color.GRAY;
	private int valueColor = Color.BLACK;
	private int itemSize;
	private int valueSize;

	/**
	 * Shared by every row; color and text size are reset for each row in onDraw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downY;
	private float lastY;
	/**
	 * Pixel shift of the drawn rows from rest; while a drag continues it stays within half a row
	 * of zero unless the non-cyclic wheel has reached its first or last item.
	 */
	private float scrollOffset;
	private boolean moved;
	private final int touchSlop;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		itemSize = (int) (14 * density);
		valueSize = (int) (16 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void setCurrentItem(int index) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// A double modulo keeps the result non-negative: with count 10, index -3 gives -3 % 10
			// = -3, then (-3 + 10) % 10 = 7.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public void setItemColor(int color) {
		this.itemColor = color;
		invalidate();
	}

	public void setValueColor(int color) {
		this.valueColor = color;
		invalidate();
	}

	public void setItemSize(int size) {
		this.itemSize = size;
		requestLayout();
	}

	public void setValueSize(int size) {
		this.valueSize = size;
		requestLayout();
	}

	public void setNowitemClickListener(OnNowItemClickListener listener) {
		this.nowItemClickListener = listener;
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int getRowHeight() {
		// Row height is 2.2 times the larger text size; for example, 16 scaled by a density of 2
		// gives 32 px, and 32 * 2.2 = 70.4 is truncated to 70.
		return (int) (Math.max(itemSize, valueSize) * 2.2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 70 px rows this is 350 px plus padding; resolveSize returns it unless the parent's
		// spec forces a smaller or exact size.
		int height = getRowHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		int rowHeight = getRowHeight();
		float centerY = getHeight() / 2f + scrollOffset;
		float centerX = getWidth() / 2f;
		// half is 3, so rows -3..3 are drawn: seven rows, one more than the five visible at each
		// edge, so text is already present as it scrolls in during a drag.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			boolean isValue = i == 0;
			paint.setColor(isValue ? valueColor : itemColor);
			paint.setTextSize(isValue ? valueSize : itemSize);
			// drawText places the baseline at y; ascent is negative, so subtracting half of
			// descent plus ascent centers the glyphs on the row's middle.
			float y = centerY + i * rowHeight - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(text, centerX, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0) {
			return false;
		}
		int rowHeight = getRowHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			moved = false;
			// Keeps scrolling parents from taking over the gesture once it has started on the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once the finger travels beyond the touch slop, the gesture counts as a drag until
			// the next down, even if the finger comes back.
			if (Math.abs(event.getY() - downY) > touchSlop) {
				moved = true;
			}
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Example with 70 px rows: a downward drag of 80 px gives an offset above 35, so the
			// offset becomes 10 and the previous item moves to the center. At the first item of a
			// non-cyclic wheel the loop stops and the offset keeps growing.
			while (scrollOffset > rowHeight / 2f && (cyclic || currentItem > 0)) {
				scrollOffset -= rowHeight;
				currentItem = cyclic ? (currentItem - 1 + getCount()) % getCount() : currentItem - 1;
			}
			while (scrollOffset < -rowHeight / 2f && (cyclic || currentItem < getCount() - 1)) {
				scrollOffset += rowHeight;
				currentItem = cyclic ? (currentItem + 1) % getCount() : currentItem + 1;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			if (!moved) {
				// Example with height 350 and 70 px rows: a tap at y = 300 gives (300 - 175) / 70
				// = 1.79, rounded to 2, so the item two rows below becomes current; setCurrentItem
				// then wraps or clamps it.
				int rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
				setCurrentItem(currentItem + rows);
			}
			invalidate();
			if (nowItemClickListener != null) {
				// Called on every up or cancel with the current value, whether or not the item
				// changed.
				nowItemClickListener.onNowItemClick(getCurrentItemValue());
			}
			break;
		}
		return true;
	}

	public interface OnNowItemClickListener {
		public void onNowItemClick(String value);
	}
}
