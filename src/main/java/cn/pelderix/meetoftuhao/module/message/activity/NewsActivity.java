package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.message.fragment.ConversationListFragment;
import cn.pelderix.meetoftuhao.module.pay.view.MessageDialog;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ReadStateHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewsActivity extends BaseWithRedActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private ViewPager viewPager;

    private Fragment currentFragment;

    private NewsPagerAdapter pagerAdapter;

    private LinearLayout titleMoreLayout;
    private boolean popupNotCreated = true;
    private PopupWindow popupWindow;
    private View popupView;
    private ClearUnreadCallback clearCallback;
    private int conversationCount;
    private RelativeLayout voiceBtnLayout;
    class ClearUnreadCallback extends RongIMClient.ResultCallback {
        @Override
        public void onSuccess(Object result) {
            this.onResult((Boolean)result);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }

        public void onResult(Boolean isZero) {
        }
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:{
                    if (RongIM.getInstance().getCurrentConnectionStatus().equals(
                            RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                        List<Conversation> conversationList = (List<Conversation>) msg.obj;

                        if (clearCallback == null) {
                            clearCallback = new ClearUnreadCallback();
                        }
                        conversationCount = conversationList.size();
                        for (int i = 0; i < conversationCount; i++) {
                            Conversation conversation = conversationList.get(i);
                            if (Conversation.ConversationType.PRIVATE == conversation.getConversationType()) {
                                //消息改为已读
                                RongIM.getInstance().clearMessagesUnreadStatus(
                                        Conversation.ConversationType.PRIVATE,
                                        conversation.getTargetId(),
                                        clearCallback);
                            } else if (Conversation.ConversationType.SYSTEM == conversation.getConversationType()) {
                                RongIM.getInstance().clearMessagesUnreadStatus(
                                        Conversation.ConversationType.SYSTEM,
                                        conversation.getTargetId(),
                                        clearCallback);
                            }
                        }
                        reloadUnreadBadge();
                    }
                    break;
                }
                case 120:{
                    Integer count = (Integer) msg.obj;
                    if (count == null || count <= 0) {
                        tabViews.messageNewsText.setVisibility(View.GONE);
                    } else {
                        tabViews.messageNewsText.setVisibility(View.VISIBLE);
                    }
                    break;
                }

            }
        }
    };
    protected void reloadUnreadBadge(){
        refreshUnreadBadge();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.getCurrentUserId()==null){
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), NewsActivity.class);
            finish();
        }else {
            setContentView(R.layout.yh_user_news);
            initViews();
            initPager();
        }
    }

    @Override
    public void onResponse(final ApiResponse response, final int actionId) {
        JSONObject json = response.getJson();
        int code = json.optInt(TextResolver.resolve(""));

        switch (actionId) {
            case 200:
                if (code==0){
                    String serverTimeStr = json.optString(TextResolver.resolve(""));
                    Date serverDate = GeneralUtils.parseDate(PrefUtils.loadAppString(TextResolver.resolve("")), TextResolver.resolve(""));
                    if (GeneralUtils.isSameDay(serverDate, GeneralUtils.parseDate(serverTimeStr, TextResolver.resolve("")))) {
                    }
                    PrefUtils.saveAppString(TextResolver.resolve(""), serverTimeStr);
                }else {
                    String text = json.optString(TextResolver.resolve(""));
                    showToast2(text);
                }
        }
    }

    private void initViews() {
        tabViews = new BottomTabView(getSelf(), findViewById(R.id.yh_bottom));

        titleMoreLayout = (LinearLayout) findViewById(R.id.news_title_more);

        viewPager = (ViewPager) findViewById(R.id.yh_news_viewpager);
        voiceBtnLayout = (RelativeLayout) findViewById(R.id.yh_news_complaints_voice_btn);
        voiceBtnLayout.setOnClickListener(this);
        voiceBtnLayout.setVisibility(MyApplication.hasUserProfile()?View.VISIBLE:View.GONE);
    }

    private void initPager() {
        initTitleBar();
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new NewsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initTitleBar() {
        titleMoreLayout.setVisibility(View.VISIBLE);
        refreshBadge(0);
        bindTitleMoreClick();
    }

    private void bindTitleMoreClick() {
        titleMoreLayout.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        if((!RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))) {
            MyApplication.setRongListeners();
        }
        super.onResume();
        tabViews.selectTab(tabViews.messageButton);
        refreshRedDots();
        voiceBtnLayout.setVisibility(MyApplication.hasUserProfile()?View.VISIBLE:View.GONE);

    }
    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        exitOnDoubleBack();
        return true;
    }

    @Override
    public void refreshRedDots() {
        if (viewPager != null) {
            updateUnreadBadge(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        ReadStateHelper.clear();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

        switch (position) {
            case 0:
                TrackingHelper.trackNext();
                titleMoreLayout.setVisibility(View.VISIBLE);
                refreshBadge(0);
                break;
            default:
                break;
        }

    }

    private void refreshBadge(int itemIndex) {
        updateUnreadBadge(itemIndex);
    }
    private void updateUnreadBadge(int itemIndex) {
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    Integer count = (Integer)result;
                    postUnreadCount(count);
                }

                public void postUnreadCount(Integer count) {
                    handler.obtainMessage(120, count)
                            .sendToTarget();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    handler.obtainMessage(120)
                            .sendToTarget();
                }
            });
        }else {
            handler.obtainMessage(120)
                    .sendToTarget();
        }
    }

    private class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int index) {
            Fragment result = null;
            switch (index) {
                case 0:
                    if(currentFragment==null) {
                        ConversationListFragment conversationListFragment = new ConversationListFragment();

                        Uri uri = Uri.parse(TextResolver.resolve("") + getApplicationInfo().packageName).buildUpon()
                                .appendPath(TextResolver.resolve(""))
                                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), TextResolver.resolve(""))
                                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), TextResolver.resolve(""))
                                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), TextResolver.resolve(""))
                                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), TextResolver.resolve(""))
                                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), TextResolver.resolve(""))
                                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), TextResolver.resolve(""))
                                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), TextResolver.resolve(""))
                                .build();

                        conversationListFragment.setUri(uri);
                        result = conversationListFragment;
                    }else {
                        result = currentFragment;
                    }
                    break;
                default:
            }
            return result;
        }

        @Override
        public int getCount() {
            return 1;
        }

    }

    @Override
    public void onUserUpdated() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_title_more:
                togglePopup();
                break;
            case R.id.yh_news_complaints_voice_btn:
                showComplaintDialog(TextResolver.resolve(""));
                break;
            case R.id.yh_user_news_lgnore_unread_ll: {

                popupWindow.dismiss();
                if (!RongIM.getInstance().getCurrentConnectionStatus().equals(
                        RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {

                    return;
                }

                RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        List<Conversation> conversationList = (List<Conversation>) result;
                        postConversations(conversationList);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }

                    public void postConversations(List<Conversation> conversationList) {
                        if (conversationList != null && conversationList.size() > 0) {
                            handler.obtainMessage(100, conversationList)
                                    .sendToTarget();
                        }
                    }
                });
            }
                break;
            default:
                break;
        }
    }

    private void showComplaintDialog(String des) {
        MessageDialog messageDialog = new MessageDialog(getSelf());
        messageDialog.setMessage(des, 20);
        messageDialog.setButton(TextResolver.resolve(""));
        messageDialog.show();
    }

    private void togglePopup() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        if (popupNotCreated) {
            popupNotCreated = false;
            LayoutInflater inflater = LayoutInflater.from(this);
            popupView = inflater.inflate(R.layout.yh_user_news_pop, null);
            LinearLayout ly = (LinearLayout) popupView.findViewById(R.id.yh_user_news_lgnore_unread_ll);
            ly.setOnClickListener(this);
            popupWindow = new PopupWindow(popupView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        if (popupWindow == null) {
            popupNotCreated = true;
            return;
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();

        } else {
            popupWindow.showAsDropDown(titleMoreLayout, 0, 0);
        }
    }

}
