/*
 * Shows the dynamics of the user whose id is read from app preferences, hosted in a
 * DynamicListFragment, under a title bar for going back, jumping to the top and publishing. When
 * no user is logged in, it hands off to the login-gated launcher and closes at once. A scroll
 * listener, exposed for the list to attach, counts consecutive moves in one direction and hides
 * the publish button with a half-second fade or shows it again; flags set by the animation
 * listener let a show request cancel a running fade. Publish-queue refreshes from the parent class
 * rebind the fragment only when the shown id is the current user's.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import frame.prefs.PrefUtils;

/**
 * @desc: 自己种草界面
 */

public class DynamicMyselfActivity extends DynamicShowStateActivity {

    private LinearLayout backLayout;
    private LinearLayout topLayout;
    private RelativeLayout publishLayout;
    private long userId;
    private DynamicListFragment dynamicFragment;
    /**
     * Time of the last accepted tap on the top bar, used to drop repeated taps that come within
     * 500 ms.
     */
    private long lastClickTime;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_myself_back_ly://返回按钮
                    finish();
                    break;

                case R.id.yh_dynamic_myself_top_ly:
                    long curClickTime = System.currentTimeMillis();
                    // A tap within 500 ms of the last accepted one returns without scrolling. For
                    // example, with taps at 1000 and 1400 ms the second is dropped and
                    // lastClickTime stays 1000. Because of the abs, a tap is also accepted if the
                    // clock has moved backwards.
                    if (Math.abs(curClickTime - lastClickTime) > 500) {
                        lastClickTime = curClickTime;
                    } else
                        return;

                    if (dynamicFragment != null)
                        dynamicFragment.scrollToTop();
                    break;

