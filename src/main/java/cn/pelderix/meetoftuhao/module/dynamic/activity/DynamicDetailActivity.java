/*
 * Shows a swipeable pager of dynamic entries through DynamicAdapter2, built from a list and a
 * start position passed in the launching intent. The adapter is given this activity's handler, and
 * a message whose what equals 1 marks the data as changed. A result with request code 200,
 * RESULT_OK and a true boolean extra also marks it and refreshes every page. Switching pages or
 * pausing stops the video held in VideoPreloader.currentVideoView, and finish reports RESULT_OK to
 * the caller only when something changed.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.feed.DynamicAdapter2;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import java.util.ArrayList;

/**
 * @desc: 种草详情界面(包含一个ViewPage，上面放了DynamicAdapter2)
 */

public class DynamicDetailActivity extends BaseActivity {

    ViewPager viewPager;
    DynamicAdapter2 adapter;
    ArrayList<Dynamic> dynamics;
    /**
     * A returning result is acted on only when its request code equals this value, 200.
     */
    private final int requestCode = 200;
    /**
     * Set by the handler or by a matching activity result, and never cleared, so once true it
     * makes finish return RESULT_OK.
     */
    private boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_detail);

        // Both static caches on MyApplication are reset to null before the adapter is created.
        MyApplication.detailCache = null;
        MyApplication.sharedCache = null;

        viewPager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage);
        // The list arrives as a Serializable extra and is cast unchecked; the start index defaults
        // to 0 when its extra is absent.
        dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(TextResolver.resolve(""));
        int currentIndex = getIntent().getIntExtra(TextResolver.resolve(""), 0);

        //创建带有传入参数的adapter并设置给ViewPage
        adapter = new DynamicAdapter2(this, dynamics, handler);
        viewPager.setAdapter(adapter);
        // Setting the current item after the adapter is attached opens the pager on the requested
        // entry; ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(currentIndex);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {//ViewPage切换过去后把当前正在播放的视频停止播放
                // Only a video that is playing right now is stopped; the onPause path stops the
                // current video without this check.
                if (VideoPreloader.currentVideoView != null && VideoPreloader.currentVideoView.isPlaying()) {
                    VideoPreloader.currentVideoView.stop();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent current, but the pages built in onCreate are
        // not rebuilt from it.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoPreloader.currentVideoView != null) {//onPause的时候停止当前正在播放的视频
            VideoPreloader.currentVideoView.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Both the request code and RESULT_OK must match before the boolean extra is read, and a
        // null intent is skipped.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {

            if (intent != null && intent.getBooleanExtra(TextResolver.resolve(""), false)) {
                dataChanged = true;
                if (adapter != null)
                    adapter.refreshAll();//刷新所有界面
            }

        }
    }

    @Override
    public void finish() {//有数据变动时返回RESULT_OK
        // setResult is called only on a change; otherwise the caller gets the activity's default
        // cancelled result.
        if (dataChanged)
            setResult(RESULT_OK);
        super.finish();
    }

    //接收数据变动消息的Handler
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Messages with any other what value are ignored.
                case 1://有数据变动时
                    dataChanged = true;
            }
        }
    };
}
