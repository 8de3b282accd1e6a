/*
 * Lays out a full-size content child with a menu child placed just past its right edge, and slides
 * between them by scrolling this group horizontally. Scroll X runs from 0 (content only) to
 * rightLimit (menu shown, with edgeMargin dp of content still visible). dispatchTouchEvent tracks
 * drags and moves the scroll directly. On release it starts a Scroller animation that snaps to 0
 * or rightLimit, and computeScroll advances that animation frame by frame. openMenu and closeMenu
 * start the same kind of animation from code.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.prefs.Logger;
import frame.prefs.PrefUtils;

/**
 * 仿slideMenu的layout,只是简单的把左面的menu换成右面的而已.
 *
 */
public class DetailButtomScrollView extends ViewGroup {
    /**
     * 右面菜单部分的滑动距离
     *
     */
    private int rightLimit;
    /**
     * 左面菜单部分的滑动距离
     *
     */
    private int leftLimit;
    /**
     * 系统Scroller
     *
     */
    private Scroller scroller;
    /**
     * 作为内容的View
     *
     */
    private View contentView;
    /**
     * 作为菜单的view
     *
     */
    private View menuView;
    /**
     * 是否可以滑动
     *
     */
    private boolean slideEnabled = true;
    /**
     * 按下的开始位置,用来判断是否在限定的范围
     *
     */
    private PointF downPoint = new PointF();
    /**
     * 上次移动事件中的位置
     *
     */
    private PointF lastPoint = new PointF();
    /**
     * 滑动状态
     *
     */
    boolean isDragging;
    /**
     * Horizontal distance in pixels the finger must travel from the down point before a move
     * counts as a drag.
     */
    private int touchSlop = 50;
    public static int edgeMargin = 36; // 菜单打开后内容仍露出的宽度,单位dp
    int scrollOffset; // 滑动偏移

