/*
 * Shows the dynamics for one topic, whose id and name are read from app preferences, in a
 * DynamicListFragment2 under a title bar with a scrolling topic name, a back button, a tap-to-top
 * area and a publish button. Publishing passes the topic name as an extra to
 * PublishDynamicActivity, or goes through the login-gated launcher when no user is logged in. A
 * scroll listener exposed for the list counts consecutive moves in one direction and fades the
 * publish button out or shows it again. Flags from the animation listener let a show request
 * cancel a fade in progress, and each publish-queue refresh from the parent rebinds the fragment's
 * views.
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
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicListFragment2;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import frame.prefs.PrefUtils;

/**
 * @desc: 话题动态界面
 */

public class DynamicTopicActivity extends DynamicShowStateActivity {


    private LinearLayout backLayout;
    private LinearLayout themeLayout;
    private RelativeLayout publishLayout;
    private String topicName;
    private long topicId;
    private TextView themeText;
    private DynamicListFragment2 topicFragment;
    /**
     * Committed once in onCreate; a FragmentTransaction cannot be committed twice, so any later
     * fragment change needs a new one.
     */
    private FragmentTransaction transaction;
    /**
     * Time of the last accepted tap on the topic bar; taps within 500 ms of it are ignored.
     */
    private long lastClickTime;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yh_dynamic_publish_rl://发布
                    if (MyApplication.currentUser == null) {
                        ActivityLauncher.startActivityIfLoggedInWithFlag(getSelf(), DynamicTopicActivity.class,
                                TextResolver.resolve(""), true);
                    } else {
                        // Two key/value pairs are passed, a fixed value and the topic name, so the
                        // publish screen gets the topic being viewed.
                        startActivityWithExtras(PublishDynamicActivity.class, TextResolver.resolve(""), TextResolver.resolve(""),
                                TextResolver.resolve(""), topicName);
                    }
                    break;

                case R.id.dynamic_topics_return_ly:
                    finish();//返回
                    break;

                case R.id.dynamic_topics_theme_ly:
                    long curClickTime = System.currentTimeMillis();
                    // For example, a tap at 2000 ms after one accepted at 1700 ms comes 300 ms
                    // later and is dropped without scrolling; one at 2600 ms is accepted and
                    // becomes the new reference.
                    if (Math.abs(curClickTime - lastClickTime) > 500) {
                        lastClickTime = curClickTime;
                    } else
                        return;

                    if (topicFragment != null)
                        topicFragment.scrollToTop();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //清空MyApplication的缓存
        MyApplication.listCache = null;
        // Both static caches are reset to null before the fragment is created.
        MyApplication.sharedCache = null;
        setContentView(R.layout.yh_dynamic_topic_mian);

        // readAppLong returns -1 when no id is stored, and the fragment is created with whatever
        // id was read.
        topicId = PrefUtils.readAppLong(TextResolver.resolve(""), -1);
        topicName = PrefUtils.loadAppString(TextResolver.resolve(""));

        initTitleBar();//设置信息显示
        transaction = getSupportFragmentManager().beginTransaction();

        topicFragment = new DynamicListFragment2(topicId);
        transaction.replace(R.id.dynamic_topics_main_rl, topicFragment);
        transaction.commit();
        initAnimation();
        registerStateListener();
    }

    void initTitleBar() {
        themeText = (TextView) findViewById(R.id.dynamic_topics_theme_tx);
        // Selecting the view is what lets a marquee ellipsize setting scroll a long topic name.
        themeText.setSelected(true);//跑马灯效果
        themeText.setText(topicName);

        backLayout = (LinearLayout) findViewById(R.id.dynamic_topics_return_ly);
        themeLayout = (LinearLayout) findViewById(R.id.dynamic_topics_theme_ly);
        publishLayout = (RelativeLayout) findViewById(R.id.yh_dynamic_publish_rl);

        backLayout.setOnClickListener(clickListener);
        themeLayout.setOnClickListener(clickListener);
        publishLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();

        // The fragment is rebound on every refresh with no user check; the first refresh comes
        // from onResume, after onCreate has set topicFragment.
        topicFragment.bindViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoPreloader.currentVideoView != null) {
            VideoPreloader.currentVideoView.stop();
        }
        hideSoftInput();
    }

    //隐藏软键盘
    void hideSoftInput() {

        InputMethodManager imm = (InputMethodManager) getSystemService(TextResolver.resolve(""));
        // The keyboard is dismissed through the theme bar's window token, and only when the input
        // method reports itself active.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(themeLayout.getApplicationWindowToken(), 0);

    }

    //根据列表的上下滑动状态，来控制发布按钮的显示和隐藏
    private int firstVisibleItem = 0;
    private int lastTop = 0;
    private boolean publishHidden = false;
    private int scrollDistance = 0;

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int hFirstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Each callback counts as one move. A larger first visible position or a smaller top y
            // means scrolling toward later items and votes to hide; the opposite votes to show; no
            // change in either leaves the count as it is.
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
                    // lastTop is reset on each position change so that the next y comparison is
                    // made against the new top child.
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
                    // For example, callbacks with first positions 4, 5 and 6 after 3 raise the
                    // count to 3, which passes the threshold, resets it to 0 and fades the button
                    // if it was shown. Repeating the state the button already has only resets the
                    // count.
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
    private boolean animationCanceled = false;

    /**
     * The flag is set before clearAnimation, so the end callback, if it fires, leaves the button
     * visible.
     */
    private void showPublishButton() {
        if (animating) {
            animationCanceled = true;
            publishLayout.clearAnimation();
        }
        publishLayout.setVisibility(View.VISIBLE);
    }

    private Animation fadeAnimation;

    private void startHideAnimation() {
        // The view stays VISIBLE while it fades; GONE is applied only in onAnimationEnd, and only
        // when the fade was not cancelled.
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
