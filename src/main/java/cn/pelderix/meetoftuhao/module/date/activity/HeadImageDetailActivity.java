/*
 * Shows one user's photos in a dialog-sized, swipeable pager and offers greeting, paid voice call
 * and a jump to the user's home page. onCreate reads the User extra, wires the views, seeds pics
 * with one picture built from the user, attaches the adapter and fires the photo-list request.
 * onResponse and onError dispatch on the task id given to each execute call: 111 appends photos,
 * 118 handles the greeting result and sends a Rong message, 331 starts a call, 110 only logs. The
 * adapter shares the pageViews list with the activity, and each page loads through Fresco, whose
 * postprocessor hands a scaled bitmap to a main-thread Handler that swaps it into a PhotoView.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;
import frame.image.BitmapUtils;
import frame.listener.ThrottledClickListener;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 用户照片展开
 */
public class HeadImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private HackyViewPager viewPager;
    private LinearLayout cancelLayout;
    private TextView topTextView;
    private Button homeButton;
    private RelativeLayout progressLayout;
    private View progressView;
    private LinearLayout voiceCallLayout;
    private ImageView voiceCallImage;
    private LinearLayout sayHelloLayout;
    private ImageView sayHelloImage;
    private TextView sayHelloText;

    /**
     * Same list object that setupViewPager hands to PhotoPagerAdapter, so clearing or refilling it
     * here changes the adapter's count; it holds one inflated page per entry in pics, index for
     * index.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Starts with the single seeded picture from initData; the 111 response appends the fetched
     * pictures after it.
     */
    private List<Pic> pics;
    /**
     * Zero-based index of the shown page; updatePageIndicator displays it plus one.
     */
    private int currentPosition;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * Read from the intent before initViews, which already reads it in updateSayHelloState, so
     * every method here assumes it is non-null.
     */
    private User user;
    /**
     * Set only by a successful 331 response and passed on to ChatSingleCallActivity.
     */
    private Agora agora;

    /**
     * The call order matters: user must be read before initViews, and initData must fill pageViews
     * before setupViewPager builds the adapter, or the pager would start with zero pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_date_head_photo_detail);
        Window window = getWindow();
        // Full width but only content height, so the activity sits on screen like a dialog; the
        // window animation style is applied at the same time.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.photo_detail_dialog_style);

        user = (User) getIntent().getSerializableExtra(TextResolver.resolve(""));
        initViews();
        initData();
        setupViewPager();
        startCallLoading();
    }
    private void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
        cancelLayout = (LinearLayout) findViewById(R.id.photo_detail_cancel);
        topTextView = (TextView) findViewById(R.id.photo_detail_top_tx);
        homeButton = (Button) findViewById(R.id.photo_detail_home);

        progressLayout = (RelativeLayout) findViewById(R.id.photo_detail_progress_rl);
        progressView = findViewById(R.id.photo_detail_progress);
        voiceCallLayout = (LinearLayout) findViewById(R.id.photo_detail_voice_call_ll);
        voiceCallImage = (ImageView) findViewById(R.id.photo_detail_voice_call_iv);
        sayHelloLayout = (LinearLayout) findViewById(R.id.photo_detail_sayhello_ll);
        sayHelloImage = (ImageView) findViewById(R.id.photo_detail_sayhello_iv);
        sayHelloText = (TextView) findViewById(R.id.photo_detail_sayhello_tv);

        // Page changes feed onPageSelected, which keeps currentPosition and the top indicator in
        // step.
        viewPager.setOnPageChangeListener(this);

        cancelLayout.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sayHelloLayout.setOnClickListener(this);
        // Unlike the other three buttons, the voice-call row gets this activity wrapped in
        // ThrottledClickListener with 1000 as its argument, and its case in onClick is reached
        // through that wrapper.
        voiceCallLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
        updateSayHelloState();
    }
    /**
     * Also called again after a successful greeting, so it has to set both the enabled and the
     * disabled look each time.
     */
    private void updateSayHelloState() {
        // The voice-call row and its icon are shown only when both the call check and the profile
        // check pass; otherwise both are GONE.
        if (CallUtils.isAgoraCallReady() && MyApplication.hasUserProfile()) {
            voiceCallLayout.setVisibility(View.VISIBLE);
            voiceCallImage.setVisibility(View.VISIBLE);
        } else {
            voiceCallLayout.setVisibility(View.GONE);
            voiceCallImage.setVisibility(View.GONE);
        }
        // Greeting is disabled when age is above 0, or age is exactly 0 and sex is 1. Example: age
        // 0, sex 0 leaves it enabled; after a successful greeting sets sex to 1, the same age 0
        // user gets it disabled. A negative age always takes the enabled branch.
        if (user.getAge() > 0 || (user.getAge() == 0 && user.getSex() == 1)) {
            sayHelloImage.setVisibility(View.GONE);
            sayHelloText.setText(TextResolver.resolve(""));
            sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
            sayHelloLayout.setEnabled(false);
        } else {
            sayHelloImage.setVisibility(View.VISIBLE);
            sayHelloText.setText(TextResolver.resolve(""));
            sayHelloLayout.setEnabled(true);
        }
    }


    /**
     * Guarantees at least one page before the network answers, so the indicator first reads 1, the
     * separator, then 1.
     */
    private void initData() {
        pics = new ArrayList<Pic>();
        Pic pic = new Pic();
        pic.setThumbUrl(user.getIntroduction());
        pic.setImageUrl(user.getWechat());
        pics.add(pic);

        refreshPageViews();
        updatePageIndicator();
    }
    /**
     * Rebuilds every page view from scratch rather than appending, so after a refresh the adapter
     * hands out fresh views that have not yet loaded images. Views are inflated without a parent;
     * instantiateItem attaches them.
     */
    private void refreshPageViews() {
        pageViews.clear();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < pics.size(); ++i) {
            View page = inflater.inflate(R.layout.yh_user_photo_detail_page_item, null);
            pageViews.add(page);
        }
    }
    private void updatePageIndicator() {
        // The text is the one-based position, a resolved separator, then the total. Example:
        // currentPosition 2 with 5 pics gives 3, the separator, then 5.
        topTextView.setText((currentPosition + 1)+ TextResolver.resolve("")+ pics.size());
    }
    
    /**
     * Keeps one page on each side alive and puts a 1-pixel gap between pages. currentPosition is
     * still 0 here, so the first page is shown.
     */
    private void setupViewPager() {
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(1);
        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    private void startCallLoading() {
        // Task id 111 routes the answer to the 111 branches of onResponse and onError, and both
        // stop the animation started below and hide the progress row.
        RequestFactory.buildLongIntPairRequest(user.getUserId(), 0)
                .execute(this, 111, TextResolver.resolve(""));
        progressView.startAnimation(createLoadingAnimation());
    }

    /**
     * The bar slides from the parent's left edge across one full parent width while its X scale
     * grows from 0 to 1 with Y fixed at 1. Both parts repeat forever and share the 2000 duration
     * and the accelerate interpolator set on the group, because the set was created to share its
     * interpolator.
     */
    private Animation createLoadingAnimation() {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        transAnim.setRepeatCount(Animation.INFINITE);

        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1f, 1f, 1f);
        scaleAnim.setRepeatCount(Animation.INFINITE);

        set.addAnimation(transAnim);
        set.addAnimation(scaleAnim);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(2000);
        return set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_detail_cancel:
                this.finish();
                break;
            case R.id.photo_detail_home:
                // The home page is launched before this activity finishes, so the transition set
                // in openUserHome still applies.
                openUserHome(user.getUserId());
                finish();
                break;
            case R.id.photo_detail_voice_call_ll:
                if (CallUtils.isUserLoggedIn()) {
                    // The balance is taken as an int and compared with the configured call cost.
                    // At or above the cost opens the type 1 dialog, which starts the call; below
                    // it opens the type 2 dialog, which leads to recharge. Both pass 1 as the
                    // price.
                    int coins = MyApplication.currentUser.getLongitude().intValue();
                    if (coins >= MyApplication.userConfig.getCallCost()) {
                        showPayDialog(1, 1);
                    } else {
                        Analytics.trackVoiceCallRecharge();
                        showPayDialog(2, 1);
                    }
                } else {
                    showToast2(TextResolver.resolve(""));
                }
                break;
            case R.id.photo_detail_sayhello_ll:
                // The loading dialog stays up until the 118 branch of onResponse dismisses it.
                showLoadingDialog(null);
                long userId = user.getUserId().longValue();
                int userType = user.getMemberType();
                // User id and member type are sent as strings with a fixed 1; task id 118 routes
                // the answer back.
                RequestFactory.buildAuthRequest(userId + "", userType + "", 1)
                        .execute(getSelf(), 118, TextResolver.resolve(""));
                break;
            default:
                break;
        }
    }
    
    /* 支付弹出框 */
    private void showPayDialog(int type, int price){
        // type decides what confirming does: 1 starts the call, 2 opens the recharge screen. Any
        // other value only closes the dialog.
        final PayDialog dialog = new PayDialog(getSelf(), type);
        // Final copies so the anonymous listener below can read them.
        final int payType = type;
        final int payPrice = price;
        dialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }
            @Override
            public void onConfirm() {
                switch (payType) {
                    case 1:
                        // payPrice becomes the coins argument of the call request, with agora type
                        // 0.
                        startVoiceCall(payPrice, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class,
                                TextResolver.resolve(""), 1);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                // Runs after every branch, including unknown types, so the dialog closes whatever
                // the outcome.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startVoiceCall(int coins, int agoraType) {
        // The call request, task 331, is sent only while signaling is connected; the loading
        // dialog shown here is dismissed in the 331 branch of onResponse.
        if (CallUtils.isSignalingConnected()) {
            showLoadingDialog(TextResolver.resolve(""));
            long userId = user.getUserId().longValue();
            RequestFactory.buildDayRequest(userId, coins, agoraType)
                    .execute(getSelf(), 331, TextResolver.resolve(""));
        }
    }

    private void openUserHome(long userId) {
        // With a logged-in user, the user's own id opens MeHomeActivity, and any other id is first
        // stored in app preferences and then opens OthersHomeActivity. Without a current user it
        // goes through the login-gated launcher, targeting this activity with the flag set to
        // true.
        if (MyApplication.currentUser != null) {
            //跳转到个人主页
            if (userId == MyApplication.getCurrentUserId()) {
                startActivity2(MeHomeActivity.class);
            } else {
                PrefUtils.saveAppLong(TextResolver.resolve(""), userId);
                startActivity2(OthersHomeActivity.class);
            }
        } else {
            ActivityLauncher.startActivityIfLoggedInWithFlag(this, HeadImageDetailActivity.class,
                    TextResolver.resolve(""), true);
        }
        // Applied in every branch, right after the launch.
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
    }

    @Override
    public void onError(int taskId) {
        super.onError(taskId);
        // Only the photo-list task needs cleanup on failure; the pager keeps the single seeded
        // picture.
        switch (taskId) {
            case 111: {
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                break;
            }
            default: {
            }

        }
    }

    @Override
    public void onResponse(ApiResponse response, int resultCode) {
        // super runs first, then resultCode is matched against the task ids given to execute calls
        // in this class.
        super.onResponse(response, resultCode);
        JSONObject jsonObject = response.getJson();
        switch (resultCode) {
            case 110: {
                // Reached from the request that the failed 331 branch sends; it only parses the
                // Agora data and logs its uid.
                int code = jsonObject.optInt(TextResolver.resolve(""));
                if (code == 0) {
                    Agora agora = JsonBeanParser.parseAgoraWithId(response.getJson());
                    int uid = agora.getUid();
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve("")+ uid);
                }
                break;
            }
            case 111: {
                // Progress is hidden whatever the response says. Only code 0 with a non-empty
                // parsed list changes the pager: the new pictures are appended after the seeded
                // one, all page views are rebuilt, and the adapter is notified after the rebuild
                // so getCount sees the new size. Example: 4 fetched pictures give 5 pages.
                progressView.clearAnimation();
                progressLayout.setVisibility(View.GONE);
                int code = jsonObject.optInt(TextResolver.resolve(""));
                if (code == 0) {
                    List<Pic> picList = JsonBeanParser.parsePics(jsonObject);
                    if (!picList.isEmpty()) {
                        pics.addAll(picList);

                        refreshPageViews();
                        pagerAdapter.notifyDataSetChanged();
                        updatePageIndicator();
                    }
                }
                break;
            }
            case 118: {
                // Closes the dialog opened when the greeting row was clicked.
                dismissLoadingDialog();
                int code = jsonObject.optInt(TextResolver.resolve(""));
                if (code == 0) {
                    //打招呼成功
                    showToast2(TextResolver.resolve(""));
                    // Setting sex to 1 meets the disabling rule in updateSayHelloState for an age
                    // of 0, so the greeting row greys out right after a successful greeting.
                    user.setSex(1);
                    updateSayHelloState();
                    Greet greet = JsonBeanParser.parseGreet(response.getJson());
                    // Sends the greeting text to the user over Rong; failures there do not affect
                    // the toast or analytics.
                    sendGreetMessage(greet);
                    //打招呼成功统计
                    Analytics.trackSayHello();
                } else {
                    showToast2(jsonObject.optString(TextResolver.resolve("")));
                }
                break;
            }
            case 331: {  //开始单人语音通话
                dismissLoadingDialog();
                // Two levels of success: code 0 means the request went through, and a second
                // result field of 1 means the call was set up.
                int code = jsonObject.optInt(TextResolver.resolve(""));
                if (code == 0) {
                    int resultCode1 = jsonObject.optInt(TextResolver.resolve(""));
                    if (resultCode1 == 1) {
                        Analytics.trackCallConnected();
                        agora = JsonBeanParser.parseAgora(response.getJson());
                        // When the channel name equals the channel key the call is treated as
                        // passive: a toast is shown, and the break leaves the whole switch, so the
                        // user location update below is also skipped.
                        boolean isPassiveCall = TextUtils.equals(agora.getChannelName(), agora.getChannelKey());
                        if (isPassiveCall) {
                            showToast2(TextResolver.resolve(""));
                            break;
                        }
                        // The user's type is set to 1 before the user object is handed to the call
                        // screen, along with agora, false and request code 1002.
                        user.setUserType(1);
                        //跳转到通话界面
                        startActivityWithFourExtras(ChatSingleCallActivity.class,
                                TextResolver.resolve(""), user,
                                TextResolver.resolve(""), agora,
                                TextResolver.resolve(""), false,
                                TextResolver.resolve(""), 1002);
                    } else {
                        Analytics.trackCallFailed();
                        String resultMsg = jsonObject.optString(TextResolver.resolve(""));
                        // An empty server message falls back to a resolved default text.
                        resultMsg = TextUtils.isEmpty(resultMsg) ? TextResolver.resolve("") : resultMsg;
                        showToast2(resultMsg);
                    }
                    // Runs for both inner results; the double is read only when the field is
                    // present and non-null.
                    if (!jsonObject.isNull(TextResolver.resolve(""))) {
                        MyApplication.updateUserLocation(null, jsonObject.optDouble(TextResolver.resolve("")));
                    }
                } else {
                    // On a failed request the answer is a toast plus a follow-up request whose
                    // result comes back as task 110.
                    showToast2(TextResolver.resolve(""));
                    RequestFactory.buildPeriodRequest(2, 4, System.currentTimeMillis(), 0 , 0)
                            .execute(getSelf(), 110, TextResolver.resolve(""));
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * 发送打招呼消息
     * @param greet
     */
    protected void sendGreetMessage(Greet greet) {
        // Kept final so the send callback below can read it after the method returns.
        final Integer type = greet.getType();
        TextMessage content = TextMessage.obtain(greet.getContent());
        content.setExtra(greet.getExtra());

        //判断长连接是否连接
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            // Sends only while the Rong connection status is CONNECTED; otherwise the toast in the
            // else branch is shown and nothing is sent.
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId() + "", content,
                    null, null, new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Integer messageId) { //发送成功
                            // On success a boolean app preference is set before the local
                            // conversation record is written.
                            PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
                            //查询该人保存的会话信息,是否存在
                            if (RongMessageHelper.getConversationState(user.getUserId() + "") == null) {
                                //为空则重新初始化SP
                                ConcurrentHashMap<String, Object> tempMap = new ConcurrentHashMap<String, Object>();
                                // No stored state for this user yet: a new five-entry map is
                                // built, with income, type and member type each falling back to a
                                // resolved default when null, plus a fixed value and true.
                                tempMap.put(TextResolver.resolve(""), user.getIncome() == null ? TextResolver.resolve("") : user.getIncome() + "");
                                tempMap.put(TextResolver.resolve(""), TextResolver.resolve(""));
                                tempMap.put(TextResolver.resolve(""), type == null ? TextResolver.resolve("") : type + "");
                                tempMap.put(TextResolver.resolve(""), true);
                                tempMap.put(TextResolver.resolve(""), user.getMemberType() == null ? TextResolver.resolve("") : user.getMemberType() + "");
                                //保存进SP
                                RongMessageHelper.saveConversationMap(user.getUserId() + "", tempMap);
                            } else {
                                //直接更新内容
                                RongMessageHelper.saveConversationAll(user.getUserId() + "" ,//聊天对象的ID
                                        null,
                                        (type == null ? TextResolver.resolve("") : type + ""), //类型
                                        true,
                                        (user.getIncome() == null ? TextResolver.resolve("") : user.getIncome() + ""),
                                        (user.getMemberType() == null ? TextResolver.resolve("") : user.getMemberType() + ""),
                                        null,
                                        null,
                                        null);
                            }
                            // Applies to both the new and the updated record.
                            RongMessageHelper.initConversationCount(user.getUserId() + "", 1);//会话数量设置为1
                            //发完成功 获取最后一条消息,判断一条还是两条
                            RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2, new RongIMClient.ResultCallback() {
                                @Override
                                @SuppressWarnings("unchecked")
                                public void onSuccess(Object o) {
                                    // Fetches at most 2 latest messages. If the list is null or
                                    // holds one message or fewer, the private conversation is
                                    // removed, posted through runOnUiThread; with two messages it
                                    // stays.
                                    List<Message> list = (List<Message>) o;
                                    if (list == null || list.size() <= 1) {
                                        //一条 去除这条消息
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //移除会话
                                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId() + "", null);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode e) {
                                }
                            });
                        }

                        @Override
                        public void onError(Integer messageId, RongIMClient.ErrorCode ErrorCode) {
                        }
                    }, null);
        } else {
            showToast2(TextResolver.resolve(""));
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Invalidates the pager on every scroll callback so it redraws during the drag.
        if (viewPager != null) {
            viewPager.invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so updatePageIndicator shows the new one-based page number.
        currentPosition = position;
        updatePageIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    /**
     * Adapter over pages inflated ahead of time. It stores the list given to it, swapping null for
     * an empty list, but instantiateItem reads the activity's pageViews directly, which is the
     * same list in setupViewPager.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public PhotoPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews == null ? new ArrayList<View>() : pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in pageViews, so a later instantiateItem for the same position adds
            // the same object again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println(TextResolver.resolve("") + position);
            // Position indexes both pageViews and pics, which depends on refreshPageViews keeping
            // the two lists the same length.
            View pageView = HeadImageDetailActivity.this.pageViews.get(position);
            final ImageView loadingView = (ImageView) pageView.findViewById(R.id.yh_user_photo_detail_item_loading);
            final PhotoView photoView = (PhotoView) pageView.findViewById(R.id.yh_user_photo_detail_item_img);
            final SimpleDraweeView sdvView = (SimpleDraweeView) pageView.findViewById(R.id.yh_user_photo_detail_item_sdvimg);
            sdvView.setVisibility(View.VISIBLE);
            //小图
            Uri smallUri = Uri.parse(GeneralUtils.normalizeScheme(pics.get(position).getSmallUrl()));
            //原图
            Uri bigUri = Uri.parse(GeneralUtils.normalizeScheme(pics.get(position).getLargeUrl()));
            // The full image is decoded at no more than half the screen size (a 1080x1920 screen
            // gives 540x960) and passed through BitmapLoadSubscriber.
            ImageRequest bigImageRequest = ImageRequestBuilder.newBuilderWithSource(bigUri)
                    .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                    .setPostprocessor(new BitmapLoadSubscriber(photoView, sdvView, loadingView))
                    .build();
            // The small image is shown first as the low-resolution request; the listener drives
            // the loading spinner and retries with the small URI on failure. Reusing the old
            // controller lets the drawee recycle it.
            com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setControllerListener(new ImageLoadListener(loadingView, sdvView, smallUri, photoView))
                    .setLowResImageRequest(ImageRequest.fromUri(smallUri))
                    .setImageRequest(bigImageRequest)
                    .setOldController(sdvView.getController())
                    .build();
            sdvView.setController(controller);
            container.addView(pageView);
            return pageView;
        }
        
        /**
         * Created with the no-argument constructor while the adapter is built in onCreate, so it
         * is bound to the main looper and handleMessage runs on the UI thread.
         */
        Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                case 100: {
                    @SuppressWarnings("unchecked")
                    ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) msg.obj;
                    // Message 100 carries the map from BitmapLoadSubscriber. A non-null bitmap
                    // goes into the PhotoView, and the drawee is cleared and hidden; the spinner
                    // is stopped and hidden in either case.
                    if (map != null) {
                        PhotoView photoView = (PhotoView) map.get(TextResolver.resolve(""));
                        Bitmap background = (Bitmap) map.get(TextResolver.resolve(""));
                        if (photoView != null) {
                            if (background != null) {
                                photoView.setImageBitmap(background);
                                SimpleDraweeView sdvView = (SimpleDraweeView) map.get(TextResolver.resolve(""));
                                if (sdvView != null) {
                                    sdvView.setImageBitmap(null);
                                    sdvView.setVisibility(View.GONE);
                                }
                            }
                        }
                        ImageView loadingView = (ImageView) map.get(TextResolver.resolve(""));
                        if (loadingView != null) {
                            // Assumes the loading view's drawable is an AnimationDrawable; any
                            // other drawable would fail the cast.
                            AnimationDrawable frameAnimation = (AnimationDrawable) loadingView.getDrawable();
                            frameAnimation.stop();
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                default:
                    break;
                }
            }
        };
        
        /**
         * Fresco postprocessor that does not change the pipeline's bitmap; it makes a scaled copy
         * for the PhotoView. It runs inside the image pipeline, so results reach views only
         * through uiHandler.
         */
        class BitmapLoadSubscriber extends com.facebook.imagepipeline.request.BasePostprocessor {
            private PhotoView photoView;
            private SimpleDraweeView sdvView;
            private ImageView loadingView;

            public BitmapLoadSubscriber(PhotoView photoView, SimpleDraweeView sdvView, ImageView loadingView) {
                this.photoView = photoView;
                this.sdvView = sdvView;
                this.loadingView = loadingView;
            }

            @Override
            public String getName() {
                return TextResolver.resolve("");
            }

            @Override
            public void process(final Bitmap background) {
                // Default target is two thirds of the screen, with the division done first: 1080 /
                // 3 * 2 = 720 and 1920 / 3 * 2 = 1280. If either bitmap side exceeds maxImageSize,
                // the wider side's target becomes maxImageSize; a square or portrait bitmap gets
                // the height changed.
                int targetWidth = MyApplication.deviceInfo.screenWidth / 3 * 2;
                int targetHeight = MyApplication.deviceInfo.screenHeight / 3 * 2;
                if (background.getWidth() > MyApplication.deviceInfo.maxImageSize || background.getHeight() > MyApplication.deviceInfo.maxImageSize) {
                    if (background.getWidth() > background.getHeight()) {
                        targetWidth = MyApplication.deviceInfo.maxImageSize;
                    } else {
                        targetHeight = MyApplication.deviceInfo.maxImageSize;
                    }
                }
                final Bitmap bitmap = BitmapUtils.scaleBitmap(background, targetWidth, targetHeight);
                ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
                map.put(TextResolver.resolve(""), photoView);
                map.put(TextResolver.resolve(""), bitmap);
                map.put(TextResolver.resolve(""), sdvView);
                map.put(TextResolver.resolve(""), loadingView);
                // All four references travel in one map so the handler can update the right page.
                uiHandler.obtainMessage(100, map).sendToTarget();
            }
        }
        
        /**
         * One per page: it starts that page's spinner, stops it when the final image is set or
         * loading fails, and on failure reloads the drawee from the small URI.
         */
        class ImageLoadListener extends com.facebook.drawee.controller.BaseControllerListener<ImageInfo> {
            
            private ImageView loadingView;
            private SimpleDraweeView sdvView;
            private Uri smallUri;
            private PhotoView photoView;
            private AnimationDrawable frameAnimation;

            public ImageLoadListener(ImageView loadingView, SimpleDraweeView sdvView, Uri smallUri, PhotoView photoView) {
                this.loadingView = loadingView;
                this.sdvView = sdvView;
                this.smallUri = smallUri;
                this.photoView = photoView;
                // Like the handler, this assumes the loading view holds an AnimationDrawable; the
                // spinner starts only if the view is visible.
                this.frameAnimation = (AnimationDrawable) loadingView.getDrawable();
                if (loadingView.getVisibility() == View.VISIBLE) {
                    frameAnimation.start();
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                frameAnimation.stop();
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                frameAnimation.stop();
                loadingView.setVisibility(View.GONE);
                // The retry uses smallUri as the main request, with the same half-screen resize
                // and postprocessor and no low-res stage, so a failed full image still leads to
                // the PhotoView swap.
                ImageRequest bigImageRequest = ImageRequestBuilder.newBuilderWithSource(smallUri)
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2))
                        .setPostprocessor(new BitmapLoadSubscriber(photoView, sdvView, loadingView))
                        .build();
                com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(bigImageRequest)
                        .setOldController(sdvView.getController())
                        .build();
                // The new controller replaces the failed one on the same drawee; this listener is
                // not attached to it, so a second failure is not retried.
                sdvView.setController(controller);
            }

        }
    }
}
