package cn.pelderix.meetoftuhao.activity;

import android.view.View;

import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 带底部导航和未读消息红点的页面
 */
public abstract class BaseWithRedActivity extends BaseActivity {
    public BottomTabView tabViews;

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadBadge();
    }

    /** 按融云未读总数显示消息红点 */
    protected void refreshUnreadBadge() {
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                if (tabViews != null) {
                    tabViews.messageNewsText.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** 刷新提示红点 */
    public abstract void refreshRedDots();

    protected abstract void onUserUpdated();
}
