/*
 * Extends ListView with a pull-down refresh header and a load-more footer, each driven by a small
 * state machine. The view registers itself as its own scroll listener: onScroll records the
 * visible range and forwards it to scrollListener, and onScrollStateChanged starts a load when the
 * list settles on its last row. onTouchEvent moves headState through DONE, PULL_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING from vertical finger travel, and updateHeader redraws the
 * header for each state. footerState blocks a new load while one runs, and when both features are
 * on, a running refresh also holds loads back.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

public class DetailListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * Chooses the footer's text, both when the footer is built and in updateFooter. Set it before
     * setCanLoadMore or setOnLoadListener so the first footer text matches.
     */
    private boolean hasData = false;
    private boolean canLoadMore = false;
    private boolean canRefresh = false;
    private boolean autoLoadMore = true; // 控制滑动到最后一项自动加载行为，如果为
    // false
    // ，则变为点击加载一次才能加载
    private boolean moveToFirstItemAfterRefresh = false; // 刷新后是否自动定位到第一个元素，默认否

    private int startY;
    private int firstVisibleItem;
    /**
     * Header state, one of RELEASE_TO_REFRESH through LOADING. It starts at DONE, the collapsed
     * header.
     */
    private int headState = DONE;
    /**
     * Footer state, one of the STATUS_LOW_ values. STATUS_LOW_LOADING means a load is in progress
     * and blocks further loads.
     */
    private int footerState;

    private boolean isScrollable;
    /**
     * Set from the down, or the first move at the top of the list, until the up. startY is the Y
     * where pulling began.
     */
    private boolean isPulling;
    /**
     * Set when the header enters RELEASE_TO_REFRESH, so updateHeader knows that a later return to
     * PULL_TO_REFRESH should play the arrow's rotate-down animation.
     */
    private boolean shouldRefresh;

    private static final String LOG_TAG = TextResolver.resolve("");

    private static final String LOG_TAG_FOOTER = TextResolver.resolve("");

    private final static int RELEASE_TO_REFRESH = 0;
    private final static int PULL_TO_REFRESH = 1;
    private final static int REFRESHING = 2;
    private final static int DONE = 3;
    private final static int LOADING = 4;

    private final static int STATUS_LOW_LOADING = 1;
    private final static int STATUS_LOW_CLICK_TO_LOAD_MORE = 2;
    private final static int STATUS_LOW_NO_MORE = 3;

    private int headerHeight;
    private int lastVisibleItem;
    private int lastItemIndex;
    private LayoutInflater inflater;

    private LinearLayout headerLayout;

    private ImageView arrowImage;
    private ProgressBar headerProgress;
    private TextView headerText;

    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    /**
     * Receives forwarded scroll callbacks. Assign this instead of calling setOnScrollListener,
     * which would replace this view as the list's single scroll listener and stop load-more
     * detection.
     */
    public OnScrollListener scrollListener;

    public DetailListView(Context context) {
        super(context);
        init(context);
    }

    public DetailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * 是否可以加载更多, true 为开启更多加载模式， false 为不开启，默认 false 。 尚无 footer 时会添加
     * footer 。
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // A footer is added only once. Turning the flag off here does not remove an existing
        // footer; onScrollStateChanged removes it at the next scroll state change.
        if (this.canLoadMore
                && this.getFooterViewsCount() == 0) {
            addFooter();
        }

    }

    /**
     * 是否可以下拉刷新 true 为开启，false 为不开启，默认 false
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * 滑动到最后一项的时候是否自动加载更多，true 为自动， false 为手动， 默认 true ； 手动加载只需要设置
     * setCanLoadMore ( true ) 即可开启。
     */
    public void setAutoLoadMore(boolean isAutoLoadMore) {
        this.autoLoadMore = isAutoLoadMore;
    }

    /**
     * 下拉刷新并成功获取数据后是否需要滚动到第一个元素<br>
     * true 为需要，false 为不需要，默认 false
     */
    public void setMoveToFirstItemAfterRefresh(
            boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);

        setOnScrollListener(DetailListView.this);

        // 0 falls back to the 250 ms default in initAnimations.
        initAnimations(0);
    }

    /**
     * 添加 footerview
     */
    private void addFooter() {
        footerView = (View) inflater.inflate(
                R.layout.listfooter_more, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView
                .findViewById(R.id.tv_load_more);
        if (hasData) {
            footerText.setText(R.string.p2refresh_end_click_load_more);
        } else {
            footerText.setText(R.string.p2refresh_end_is_load_more);
        }
        // A click starts a load only when loading is enabled, no load is running and, if refresh
        // is enabled, no refresh is running. These are the same guards as the automatic path in
        // onScrollStateChanged.
        footerView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (canLoadMore) {
                    if (canRefresh) {
                        if (footerState != STATUS_LOW_LOADING && headState != REFRESHING) {
                            footerState = STATUS_LOW_LOADING;
                            notifyLoadMore();
                        }
                    } else {
                        if (footerState != STATUS_LOW_LOADING) {
                            footerState = STATUS_LOW_LOADING;
                            notifyLoadMore();
                        }
                    }
                }

            }
        });
        addFooterView(footerView);

        // Starts idle: STATUS_LOW_NO_MORE in automatic mode, STATUS_LOW_CLICK_TO_LOAD_MORE in
        // manual mode. resetFooterState makes the same choice.
        if (autoLoadMore) {
            footerState = STATUS_LOW_NO_MORE;
        } else {
            footerState = STATUS_LOW_CLICK_TO_LOAD_MORE;
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimations(int animDuration) {
        if (animDuration <= 0) {
            animDuration = 250;
        }
        LinearInterpolator lir = new LinearInterpolator();
        // Both rotations pivot on the arrow's centre. fillAfter holds the arrow at its final angle
        // after the animation ends, so it stays flipped while the header reads release-to-refresh.
        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(lir);
        rotateUp.setDuration(animDuration);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(lir);
        rotateDown.setDuration(animDuration);
        rotateDown.setFillAfter(true);
    }

    /**
     * 滚动底部监听，用以判断是否加载更多
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);// 将onScroll监听的调用传给使用者
        }
        this.firstVisibleItem = firstVisibleItem;
        // Both positions are offset by -2, which cancels in the comparison in
        // onScrollStateChanged, so they are equal exactly when firstVisibleItem + visibleItemCount
        // == totalItemCount. For example, first 15, visible 5 and total 20 give 18 and 18: the
        // last row, counting the footer, is on screen.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
        this.lastItemIndex = totalItemCount - 2;
        // isScrollable records whether the items overflow the visible area.
        if (totalItemCount > visibleItemCount) {
            isScrollable = true;
        } else {
            isScrollable = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (canLoadMore) {
            // Acts only once scrolling stops with the last row visible and no load running. In
            // automatic mode a running refresh also holds the load back; manual mode only switches
            // the footer to its click prompt.
            if (lastVisibleItem == lastItemIndex
                    && scrollState == SCROLL_STATE_IDLE
                    && footerState != STATUS_LOW_LOADING) {
                if (autoLoadMore) {
                    if (canRefresh) {
                        if (headState != REFRESHING) {
                            footerState = STATUS_LOW_LOADING;
                            notifyLoadMore();
                            updateFooter();
                        }
                    } else {
                        footerState = STATUS_LOW_LOADING;
                        notifyLoadMore();
                        updateFooter();
                    }
                } else {
                    footerState = STATUS_LOW_CLICK_TO_LOAD_MORE;
                    updateFooter();
                }
            }
        } else {
            // With loading disabled, a visible footer is hidden and removed, so a later
            // setCanLoadMore(true) or setOnLoadListener builds a new one.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                this.removeFooterView(footerView);
            }

        }
    }

    /**
     * 底部视图状态更新，避免多处重复更新代码
     */
    private void updateFooter() {
        if (canLoadMore) {
            // Every state shows the footer text, and only STATUS_LOW_LOADING shows the progress
            // bar. The two idle states show different texts only when hasData is true.
            switch (footerState) {
                case STATUS_LOW_LOADING:
                    if (!footerText.getText().equals(
                            R.string.p2refresh_doing_end_refresh)) {
                        footerText.setText(R.string.p2refresh_doing_end_refresh);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case STATUS_LOW_CLICK_TO_LOAD_MORE:
                    if (hasData) {
                        footerText.setText(R.string.p2refresh_end_click_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerText.setText(R.string.p2refresh_end_is_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }

                    break;
                case STATUS_LOW_NO_MORE:
                    if (hasData) {
                        footerText.setText(R.string.p2refresh_end_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerText.setText(R.string.p2refresh_end_is_load_more);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            // While a footer load runs, pull-to-refresh tracking is skipped and the event goes
            // straight to the list.
            if (canLoadMore && footerState == STATUS_LOW_LOADING) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pulling can begin only when the first item is at the top. A move event can
                    // also begin it, in case the down arrived while the list was scrolled.
                    if (firstVisibleItem == 0 && !isPulling) {
                        isPulling = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a partial pull collapses the header back to DONE, and a pull
                    // past the threshold becomes REFRESHING and calls the refresh listener. Both
                    // flags are cleared so the next gesture starts fresh.
                    if (headState != REFRESHING && headState != LOADING) {
                        if (headState == DONE) {
                        }
                        if (headState == PULL_TO_REFRESH) {
                            headState = DONE;
                            updateHeader();
                        }
                        if (headState == RELEASE_TO_REFRESH) {
                            headState = REFRESHING;
                            updateHeader();
                            notifyRefresh();
                        }
                    }
                    isPulling = false;
                    shouldRefresh = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    int nowY = (int) event.getY();
                    if (!isPulling && firstVisibleItem == 0) {
                        isPulling = true;
                        startY = nowY;
                    }
                    // Finger travel is divided by 3 before each comparison and padding, so the
                    // header moves at a third of the finger's speed. With headerHeight 60, a
                    // 150-pixel pull gives 50, stays PULL_TO_REFRESH and sets top padding -10. A
                    // 180-pixel pull gives 60 and switches to RELEASE_TO_REFRESH.
                    if (headState != REFRESHING && isPulling
                            && headState != LOADING) {
                        // The checks below run in sequence within one event, so a state set by one
                        // block is seen by the next. For example, DONE becomes PULL_TO_REFRESH and
                        // gets its padding in the same move.
                        if (headState == RELEASE_TO_REFRESH) {
                            // Keeps the list pinned to its first row while the header is being
                            // pulled.
                            setSelection(0);
                            if (((nowY - startY) / 3 < headerHeight)
                                    && (nowY - startY) > 0) {
                                headState = PULL_TO_REFRESH;
                                updateHeader();
                            } else if (nowY - startY <= 0) {
                                headState = DONE;
                                updateHeader();
                            }
                        }
                        if (headState == PULL_TO_REFRESH) {
                            setSelection(0);
                            if ((nowY - startY) / 3 >= headerHeight) {
                                headState = RELEASE_TO_REFRESH;
                                shouldRefresh = true;
                                updateHeader();
                            } else if (nowY - startY <= 0) {
                                headState = DONE;
                                updateHeader();
                            }
                        }
                        if (headState == DONE) {
                            if (nowY - startY > 0) {
                                headState = PULL_TO_REFRESH;
                                updateHeader();
                            }
                        }
                        // Top padding of -headerHeight hides the header, and adding a third of the
                        // travel reveals it gradually. In RELEASE_TO_REFRESH the padding is zero
                        // or positive, pushing the header down past its own height.
                        if (headState == PULL_TO_REFRESH) {
                            headerLayout.setPadding(
                                    0,
                                    -1 * headerHeight
                                            + (nowY - startY) / 3, 0, 0);
                        }
                        if (headState == RELEASE_TO_REFRESH) {
                            headerLayout.setPadding(0, (nowY - startY) / 3
                                    - headerHeight, 0, 0);
                        }
                    }

                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 头部视图状态更新
     */
    private void updateHeader() {
        // Each case sets the arrow, progress bar and text for one state. DONE and REFRESHING also
        // set the padding, either collapsing the header fully or showing it at its natural height.
        switch (headState) {
            case RELEASE_TO_REFRESH:
                arrowImage.setVisibility(VISIBLE);
                headerProgress.setVisibility(GONE);
                headerText.setVisibility(VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUp);
                headerText.setText(R.string.p2refresh_release_refresh);
                break;
            case PULL_TO_REFRESH:
                headerProgress.setVisibility(GONE);
                headerText.setVisibility(VISIBLE);
                arrowImage.clearAnimation();

                arrowImage.setVisibility(VISIBLE);
                // shouldRefresh here means the header came back from RELEASE_TO_REFRESH, so the
                // arrow rotates back down. On entering from DONE the arrow just shows unrotated.
                if (shouldRefresh) {
                    shouldRefresh = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDown);
                    headerText.setText(R.string.p2refresh_pull_to_refresh);
                } else {
                    headerText.setText(R.string.p2refresh_pull_to_refresh);
                }
                break;
            case REFRESHING:
                headerLayout.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(GONE);
                headerText.setText(R.string.p2refresh_doing_head_refresh);
                break;
            case DONE:
                headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.arrow);
                headerText.setText(R.string.p2refresh_pull_to_refresh);
                break;
        }
    }

    /**
     * 设置控件的监听函数
     *
     * @param onRefreshListener
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        // A null listener is ignored rather than clearing the current one. A non-null one also
        // turns refresh on.
        if (onRefreshListener != null) {
            refreshListener = onRefreshListener;
            canRefresh = true;
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        // Works like setOnRefreshListener, but also builds the footer if none exists yet.
        if (onLoadListener != null) {
            loadListener = onLoadListener;
            canLoadMore = true;
            if (canLoadMore && this.getFooterViewsCount() == 0) {
                addFooter();
            }
        }
    }

    /**
     * 通知刷新监听者执行刷新操作
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 通知上拉加载监听器执行加载更多操作
     */
    private void notifyLoadMore() {
        // The footer switches to its loading look only when a listener is present. onLoad is then
        // called synchronously within the calling method.
        if (loadListener != null) {
            footerText.setText(R.string.p2refresh_doing_end_refresh);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }

    }

    /**
     * 重置上拉加载更多状态，正常情况不需要调用，供开发者使用 避免单次请求不成功时无法再加载
     */
    public void resetFooterState() {
        // Only this method and addFooter move footerState from STATUS_LOW_LOADING back to an idle
        // state. Call it once each load finishes, whether it succeeded or not, or no further load
        // starts.
        if (autoLoadMore) {
            footerState = STATUS_LOW_NO_MORE;
        } else {
            footerState = STATUS_LOW_CLICK_TO_LOAD_MORE;
        }
        updateFooter();
    }


    public void selectFromTop(int position, int top) {
        setSelectionFromTop(position, top);
    }

    /**
     * 设置 Adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadListener {
        public void onLoad();
    }

}