                case R.id.yh_dynamic_publish_rl://到点击发布界面
                    // With no logged-in user, the launcher is called with a flag extra set to true
                    // instead of opening the publish screen directly.
                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.startActivityIfLoggedInWithFlag(getSelf(), DynamicMyselfActivity.class,
                                TextResolver.resolve(""), true);
                    } else {
                        startActivityWithExtra(PublishDynamicActivity.class, TextResolver.resolve(""), TextResolver.resolve(""));
                    }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in user the layout is never set, so this check comes before any view
        // lookup, and the return keeps the rest of onCreate from running.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), DynamicMyselfActivity.class);
            finish();
            return;
        }

        //清空MyApplication的缓存
        MyApplication.listCache = null;
        MyApplication.sharedCache = null;
        setContentView(R.layout.yh_dynamic_myself);
        // The id whose dynamics are listed comes from preferences, not from the intent, and is
        // compared with the logged-in user's id to decide on the publish button and on rebinding.
        userId = PrefUtils.loadAppLong(TextResolver.resolve(""));

        initTitleBar();//设置信息显示
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The fragment is kept in a field so the top-bar tap, onRestart and onStateUpdated can
        // reach it.
        dynamicFragment = new DynamicListFragment(userId);
        ft.replace(R.id.yh_dynamic_myself_content_rl, dynamicFragment);
        ft.commit();
        // initAnimation must run before any scroll can call startHideAnimation, and
        // registerStateListener looks up views, so it needs the layout set above.
        initAnimation();
        registerStateListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //更新数据 更新界面
        if (dynamicFragment != null && dynamicFragment.adapter != null) {
            // Coming back to this screen only re-renders the adapter's existing data; nothing is
            // reloaded here.
            dynamicFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 视图初始化工作
     */
    void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_back_ly);
        topLayout = (LinearLayout) findViewById(R.id.yh_dynamic_myself_top_ly);
        publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);

        backLayout.setOnClickListener(clickListener);
        topLayout.setOnClickListener(clickListener);
        publishLayout.setOnClickListener(clickListener);

        //不是自己的主页时隐藏发布按钮
        if (MyApplication.currentUser.getUserId() != userId) {
            // The publish button is hidden when the shown id differs from the logged-in user's id.
            publishLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();
        // refreshState in the parent calls this on every resume and broadcast; the id check means
        // only the user's own list gets rebound.
        if (MyApplication.currentUser.getUserId() == userId) {
            dynamicFragment.bindViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoPreloader.currentVideoView != null) {
            VideoPreloader.currentVideoView.stop();
        }
        hideSoftInput();
    }

    void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(TextResolver.resolve(""));
        // The keyboard is dismissed through the top bar's window token, and only when the input
        // method reports itself active.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(topLayout.getApplicationWindowToken(), 0);

    }

    /**
     * Scroll-tracking state: the last first-visible position and the top child's screen y, the
     * button's current hidden state, and a signed move count where positive means scrolling toward
     * later items.
     */
    private int firstVisibleItem = 0;
    private int lastTop = 0;
    private boolean publishHidden = false;
    private int scrollDistance = 0;


    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int hFirstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Direction is judged first by a change in the first visible position; when that stays
            // the same, it is judged by the top child's screen y, where a smaller y than before
            // means the content moved up.
            if (view.getChildCount() > 0) {
                View child0 = view.getChildAt(0);
                if (child0 == null) return;

                int location[] = new int[2];
                child0.getLocationOnScreen(location);

                boolean newPublishHidden = false;
                if (hFirstVisibleItem != firstVisibleItem) {
                    if (hFirstVisibleItem > firstVisibleItem) {
                        scrollDistance++;
                        newPublishHidden = true;
                    } else {
                        scrollDistance--;
                        newPublishHidden = false;
                    }
                    firstVisibleItem = hFirstVisibleItem;
                    lastTop = location[1];
                } else {
                    if (lastTop > location[1]) {
                        newPublishHidden = true;
                        scrollDistance++;
                    } else if (lastTop < location[1]) {
                        scrollDistance--;
                        newPublishHidden = false;
                    }
                    lastTop = location[1];
                }

                //同一方向连续滑动超过两次
                if (Math.abs(scrollDistance) > 2) {
                    // Acts only once the net count passes two, and the count resets whether or not
                    // the state changes. For example, three downward callbacks bring it to 3, so
                    // the button fades out if it was shown; a single upward callback after that
                    // gives -1 and changes nothing.
                    scrollDistance = 0;
                    if (publishHidden != newPublishHidden) {
                        updatePublishButton(newPublishHidden);
                        publishHidden = newPublishHidden;
                    }
                }
            }
        }
    };

    private void updatePublishButton(boolean newHidden) {
        if (newHidden) {
            startHideAnimation();
        } else {
            showPublishButton();
        }
    }

    /**
     * showPublish and hidePublish change visibility at once, with no animation, and keep
     * publishHidden in step so the scroll logic does not repeat the change.
     */
    public void showPublish() {
        publishHidden = false;
        publishLayout.setVisibility(View.VISIBLE);
    }

    public void hidePublish() {
        publishHidden = true;
        publishLayout.setVisibility(View.GONE);
    }

    //隐藏动画运行时需要显示按钮，这个时候取消掉动画
    private boolean animating = false;
    /**
     * animating is true between the fade's start and end callbacks, and animationCanceled records
     * that a show request arrived during that time.
     */
    private boolean animationCanceled = false;

    private void showPublishButton() {
        if (animating) {
            animationCanceled = true;
            // animationCanceled is set before the fade is cleared, so if the end callback runs, it
            // leaves the button visible.
            publishLayout.clearAnimation();
        }
        publishLayout.setVisibility(View.VISIBLE);
    }

    private Animation fadeAnimation;

    private void startHideAnimation() {
        // The button stays VISIBLE while it fades; only the end callback sets it GONE.
        publishLayout.startAnimation(fadeAnimation);
    }

    private void initAnimation() {
        // Fades from fully opaque to transparent over 500 ms, and the same instance is reused for
        // every hide.
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(500);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing the cancel flag at each start means a show request affects only the
                // fade in progress.
                animationCanceled = false;
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!animationCanceled)
                    publishLayout.setVisibility(View.GONE);
            }
        });
    }
}