    public DetailButtomScrollView(Context context) {
        super(context);
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailButtomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化滚动类和滑动范围.
     *
     */
    private void init(Context context) {
        scroller = new Scroller(context);
        WindowManager wManager = (WindowManager) context
                .getSystemService(TextResolver.resolve(""));
        int width = wManager.getDefaultDisplay().getWidth();
        leftLimit = 0;
        // Menu width and maximum scroll. For example, a 1080-pixel-wide screen where dpToPx(36)
        // returns 108 gives rightLimit 972. leftLimit stays 0, so the content never scrolls left
        // of its resting place.
        rightLimit=width- MyApplication.deviceInfo.dpToPx(edgeMargin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 最外层View的高宽
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 获取第一层view,即前景
        contentView = getChildAt(0);
        contentView.setVisibility(View.VISIBLE);
        // 给前景View指定精确高宽
        contentView.measure(MeasureSpec.makeMeasureSpec(width,
                        MeasureSpec.EXACTLY), // 前景的宽度为传入布局的宽度
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)); // 前景的高度为传入布局的高度
        // 设置第二层View即背景
        menuView = (ViewGroup) this.getChildAt(1);
        menuView.setVisibility(View.VISIBLE);
        // 菜单View高宽
        menuView.measure(MeasureSpec.makeMeasureSpec(rightLimit, // 背景的宽为初始化的时候计算出来的滑动距离
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)); // 背景高与回传高宽一致
        // 设置本View大小
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 前景布局
        contentView.layout(0, 0, getWidth(), getHeight());
        // 菜单布局
        menuView.layout(getWidth(), 0, getWidth() + rightLimit, getHeight());
    }

    @Override
    public void computeScroll() {
        // Called during each draw. While the Scroller still runs, it applies the next X and
        // requests another frame, which keeps the animation going until it finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 关闭菜单
     *
     */
    public void closeMenu() {
        int menuX = getScrollX();
        Logger.error(TextResolver.resolve(""), TextResolver.resolve("") + getScrollX()
                + TextResolver.resolve("") + menuX);
        // Offsets under 20 pixels count as already closed; otherwise the group animates back to 0
        // over 500 ms.
        if (Math.abs(menuX) >= 20) {
            // 如果打开了,再关闭,如果没打开就不进入条件了.
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 500);
            Logger.error(TextResolver.resolve(""), TextResolver.resolve("")
                    + getScrollX() + TextResolver.resolve("") + menuX
                    + TextResolver.resolve("") + getScrollY());
            invalidate();
        }

    }

    /**
     * 当前菜单是否是打开状态
     *
     */
    public boolean isMenuOpen() {
        int menuX = getScrollX();
        // Open means the scroll X exceeds 20 pixels; a negative X never counts as open.
        return menuX > 20;
    }

    /**
     * 打开菜单
     *
     */
    public void openMenu() {
        int menuX = getScrollX();
        // 滚向右面菜单.
        scroller.startScroll(getScrollX(), 0, -getScrollX() + rightLimit, 0, 500);
        Logger.error(TextResolver.resolve(""), TextResolver.resolve("") + getScrollX()
                + TextResolver.resolve("") + (-getScrollX() + rightLimit)
                + TextResolver.resolve("") + getScrollY());
        invalidate();
    }

    /**
     * 设置是否可以滑动
     *
     */
    public void setSlide(boolean slide) {
        this.slideEnabled = slide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
                isDragging = false;
                // Drags resume from the current scroll, so a drag that starts with the menu open
                // continues from rightLimit.
                scrollOffset = getScrollX();
                downPoint.set(e.getX(), e.getY());
                lastPoint.set(e.getX(), e.getY());
                super.dispatchTouchEvent(e);
                // 如果消费了不向下产发的话,子View中的onclick事件就不会被触发.
                return true;
            case MotionEvent.ACTION_UP:
                // Clears this view's pressed state after the system pressed-state duration. It is
                // posted so it runs after the current event.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setPressed(false);
                    }
                }, ViewConfiguration.getPressedStateDuration());
                if (isDragging) {
                    isDragging = false;
                    int dragLimit = -getScrollX();
                    // 松手后根据滑过的距离决定打开还是收回菜单
                    if (getScrollX() <= 0) {
                        dragLimit = -getScrollX() > leftLimit / 2 ? -getScrollX() - leftLimit : dragLimit;
                    } else {
                        isDragging = false;
                        dragLimit = getScrollX() > rightLimit / 2 ? -getScrollX() + rightLimit : dragLimit;
                    }
                    scroller.startScroll(getScrollX(), 0, dragLimit, 0, 100);
                    invalidate();
                    // Returning without passing the up event to children keeps a drag from also
                    // firing a child's click.
                    return false;
                }
                isDragging = false;
                invalidate();
                return super.dispatchTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                if (slideEnabled) {
                    // Only horizontal distance from the down point is compared with touchSlop.
                    // Once set, isDragging stays true until the up or the next down.
                    if (Math.abs(downPoint.x - e.getX()) > touchSlop) {
                        isDragging = true;// 判断拖动状态
                    }
                    // lastPoint.x moves on every move event, even before dragging starts, so the
                    // first drag step covers only the last event's movement and not the slop
                    // already travelled. A finger moving left gives a positive delta and scrolls
                    // toward the menu.
                    float deltaX = lastPoint.x - e.getX();// 与上次移动事件中的距离
                    lastPoint.x = e.getX();
                    if (isDragging) {
                        scrollOffset = (int) (deltaX + scrollOffset);
                        // Clamps the offset to 0..rightLimit before scrolling.
                        if (scrollOffset < -leftLimit) {
                            scrollOffset = -leftLimit;
                        }
                        if (scrollOffset > rightLimit) {
                            scrollOffset = rightLimit;
                        }
                        scrollTo(scrollOffset, 0);
                        setPressed(false);
                        invalidate();
                        return true;
                    }

                }
            // Moves that are not drags, or that arrive while sliding is disabled, fall through to
            // the normal dispatch.
            default:
                return super.dispatchTouchEvent(e);
        }

    }
}
