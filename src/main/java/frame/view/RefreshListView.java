/*
 * ListView with a hidden header that starts a refresh when pulled far enough and released, and a
 * footer that loads more rows. The footer loads when the list comes to rest on its last data row,
 * or when tapped. onTouchEvent moves pullState between states and sets the header's padding, and
 * updateHeaderState draws each state. The scroll callbacks record visible positions, which
 * onScrollStateChanged uses to decide whether to load. The owner must end each cycle itself:
 * resetRefreshState after a refresh and resetFooterState after a load, because nothing here leaves
 * pullState 2 or footerState 1 on its own. Setting a listener also turns its feature on.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.TextResolver;

import com.gecui.ptcnxfi.R;

import frame.prefs.Logger;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final String headerKey=TextResolver.resolve("");
    private static final String footerKey=TextResolver.resolve("");

    private boolean hasData = false,canLoadMore = false,canRefresh = false;//是否有要加载的数据，是否在数据加载完毕时允许加载，是否在拖动时允许刷新
    private boolean autoLoadMore = true;//默认自动加载
    private View footerView;
    /**
     * Set in onScroll minus 2 for the header and footer rows, so both count data rows only.
     */
    private int totalCount, lastVisibleIndex;
    private ProgressBar footerProgress,headerProgress;
    private TextView footerText,headerText;
    private ImageView arrowImage;
    private LinearLayout headerView;
    private LayoutInflater inflater;
    private RotateAnimation flipUpAnimation,flipDownAnimation;//箭头旋转动画
    private LoadListener loadListener;
    private RefreshListener refreshListener;
    /**
     * Measured once in initHeaderView. The header is hidden by a top padding of minus this height.
     */
    private int headerWidth, headerHeight;
    /**
     * Marks that the arrow was flipped up, so that dropping back to state 1 plays the flip-down
     * animation.
     */
    private boolean pendingRefresh;//是否准备刷新
    private int pullState;//拖动状态：0拖动到箭头向上状态;1普通拉下状态(未达箭头向上状态);2刷新中拉下状态;3普通上推状态;4刷新中上推状态
    private int firstVisibleIndex, touchStartY, footerState;//footerState(1:加载中;2:可点击加载;3:自动加载或滚动到底部加载)
    private boolean scrollable, touchTracking;
    ScrollListener onScrollListener;
    private boolean moveToFirstItemAfterRefresh=false;//刷新后将列表恢复到第一项
    ScrollStateListener onScrollStateListener;
    /**
     * This view registers itself through super.setOnScrollListener and does not override that
     * method. A caller who calls setOnScrollListener therefore replaces it, and footer loading
     * stops; outside listeners belong here via setOnMyScrollListener.
     */
    AbsListView.OnScrollListener externalScrollListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // The footer is created at most once, the first time loading is enabled while no footer
        // exists.
        if (canLoadMore && getFooterViewsCount() == 0)
            initFooterView();
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore){
        this.autoLoadMore=autoLoadMore;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh){
        this.moveToFirstItemAfterRefresh=moveToFirstItemAfterRefresh;
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        initHeaderView();
        super.setOnScrollListener(this);
        // 0 selects the default duration of 250 ms.
        initAnimations(0);
    }

    private void initHeaderView() {
        headerView = (LinearLayout) inflater.inflate(R.layout.a4, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.eu);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        headerProgress= (ProgressBar) headerView.findViewById(R.id.ev);
        headerText= (TextView) headerView.findViewById(R.id.ew);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        // A negative top padding equal to the header's height pushes it fully above the list.
        // Pulling down raises the padding toward 0.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();
        Logger.debug(TextResolver.resolve(""), TextResolver.resolve("") + headerWidth + TextResolver.resolve("") + headerHeight);
        // false makes the header row not selectable, so it does not act as a list item.
        addHeaderView(headerView, null, false);
        pullState=3;//初始为普通上推状态
    }

    private void initFooterView() {
        footerView = inflater.inflate(R.layout.a3, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.er);
        footerText = (TextView) footerView.findViewById(R.id.es);
        // The text is chosen from hasData only at creation. A later setData shows only after
        // updateFooterState runs.
        if (hasData)
            footerText.setText(R.string.bu);
        else
            footerText.setText(R.string.bv);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore) {
                    // With refresh enabled, a tap is also refused while a refresh is running
                    // (pullState 2).
                    if(canRefresh){
                        if (footerState == 1||pullState==2)//开始加载或正在刷新，不能加载
                            return;
                        footerState = 1;
                        notifyLoadListener();
                    }else{
                        if(footerState==1)
                            return;
                        footerState=1;
                        notifyLoadListener();
                    }
                }
            }
        });
        addFooterView(footerView);
        // This initial footerState decides the footer's idle look: 3 waits for the scroll to reach
        // the end, and 2 waits for a tap.
        if(autoLoadMore)
            footerState=3;
        else
            footerState=2;
    }

    private void initAnimations(int duration) {
        if (duration <= 0)
            duration = 250;
        LinearInterpolator lir = new LinearInterpolator();
        // Rotates about the arrow's center. setFillAfter keeps the arrow at its end angle after
        // the animation stops.
        flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(lir);
        flipUpAnimation.setDuration(duration);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(lir);
        flipDownAnimation.setDuration(duration);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * Measures the header before it is laid out, so its natural height is known. A positive layout
     * height is used exactly; otherwise UNSPECIFIED lets the content decide.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int heightSpec;
        if (lpHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null)
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (onScrollListener != null)
            onScrollListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Example: header, 10 rows and footer make 12 items. With 6 visible starting at position
        // 6, lastVisibleIndex is 6+6-2 = 10 and totalCount is 12-2 = 10, so the end counts as
        // reached.
        firstVisibleIndex = firstVisibleItem;
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
        totalCount = totalItemCount - 2;
        if (totalItemCount > visibleItemCount) {
            scrollable = true;
        } else
            scrollable = false;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollStateListener != null)
            onScrollStateListener.onScrollStateChanged2(view, scrollState);
        //scrollState有三种状态，分别是SCROLL_STATE_IDLE、SCROLL_STATE_TOUCH_SCROLL、 SCROLL_STATE_FLING
        if (canLoadMore) {
            // A load starts only when the list is exactly at its end and has come to rest, not
            // during a drag or fling.
            if (lastVisibleIndex == totalCount) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (footerState != 1)//未在加载中
                    {
                        if(autoLoadMore){
                            if(canRefresh){
                                if (pullState != 2)//不在刷新中
                                {
                                    footerState = 1;
                                    notifyLoadListener();
                                    updateFooterState();
                                }
                            }else{
                                footerState = 1;
                                notifyLoadListener();
                                updateFooterState();
                            }
                        }else{//不自动加载则切换为可点击加载
                            // With automatic loading off, reaching the end only shows the
                            // tap-to-load look.
                            footerState=2;
                            updateFooterState();
                        }
                    }
                }
            }
        }else{//没有更多时不显示加载项
            // Once loading is off, the footer is hidden and removed on the next scroll state
            // change. A later setCanLoadMore(true) builds a new footer, because the footer count
            // is then 0.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                this.removeFooterView(footerView);
            }
        }
    }

    private void updateFooterState() {
        if (!canLoadMore)
            return;
        // footerState values: 1 is loading with a spinner, 2 is waiting for a tap, and 3 is
        // waiting to reach the end. Case 3 falls into default, which only breaks.
        switch (footerState) {
            case 1:
                if (!footerText.getText().equals(R.string.bs)) {
                    footerText.setText(R.string.bs);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                }
                break;
            case 2://可点击加载
                if (hasData) {
                    footerText.setText(R.string.bu);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerText.setText(R.string.bv);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (hasData) {//自动加载或滚动到底部加载
                    footerText.setText(R.string.bw);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerText.setText(R.string.bv);
                    footerText.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                }
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If refresh is off, or a footer load is running, no pull is tracked and the list just
        // scrolls.
        if(!canRefresh)//禁止刷新
            return super.onTouchEvent(ev);
        if (this.canLoadMore && footerState == 1) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only if it starts while the first visible item is the header.
                if (firstVisibleIndex == 0 && !touchTracking) {//列表在顶部时记录触摸起点
                    touchTracking = true;
                    touchStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int mY = (int) ev.getY();
                if (!touchTracking && firstVisibleIndex == 0) {//列表在顶部时记录触摸起点
                    touchTracking = true;
                    touchStartY = mY;
                }
                // States 2 and 4 ignore moves, so a running refresh cannot be pulled again.
                if (pullState != 2 && touchTracking && pullState != 4) {//不在刷新中
                    if (pullState == 0) //拖动到箭头向上状态
                    {
                        setSelection(0);
                        // Finger travel is divided by 3 as resistance. With headerHeight 60, a 150
                        // px move gives 50, which is under the height, so the state stays pulling.
                        // At 180 px it reaches 60 and switches to state 0.
                        if ((mY - touchStartY)/3 < headerHeight&&(mY - touchStartY)>0) {
                            pullState = 1;//普通下拉状态
                            updateHeaderState();
                        } else if ((mY - touchStartY) <= 0) {//回弹到顶端
                            pullState = 3;//普通上推状态
                            updateHeaderState();
                        }
                    }
                    if (pullState == 1) {//普通下拉状态
                        setSelection(0);
                        if ((mY - touchStartY)/3 >= headerHeight) {//拖动过程中到达箭头向上状态
                            pullState = 0;
                            pendingRefresh = true;
                            updateHeaderState();
                        } else if ((mY - touchStartY) <= 0) {//回弹到顶端
                            pullState = 3;//普通上推状态
                            updateHeaderState();
                        }
                    }
                    // This check runs after the 0 and 1 checks in the same event, so one move can
                    // go from 3 to 1 and set the padding right away.
                    if (pullState == 3 && (mY - touchStartY) > 0) {
                        pullState = 1;//普通下拉状态
                        updateHeaderState();
                    }
                    if (pullState == 1) {//在普通下拉状态下拉
                        // The header shows by a third of the travel. With headerHeight 60, a 90 px
                        // drag gives padding -60+30 = -30, which shows half the header.
                        headerView.setPadding(0, -1 * headerHeight + (mY - touchStartY)/3, 0, 0);//下拉
                    }
                    if(pullState==0){
                        // Past the threshold, the padding goes above 0 and adds space over the
                        // header as the user keeps pulling.
                        headerView.setPadding(0, (mY - touchStartY)/3 - headerHeight, 0, 0);//箭头向上状态下继续下拉
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a partial pull (1) springs back to 3. A pull past the threshold (0)
                // becomes a running refresh (2) and calls onRefresh.
                if (pullState != 2&&pullState!=4) {
                    if(pullState==3){
                    }
                    if(pullState==1){//回弹到顶端
                        pullState=3;//普通上推状态
                        updateHeaderState();
                    }

                    if (pullState == 0) {//松手后箭头向上，开始刷新
                        pullState = 2;
                        updateHeaderState();
                        notifyRefreshListener();
                    }
                }

                // Cleared on every release so the next gesture records a fresh start point.
                touchTracking = false;
                pendingRefresh = false;
                break;
            default:
                break;
        }
        // The event is always passed to ListView, so normal scrolling works alongside pull
        // tracking.
        return super.onTouchEvent(ev);
    }

    /**
     * The owner calls this when its refresh ends. It returns to state 3, which hides the header
     * again.
     */
    public void resetRefreshState(){
        if(moveToFirstItemAfterRefresh)
            setSelection(0);
        pullState=3;
        updateHeaderState();
    }

    /**
     * Shows the loading header without changing pullState, so touch handling still follows the
     * current state.
     */
    public void showRefreshing(){
        headerView.setPadding(0, 0, 0, 0);
        headerProgress.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        headerText.setText(R.string.bt);
    }

    /**
     * Draws the header for pullState. State 4 has no case here and leaves the header unchanged.
     */
    private void updateHeaderState() {
        switch (pullState) {
            case 0:
                arrowImage.setVisibility(View.VISIBLE);
                headerProgress.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                headerText.setText(R.string.c0);
                break;
            case 1:
                headerProgress.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // pendingRefresh is true only after reaching state 0 in this gesture, so the arrow
                // flips back down only in that case.
                if (pendingRefresh) {
                    pendingRefresh = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                    headerText.setText(R.string.by);
                } else
                    headerText.setText(R.string.by);
                break;
            case 2:
                headerView.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                headerText.setText(R.string.bt);
                break;
            case 3:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                // Resets the arrow image, since a finished refresh may have hidden or rotated it.
                arrowImage.setImageResource(R.drawable.e8);
                headerText.setText(R.string.by);
                break;
        }
    }

    /**
     * Sets the listener that receives notifications when a refresh is
     * requested.
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        // A null listener is ignored, so refresh cannot be turned off here; setCanRefresh(false)
        // does that.
        if(refreshListener!=null){
            this.refreshListener = refreshListener;
            this.canRefresh=true;
        }
    }

    public void setOnLoadListener(LoadListener loadListener) {
        if (loadListener != null) {
            this.loadListener = loadListener;
            // Also builds the footer if there is none yet.
            this.canLoadMore = true;
            if (canLoadMore && getFooterViewsCount() == 0)
                initFooterView();
        }
    }

    private void notifyRefreshListener() {
        if (this.refreshListener != null)
            this.refreshListener.onRefresh();
    }

    /**
     * Shows the loading look before calling onLoad. If onLoad calls resetFooterState before
     * returning, the idle look then replaces it.
     */
    private void notifyLoadListener() {
        if(this.loadListener!=null){
            footerText.setText(R.string.bs);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        }
    }

    /**
     * The owner calls this when a load ends, so the footer can start the next load.
     */
    public void resetFooterState(){
        if(autoLoadMore)
            footerState=3;
        else
            footerState=2;
        updateFooterState();
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    public ScrollStateListener getOnMyScrollStateChanged() {
        return onScrollStateListener;
    }

    public void setOnMyScrollStateChanged(ScrollStateListener onScrollStateChanged) {
        this.onScrollStateListener = onScrollStateChanged;
    }

    public ScrollListener getOnMyScroll() {
        return onScrollListener;
    }

    public void setOnMyScroll(ScrollListener onScroll) {
        this.onScrollListener = onScroll;
    }

    public void setOnMyScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.externalScrollListener = onScrollListener;
    }

    /**
     * Starts a refresh from code: it shows the loading header and calls onRefresh. It leaves
     * pullState unchanged, so touch pulls are not blocked as they are in state 2.
     */
    public void completeRefresh() {
        showRefreshing();
        notifyRefreshListener();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface LoadListener {
        void onLoad();
    }

    public interface ScrollListener {
        /**
         * Receives each onScroll call before this view updates its own positions.
         */
        void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface ScrollStateListener {
        /**
         * Receives each scroll state change before this view decides on a footer load.
         */
        void onScrollStateChanged2(AbsListView view, int scrollState);
    }
}
