/*
 * Shows a list of nearby users in a one-page ViewPager and sends every user action through a
 * single Handler that switches on integer message codes. Grid rows, the appointment dialog and the
 * bottom tab post to that Handler. Startup runs onCreate, then initViews, then initData, which
 * either opens the area picker or posts message 50 to build the list. Network results come back in
 * onResponse, keyed by the id each request was submitted with. Those results and the Handler share
 * the mutable fields user, appointment, agora, clickedPosition and cache. App preferences act as a
 * side channel: a clicked row position is saved as text, then message 28 reads it back to patch
 * that one row.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.dialog.NearbyDialog;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyListFragment;
import cn.pelderix.meetoftuhao.module.freshfeel.nearby.NearbyGridAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.module.user.view.AreaPickerDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.image.ImageLoader;
import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * @description 新鲜事
 */
public class NearbyActivity extends BaseWithRedActivity {
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * initFragments fills this with one NearbyListFragment, so the pager has one page.
	 */
	private List<Fragment> fragments;// Tab页面列表
	/**
	 * Stays null until message 50 runs; Handler cases 28 and 30 check for null because the area
	 * picker can delay that message.
	 */
	private NearbyListFragment listFragment;
	/**
	 * A new dialog is created on each message 32 and shown at once; bindAppointment fills it only
	 * when response 222 arrives, so 222 depends on 32 having run first.
	 */
	private NearbyDialog dialog;
    private Sign sign;
	/**
	 * The user most recently acted on, set by Handler cases 32 to 35 and 41. requestCall, response
	 * 331 and sendGreetMessage use whatever value it holds when they run, not the value at click
	 * time.
	 */
	private User user;
	/**
	 * Loaded in joinAppointment and compared again when response 401 arrives, to decide whether
	 * the per-appointment preference is cleared.
	 */
	private String pendingTag;
	/**
	 * Conversation state map for the current user, read in Handler case 34 and replaced in
	 * sendGreetMessage.
	 */
	private ConcurrentHashMap<String, Object> cache;

	private SignDialog signPanel;

	/**
	 * Read from the launch intent in initData; when true the area picker is skipped even if no
	 * location is stored.
	 */
	private boolean shouldFinish;
    private AreaPickerDialog loginDialog ;
    /**
     * Set by response 222 and read by Handler cases 456 and 789, checkAppointmentState,
     * joinAppointment, requestAppointment and response 401.
     */
    public AppointmentMessage appointment;
    /**
     * Entry looked up from MyApplication.areaMap; its index 1 and index 0 values are saved under
     * separate preference keys.
     */
    private String[] areaCode ;

	/**
	 * Call session parsed from response 110 or 331, and passed to the call screen in 331.
	 */
	private Agora agora;

	/**
	 * Page list handed to the grid adapter in initFragments.
	 */
	PageList<User> users = new PageList<User>();
	/**
	 * Key shared by the adapter, the list fragment and Handler case 51, which uses it to look up
	 * the cached user page.
	 */
	private String pageKey = TextResolver.resolve("");
	private CacheStore<ConcurrentHashMap<String, Object>> store = new CacheStore<ConcurrentHashMap<String, Object>>();


	/**
	 * Stays -1 until a greet or voice click sets it; response 118 saves it as text so message 28
	 * can find the row to update.
	 */
	private int clickedPosition = -1;

	/**
	 * Does nothing unless mini programs are enabled; the reply comes back as request 301, which
	 * launches the WeChat mini program.
	 */
	public void requestMiniProgram() {
		if (MyApplication.isMiniProgramEnabled()) {
            RequestFactory.buildNameTypeDataRequest(PayActivity1.getPayCodeForType(2), 1, MyApplication.userConfig.getMiniProgramType()).submitWithTag(getSelf(), 301, TextResolver.resolve(""));
        }
	}

    /**
     * Type 1 is used when the user has enough gold: confirming starts the call request with the
     * given amount. Type 2 opens the voice recharge screen instead. Any other type only dismisses
     * the dialog.
     */
    private void showRechargeDialog(final int type, final int amount) {
        final PayDialog pdialog = new PayDialog(getSelf(), type);
        pdialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onCancel() {
                pdialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (type) {
                    case 1:
                        requestCall(amount, 0);
                        pdialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, TextResolver.resolve(""), Integer.valueOf(1));
                        pdialog.dismiss();
                        break;
                    default:
                        break;
                }
                pdialog.dismiss();
            }
        });
        pdialog.show();
    }

    /**
     * Sends nothing, and shows no message, unless call signaling is connected; the result arrives
     * as response 331.
     */
    private void requestCall(int amount, int purchaseModelCoin) {
        if (CallUtils.isSignalingConnected()) {
            showLoadingDialog(TextResolver.resolve(""));
            RequestFactory.buildDayRequest(user.getUserId().longValue(), amount, purchaseModelCoin).submitWithTag(getSelf(), 331, TextResolver.resolve(""));
        }
    }


    private long lastCheckTime = 0;
    /**
     * Returns true when less than time milliseconds have passed since the last accepted check. The
     * timestamp moves only on accepted calls. Example with 1000: accepted at 10000, a tap at 10600
     * is rejected, and a tap at 11000 (difference 1000, not below 1000) is accepted. Math.abs
     * makes a backward clock jump inside the window count as too frequent as well.
     */
    private boolean isTooFrequent(int time) {
        boolean zan = false;
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastCheckTime) < time) {
            zan = true;
        } else {
            lastCheckTime = now;
        }
        return zan;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), NearbyActivity.class);
            finish();
        } else {
            setContentView(R.layout.yh_nearby_main);
            initViews();
            initData();
            Analytics.init();
        }
	}

    private void showCachedCoupon() {
        if (GainCouponActivity.hasCache()) {
            startActivity2(GainCouponActivity.class);
        }
    }

    /**
     * Request 111 is sent first whatever the location state. The sign dialog is built here, before
     * any response 88 can need it.
     */
    private void initData() {
        RequestFactory.buildListRequest().submit(getSelf(), 111);


        signPanel = new SignDialog(R.style.Dialog, this);
        //检查本地是否已经存有地区信息
        shouldFinish = getIntent().getBooleanExtra(TextResolver.resolve(""), false);
        // The picker opens when the extra is false and either both latitude and longitude are
        // empty or the city is empty. Example: latitude set, longitude empty, city set gives no
        // picker.
        if(!shouldFinish && ((TextUtils.isEmpty(MyApplication.getLatitude())&&TextUtils.isEmpty(MyApplication.getLongitude()))||TextUtils.isEmpty(MyApplication.getCity()))){
            showAreaPicker();
        } else {
            // Posting through the Handler instead of building the list inline makes message 50 run
            // after onCreate returns, which is the same path the picker takes after a selection.
            handler.obtainMessage(50).sendToTarget();
        }

    }

    int loginState = 1 ;
    /**
     * Area data is loaded before the dialog is built so that areaMap is filled when the selection
     * listener looks names up.
     */
    private void showAreaPicker(){
        loginState = 0;
        MyApplication.loadAreaData() ;
        loginDialog = new AreaPickerDialog(this, R.style.Dialog, TextResolver.resolve(""));
        loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true on a back key-up consumes it, so back runs the double-back exit
                // instead of closing the picker.
                boolean isConsume = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    isConsume = true;
                    exitOnDoubleBack();
                }
                return isConsume;
            }
        });

        loginDialog.setOnAreaSelectedListener(new AreaPickerDialog.OnAreaSelectedListener() {

            @Override
            public void onAreaSelected(String province, String city) {
                // For either of the two special province names, the city's code and name are
                // stored instead of the province's.
                if(province.equals(TextResolver.resolve("")) || province.equals(TextResolver.resolve(""))) {
                    areaCode = MyApplication.areaMap.get(city);
                    PrefUtils.saveAppString(TextResolver.resolve(""), city);
                }else{
                    areaCode = MyApplication.areaMap.get(province);
                    PrefUtils.saveAppString(TextResolver.resolve(""), province);
                }

                PrefUtils.saveAppString(TextResolver.resolve(""), areaCode[1]);
                PrefUtils.saveAppString(TextResolver.resolve(""), areaCode[0]);

                // The suffix is added only when it is missing, so a city name that already ends
                // with it is not doubled.
                if(!city.endsWith(TextResolver.resolve(""))) {
                    city = city + TextResolver.resolve("");
                }
                PrefUtils.saveAppString(TextResolver.resolve(""), city);


                PrefUtils.saveAppString(TextResolver.resolve(""),"");
                PrefUtils.saveAppString(TextResolver.resolve(""),city);
                // The base-info request (666) needs a logged-in id. Message 50 is posted either
                // way, so the list appears after any selection.
                if (MyApplication.getCurrentUserId() != null) {
                    RequestFactory.buildBaseInfoRequest().submit(getSelf(), 666);
                }
                handler.obtainMessage(50).sendToTarget();
            }
        });
        loginDialog.show();
    }

    /**
     * The reply is handled as response 88, which shows the sign panel.
     */
    private void loadSignInfo() {
        if (MyApplication.currentUser != null) {
            RequestFactory.buildLoadRequest().submit(getSelf(), 88);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reloading flag wins: when it is set, only message 28 is posted, and tab selection,
        // the sign check and the popup scheduling are all skipped for this resume.
        final boolean showBackToTop = PrefUtils.readAppBoolean(TextResolver.resolve(""), false);
        final boolean showReloading = PrefUtils.readAppBoolean(TextResolver.resolve(""), false);
        if (showReloading) {
            handler.obtainMessage(28, TextResolver.resolve("")).sendToTarget();
        } else {
            if (showBackToTop) {
                handler.obtainMessage(28, TextResolver.resolve("")).sendToTarget();
            }
            tabViews.selectTab(tabViews.cityButton);
            if (shouldSignIn()) {
                loadSignInfo();
            }
            onUserUpdated();
        }
    }

    @Override
    public void refreshRedDots() {
    }

    /**
     * Applies only to users whose sex is 1. It returns true when the saved string differs from
     * today's date text followed by the user id, which response 88 writes after a sign-in. Once
     * that string is saved, the check stays false for the rest of the day.
     */
    private Boolean shouldSignIn() {
        if (MyApplication.currentUser != null && MyApplication.currentUser.getSex() == 1) {
            SimpleDateFormat sdf = new SimpleDateFormat(TextResolver.resolve(""));
            String simpleDate = sdf.format(new Date());
            Boolean result = false;

            if (!(simpleDate + MyApplication.currentUser.getUserId()).equals(PrefUtils.loadAppString(TextResolver.resolve("")))) {
                result = true;
            }
            return result;
        } else
            return false;
    }

    /**
     * The loading dialog is dismissed when response 118 arrives.
     */
    protected void sendFreeGreet(User user) {
        showLoadingDialog(null);
        RequestFactory.buildAuthRequest(user.getUserId() + "", user.getSex() + "", 1).submitWithTag(
                getSelf(), 118, TextResolver.resolve(""));
    }


	@Override
	protected void onStart() {
		super.onStart();
	}


    @Override
    public void onResponse(ApiResponse ar, int id) {
        JSONObject jsonObj = ar.getJson();
        switch (id) {
            case 110:
                // Only a zero result code parses the call session; the uid is just logged.
                if (jsonObj.optInt(TextResolver.resolve("")) == 0) {
                    agora = JsonBeanParser.parseAgoraWithId(ar.getJson());
                    int userId = agora.getUid();
                    Logger.log(TextResolver.resolve(""),TextResolver.resolve("") + userId);
                }
                break;

            case 111: {
                final int resultCode = ar.getJson().optInt(TextResolver.resolve(""));
                if (resultCode == 0) {
                    // A non-empty url is saved to preferences. Otherwise a broadcast carries the
                    // forbidden words and flag, with a default substituted when the words are
                    // empty.
                    final String url = ar.getJson().optString(TextResolver.resolve(""));
                    final int forbidden = ar.getJson().optInt(TextResolver.resolve(""));
                    String forbiddenWords = ar.getJson().optString(TextResolver.resolve(""));
                    if (TextUtils.isEmpty(forbiddenWords)) {
                        forbiddenWords = TextResolver.resolve("");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        PrefUtils.saveAppString(TextResolver.resolve(""), url);
                    } else {
                        final Intent intent = new Intent(TextResolver.resolve(""));
                        intent.putExtra(TextResolver.resolve(""), forbiddenWords);
                        intent.putExtra(TextResolver.resolve(""), forbidden);
                        sendBroadcast(intent);
                    }
                }
            }
            break;
            /**
			 * 收到免费打招呼请求
			 */
            case 118:
            {
                // On success the greeted flag and clickedPosition are saved, then message 28 is
                // posted to mark that row, before the greet text itself is sent through RongIM.
                dismissLoadingDialog();
                if (jsonObj.optInt(TextResolver.resolve("")) == 0) {
                    showToast2(TextResolver.resolve(""));

					/*使用场景:开启关闭当首页列表头像显示保存标识,当数据请求成功该开关设置为true*/
                    PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
                    PrefUtils.saveAppString(TextResolver.resolve(""), clickedPosition + "");
                    handler.obtainMessage(28, TextResolver.resolve("")).sendToTarget();
                    final Greet greet = JsonBeanParser.parseGreet(ar.getJson());
                    sendGreetMessage(greet);

                    Analytics.trackGreet();

                } else {
                    showToast2(jsonObj.optString(TextResolver.resolve("")));
                }
                break;
            }

            /**
             * 发起约会
             */
            case 222: {
                // The login test comes first, so getCurrentUserId is not read when nobody is
                // logged in. When the publisher is the current user, the dialog is left unfilled.
                dismissLoadingDialog();
                if (jsonObj.optInt(TextResolver.resolve("")) == 0) {
                    appointment = JsonBeanParser.parseAppointment(ar.getJson());
                    long userId = appointment.getUserId();

                    if ( !isLoggedIn() || appointment.getPublisher().getUserId().longValue() != MyApplication.getCurrentUserId().longValue()) {
                        bindAppointment(appointment);
                    }
                } else {
                    showToast2(ar.getString(TextResolver.resolve("")));
                }
            }
            break;

            /**
            * 获取参数：微信小程序相关参数
             */
            case 301:
                // Both appId and name must be non-empty; path may be empty. The request always
                // targets the release build of the mini program.
                if (jsonObj.optInt(TextResolver.resolve("")) == 0) {
                    String appId=jsonObj.optString(TextResolver.resolve(""));
                    String name=jsonObj.optString(TextResolver.resolve(""));
                    String path=jsonObj.optString(TextResolver.resolve(""));
                    if(!TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(name)){
                        IWXAPI api = WXAPIFactory.createWXAPI(getSelf(),appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName =name;
                        req.path = path;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    }
                }
                break;
            case 331:
                dismissLoadingDialog();
                // A status of 0 together with a second flag of 1 means the call was granted. When
                // the to and from ids match, the break leaves the whole switch, so the location
                // update below is skipped too.
                int status = jsonObj.optInt(TextResolver.resolve(""));
                if (status == 0) {
                    if (jsonObj.optInt(TextResolver.resolve("")) == 1) {
                        Analytics.trackCallSuccess();
                        agora = JsonBeanParser.parseAgora(ar.getJson());
                        if (TextUtils.equals(agora.getToId(), agora.getFromId())) {
                            showToast2(TextResolver.resolve(""));
                            break;
                        } else {
                            //启动通话页
                            user.setCallState(1);
                            // The callee is marked with call state 1 before being handed to the
                            // call screen, which is started with request code 1002.
                            startActivityWithFourExtras(ChatSingleCallActivity.class,
                                    TextResolver.resolve(""), user,
                                    TextResolver.resolve(""), agora,
                                    TextResolver.resolve(""), false,
                                    TextResolver.resolve(""),
                                    1002);
                        }

                    } else {
                        Analytics.trackCallFailed();
                        String message = jsonObj.optString(TextResolver.resolve(""));
                        if (TextUtils.isEmpty(message)) {
                            message = TextResolver.resolve("");
                        }
                        showToast2(message);
                    }
                    // The field is applied only when it is present and not JSON null; its double
                    // is passed as the second argument, and the first is left null.
                    if (!jsonObj.isNull(TextResolver.resolve(""))) {
                        MyApplication.updateUserLocation(null, jsonObj.optDouble(TextResolver.resolve("")));
                    }
                } else {
                    // A non-zero status shows a toast and sends request 110 with fixed arguments;
                    // its reply only parses and logs the session.
                    showToast2(TextResolver.resolve(""));
                    RequestFactory.buildPeriodRequest(2, 4, System.currentTimeMillis(), 0, 0).submitWithTag(getSelf(), 110, TextResolver.resolve(""));
                }
                break;
            /**
             * 创建约会
             */
            case 401:
                // On success a non-VIP user's local date count goes up by one. An order message is
                // then sent to the publisher, and the publisher's conversation count and pending
                // notice are updated. The id field must hold numeric text, or Long.parseLong
                // throws NumberFormatException.
                dismissLoadingDialog();
                if (jsonObj.optInt(TextResolver.resolve("")) == 0) {
                    if (!MyApplication.isVip()) {
                        MyApplication.userConfig.setDateCount(MyApplication.userConfig.getDateCount() + 1);
                        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + MyApplication.userConfig.getDateCount());
                    }

                    MyApplication.updateUserLocation(jsonObj.optDouble(TextResolver.resolve("")), jsonObj.optDouble(TextResolver.resolve("")));
                    TrackingHelper.trackChoice(0);
                    String conversationTag = TextResolver.resolve("");
                    String message = JsonBuilder.buildOrderJson(TextResolver.resolve(""), appointment.getId(), Long.parseLong(jsonObj.optString(TextResolver.resolve(""))), MyApplication.currentUser.getUserId(), TextResolver.resolve(""));
                    RongMessageHelper.sendTextMessage(conversationTag, appointment.getPublisher().getUserId() + "", message, null, 0);
                    RongMessageHelper.initConversationCount(appointment.getPublisher().getUserId() + "", 1);
                    RongMessageHelper.consumePendingNotice(appointment.getPublisher().getUserId() + "");

                    Analytics.trackDateCreated();

                    // When the tag loaded in joinAppointment matches, the per-appointment
                    // preference (key prefix plus appointment id) is set to null.
                    if (TextUtils.equals(pendingTag, TextResolver.resolve(""))) {
                        PrefUtils.saveAppString(TextResolver.resolve("") + appointment.getId(), null);
                    }
                    showToast2(TextResolver.resolve(""));
                } else {
                    showToast2(jsonObj.optString(TextResolver.resolve("")));
                }
                break;

            case 88:
                dismissLoadingDialog();
                // Code 0 shows the panel, marks the user signed and saves today's date plus user
                // id. Code 2 saves only that string, so shouldSignIn turns false without a panel.
                // Any other code shows the server message.
                if (ar.getJson().optInt(TextResolver.resolve("")) == 0 ) {
                    sign = JsonBeanParser.parseSign(ar.getJson());
                    showSign(sign);
                    signPanel.show();
                    if (!MyApplication.userConfig.isSigned()) {
                        MyApplication.userConfig.setSigned(true);
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat(TextResolver.resolve(""));
                    String simpleDate = sdf.format(new Date());
                    PrefUtils.saveAppString(TextResolver.resolve(""), simpleDate + MyApplication.currentUser.getUserId());
                } else if (ar.getJson().optInt(TextResolver.resolve("")) == 2) {
                    SimpleDateFormat sdf = new SimpleDateFormat(TextResolver.resolve(""));
                    String simpleDate = sdf.format(new Date());
                    PrefUtils.saveAppString(TextResolver.resolve(""), simpleDate + MyApplication.currentUser.getUserId());
                } else {
                    showToast2(ar.getJson().optString(TextResolver.resolve("")));
                }
                break;

            case 666:
            {
                // Only the loading dialog is affected; a success code does nothing further.
                dismissLoadingDialog();
                if(ar.getJson().optInt(TextResolver.resolve(""))==0){
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Status -1 shows the sign layout with both reward and experience. Status 0 shows the sign
     * layout without experience. Any other status hides the sign layout and loads the gift image.
     * The reward is cast to int, so 2.7 shows as 2.
     */
    protected void showSign(Sign sign) {
        if (sign.getStatus() == -1) {
            signPanel.signLayout.setVisibility(View.VISIBLE);
            signPanel.expText.setVisibility(View.VISIBLE);
            signPanel.rewardText.setText((int) sign.getReward()+TextResolver.resolve(""));
            //设置经验值
            signPanel.expText.setText(sign.getExp()+"");
            signPanel.giftImage.setVisibility(View.GONE);

        } else if (sign.getStatus() == 0) {
            signPanel.signLayout.setVisibility(View.VISIBLE);
            signPanel.expText.setVisibility(View.GONE);
            signPanel.rewardText.setText((int) sign.getReward()+TextResolver.resolve(""));
            signPanel.giftImage.setVisibility(View.GONE);

        } else {
            signPanel.signLayout.setVisibility(View.GONE);
            signPanel.expText.setVisibility(View.VISIBLE);
            signPanel.expText.setText(sign.getExp()+"");
            signPanel.signTip.setVisibility(View.GONE);
            signPanel.giftImage.setVisibility(View.VISIBLE);
            ImageLoader asyncClient = new ImageLoader(
                    sign.getGiftImageUrl(), null);
            asyncClient.display(signPanel.giftImage, 300);

        }
    }

    /**
     * The message is sent only while RongIM reports CONNECTED; otherwise only a toast appears.
     * Conversation state is stored only after the send succeeds.
     */
    protected void sendGreetMessage(final Greet greet) {
        final Integer type = greet.getType();
        final TextMessage textMessage = TextMessage.obtain(greet.getContent());
        textMessage.setExtra(greet.getExtra());
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, user.getUserId() + "", textMessage, null, null, new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Object integer) {
                    onSent((Integer) integer);
                }

                // The message id is unused; the work here only records state for the greeted
                // user's conversation.
                public void onSent(Integer messageId) {
                    cache = RongMessageHelper.getConversationState(user.getUserId() + "");
                    // On first contact a five-entry map is built and saved. Otherwise the existing
                    // state is updated through saveConversationAll with the same type, level and
                    // sex values.
                    if (cache == null) {
                        cache = new ConcurrentHashMap<String, Object>();
                        cache.put(TextResolver.resolve(""), user.getLevel() == null ? TextResolver.resolve("") : "" + user.getLevel());
                        cache.put(TextResolver.resolve(""), TextResolver.resolve(""));
                        cache.put(TextResolver.resolve(""), type == null ? TextResolver.resolve("") : type + "");
                        cache.put(TextResolver.resolve(""), true);
                        cache.put(TextResolver.resolve(""), user.getSex() == null ? TextResolver.resolve("") : user.getSex() + "");
                        RongMessageHelper.saveConversationMap(user.getUserId() + "", cache);
                    } else {
                        RongMessageHelper.saveConversationAll(user.getUserId() + "", null, type == null ? TextResolver.resolve("") : type + "", true, user.getLevel() == null ? TextResolver.resolve("") : user.getLevel() + "", user.getSex() == null ? TextResolver.resolve("") : user.getSex() + "", null, null, null);
                    }

                    RongMessageHelper.initConversationCount(user.getUserId() + "", 1);
                    // Asking for two messages lets the code tell "only the greet just sent" (one
                    // or fewer) from an existing conversation; only the first case removes the
                    // conversation, and the removal runs on the UI thread.
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId() + "", 2, new RongIMClient.ResultCallback() {

                        @Override
                        public void onSuccess(Object object) {
                            List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) object;
                            checkLatestMessages(messages);
                        }

                        public void checkLatestMessages(List<io.rong.imlib.model.Message> messages) {
                            if (messages == null || messages.size() <= 1) {
                                //表示为空,可以删除了
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, user.getUserId() + "", null);
                                    }
                                });

                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }

                @Override
                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                }
            }, null);
        } else {
            showToast2(TextResolver.resolve(""));
        }
    }

    /**
     * Expects dialog from Handler case 32. Distance is divided by 1000, so 2350 becomes 2.35
     * before formatting. Sex 0 picks the woman icons and any other value the man icons. timeType 1
     * to 5 appends a suffix, 0 uses a second date format, and other values leave the time text
     * unchanged.
     */
    private void bindAppointment(AppointmentMessage msg) {

        dialog.likeButton.setTag(TextResolver.resolve(""));

        dialog.avatarView
                .setImageURI(Uri.parse(GeneralUtils.normalizeScheme(msg.getPublisher().getHeadUrl())));
        dialog.nameText.setText(msg.getPublisher().getNickname());

        if (msg.getPublisher().getBadgeCount() > 0) {
            dialog.badgeView.setVisibility(View.VISIBLE);
        } else {
            dialog.badgeView.setVisibility(View.GONE);
        }
        if(msg.getPublisher().getSex() == 0) {
            dialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
            dialog.sexIcon.setImageResource(R.drawable.icon_sex_woman);
        } else {
            dialog.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
            dialog.sexIcon.setImageResource(R.drawable.icon_sex_man);
        }
        dialog.ageText.setText(msg.getPublisher().getAge() + "");

        DecimalFormat decimalFormat = new DecimalFormat(TextResolver.resolve(""));
        final double km = msg.getPublisher().getDistance().doubleValue() / 1000.0;
        String p = decimalFormat.format(km);
        dialog.distanceText.setText(p + TextResolver.resolve(""));
        dialog.themeText.setText(msg.getTheme() + "");
        dialog.addressText.setText(msg.getAddress() + "");

        String date = DateUtils.formatWeekday(msg.getDateTime(), TextResolver.resolve(""), null);
        final int freq = msg.getTimeType();
        if (freq == 1) {
            dialog.timeText.setText(date + TextResolver.resolve(""));
        } else if (freq == 2) {
            dialog.timeText.setText(date + TextResolver.resolve(""));
        } else if (freq == 3) {
            dialog.timeText.setText(date + TextResolver.resolve(""));
        } else if (freq == 4) {
            dialog.timeText.setText(date + TextResolver.resolve(""));
        } else if (freq == 5) {
            dialog.timeText.setText(date + TextResolver.resolve(""));
        } else if (freq == 0) {
            dialog.timeText.setText(DateUtils.formatWeekday(msg.getDateTime(),
                    TextResolver.resolve(""), TextResolver.resolve("")));
        }

        dialog.descText.setText(msg.getDescription() + "");

        // A like state of 1 makes the button unclickable; any other value re-enables it, since the
        // dialog instance is reused within one message 32.
        if (msg.getLikeState() == 1) {//已经点赞了
            dialog.likeButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            dialog.likeButton.setClickable(false);
            dialog.likeButton.setText(TextResolver.resolve(""));
        } else {
            dialog.likeButton.setBackgroundResource(R.drawable.nearby_btn_bg);
            dialog.likeButton.setClickable(true);
            dialog.likeButton.setText(TextResolver.resolve(""));
        }

    }

    @Override
	protected void onDestroy() {
		// The default of true means an absent key is also written as false.
		if (PrefUtils.readAppBoolean(TextResolver.resolve(""), true)) {
			PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
		}
		super.onDestroy();
	}

	/**
	 * Reselecting the current tab posts message 30, which scrolls the list back to the top and
	 * completes the refresh.
	 */
	void initViews() {
		viewPager = (ViewPager) findViewById(R.id.nearby_viewpager);

		tabViews = new BottomTabView(this, findViewById(R.id.yh_bottom));
		tabViews.setListener(new BottomTabView.TabReselectListener() {
			@Override
			public void onReselected() {
				handler.obtainMessage(30).sendToTarget();
			}
		});
	}

	/**
	 * The adapter receives the Handler, so row taps return here as messages 32 to 35 and 41.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		listFragment = new NearbyListFragment(createAdapter(users, pageKey), pageKey);
		fragments.add(listFragment);
	}

	private void initPager() {
		// Returns the stored fragment instances instead of creating new ones, so the count follows
		// the fragments list.
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * The Handler passed in is how the grid adapter reports clicks back to this activity.
	 */
	private BasePageAdapter<User> createAdapter(PageList<User> users, String key) {
		return   new NearbyGridAdapter(getSelf(), users, key, handler);

	}

	/**
	 * Last accepted tap time for Handler case 34, kept apart from lastCheckTime, which throttles
	 * voice taps.
	 */
	private long lastClickTime = 0;

	/**
	 * Runs every message on the thread that created the activity, so the UI and field updates in
	 * its cases need no extra thread switching.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 32: {
					TrackingHelper.trackEdit();
					user = (User) msg.obj;
					dialog = new NearbyDialog(NearbyActivity.this, R.style.Dialog, handler);
					// The date id is written to preferences and read straight back as the argument
					// of request 222. The dialog and a loading spinner show at once and are filled
					// when 222 replies.
					PrefUtils.saveAppLong(TextResolver.resolve(""), user.getDateId().longValue());
					RequestFactory.buildMessageRequest(PrefUtils.loadAppLong(TextResolver.resolve("")), MyApplication.getLatitude(), MyApplication.getLongitude(), 5, true).submitWithTag(getSelf(), 222, TextResolver.resolve(""));

					dialog.show();
					showLoadingDialog(TextResolver.resolve(""));
				}
				break;

				//点击头像显示大图
				case 35: {
					// Login is checked first. Two flags are then cleared and the tapped position
					// saved before the image detail screen opens for that user.
					if (!isLoggedIn()) {
						goToLogin();
						return;
					}
					user = (User) msg.obj;
					int pos = msg.arg1;
					PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
					PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
					PrefUtils.saveAppString(TextResolver.resolve(""), pos + "");
					Intent nearDateListIntent = new Intent(NearbyActivity.this, HeadImageDetailActivity.class);
					nearDateListIntent.putExtra(TextResolver.resolve(""), user);
					startActivity(nearDateListIntent);
				}
				break;
				case 34: {
					if (!isLoggedIn()) {
						goToLogin();
						return;
					}
					// Taps less than 1500 ms after the last accepted one are dropped without
					// moving the timestamp. Example: accepted at 0, then taps at 1000 (dropped)
					// and 1600 (accepted).
					long cur = System.currentTimeMillis();
					if ((cur - lastClickTime) > 1500) {
						lastClickTime = cur;
						user = (User) msg.obj;
						clickedPosition = msg.arg1;
						cache = RongMessageHelper.getConversationState(user.getUserId() + "");
						String conversationState = TextResolver.resolve("");
						if (cache != null) {
							conversationState = (String) cache.get(TextResolver.resolve(""));
							if (TextUtils.isEmpty(conversationState)) {
								conversationState = TextResolver.resolve("");
							}
						}
						// A free greet is sent only when both the stored conversation state and
						// the user's greet state equal their marker values. Every other
						// combination opens the private chat, or shows a toast when RongIM is not
						// connected.
						if (TextUtils.equals(conversationState, TextResolver.resolve("")) && TextUtils.equals(user.getGreetState() + "", TextResolver.resolve(""))) {
							TrackingHelper.trackPageView();
                            sendFreeGreet(user);
						} else {//无会话或者有会话直接进入聊天界面
							if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
								RongIM.getInstance().startPrivateChat(getSelf(), user.getUserId() + "", user.getNickname());
							} else {
								showToast2(TextResolver.resolve(""));
							}
						}
					}
				}
				break;
				case 33: {
					if (!isLoggedIn()) {
						goToLogin();
						return;
					}
					user = (User) msg.obj;
					// Opens the private chat directly, with no greet and no debounce.
					if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
						RongIM.getInstance().startPrivateChat(getSelf(), user.getUserId() + "", user.getNickname());
					} else {
						showToast2(TextResolver.resolve(""));
					}
				}
				break;
				//点击语音
				case 41: {
					// The throttle runs before the login check, so rapid taps never reach the
					// login screen. Enough gold means gold at least equal to the voice price; for
					// example, price 10 and gold 10 gives dialog type 1.
					if (isTooFrequent(1000)) {
						return;
					}
					if (!isLoggedIn()) {
						goToLogin();
						return;
					}
					user = (User) msg.obj;
                    clickedPosition = msg.arg1;
					if (CallUtils.isAgoraCallReady()) {
						int requiredGold = MyApplication.userConfig.getVoiceCallPrice();
						if (MyApplication.currentUser.getGold() >= requiredGold) {
							showRechargeDialog(1, 1);
						} else {
							Analytics.trackVoiceRecharge();
							showRechargeDialog(2, 1);
						}
					} else {
						showToast2(TextResolver.resolve(""));
					}
				}
				break;


				// Builds the fragment and pager, then opens the coupon screen if a coupon is
				// cached.
				case 50: {
					//初始化列表
					initFragments();
					//设置fragment
					initPager();
                    showCachedCoupon();
				}
				break;

				//刷新列表
				case 30: {
					if (listFragment == null || listFragment.listView == null)
						return;
					// Fling stop and jump happen only when scrolled past the first row;
					// completeRefresh runs in both cases.
					if (listFragment.listView.getFirstVisiblePosition() > 0) {
						GeneralUtils.stopListViewFling(listFragment.listView);

						listFragment.listView.setSelectionFromTop(0, 0);
					}

					listFragment.listView.completeRefresh();
				}
				break;

				//刷新列表的单条数据
				case 28: {
					Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
					final String what = (String) msg.obj;
					// The position saved as text is parsed back and bounds-checked against the
					// list size. msg.obj decides whether the greet state (set to 2) or the like
					// state (set to 1) changes before the adapter redraws; non-numeric text makes
					// Integer.parseInt throw.
					String clickedUserPossition = PrefUtils.loadAppString(TextResolver.resolve(""));
					Logger.log(TextResolver.resolve(""), "");
					if (!TextUtils.isEmpty(clickedUserPossition) && listFragment != null && listFragment.adapter != null && listFragment.adapter.getPageList() != null) {
						int clickedPosition = Integer.parseInt(clickedUserPossition);
						final PageList<User> users = listFragment.adapter.getPageList();
						Vector<User> tmpusers = users.getList();
						if (tmpusers != null && tmpusers.size() > clickedPosition) {
							User clickedUser = tmpusers.get(clickedPosition);
							if (TextUtils.equals(what, TextResolver.resolve(""))) {
								clickedUser.setGreetState(2);
							} else if (TextUtils.equals(what, TextResolver.resolve(""))) {
								clickedUser.setLikeState(1);
							}

							tmpusers.set(clickedPosition, clickedUser);
							// 刷新用户信息
                            users.setList(tmpusers);
                            listFragment.adapter.notifyDataSetChanged();
						}
					}
					PrefUtils.readAppString(TextResolver.resolve(""), null);

				}
				break;
				case 51:
				{
                    // Skipped when the mini-program screen is already on top or the flag is set. A
                    // cached non-empty page gives a random user as the extra, and a missing page
                    // or list launches without one. An empty cached list launches nothing.
                    if (!TextUtils.equals(GeneralUtils.getTopActivityName(MyApplication.getInstance2()), LaunchMiniProActivity.class.getCanonicalName())
                            && !PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
                        CacheStore<PageList<User>> store = new CacheStore<PageList<User>>();
                        if (store.get(pageKey) != null && store.get(pageKey).getList() != null) {
                            final List<User> userList = store.get(pageKey).getList();
                            if (userList != null && !userList.isEmpty()){
                                startActivityWithExtra(LaunchMiniProActivity.class, TextResolver.resolve(""), (Serializable) userList.get(new Random().nextInt(userList.size())));
                            }
                        }else {
                            startActivity2(LaunchMiniProActivity.class);
                        }
                    }
				}
				break;
                //点击卡片 约会详情
                case 456:
                    // Needs appointment from response 222. The ids written to preferences are
                    // there for the detail screen, and CLEAR_TOP reuses an existing instance of it
                    // in the task.
                    if(appointment != null) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(NearbyActivity.this,	DetailTestActivitiy.class);
                        PrefUtils.saveAppLong(TextResolver.resolve(""), appointment.getId());
                        PrefUtils.saveAppLong(TextResolver.resolve(""), appointment.getPublisher().getUserId());
                        PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
                        startActivity(intent);
                    }
                    break;
                case 789 : {
                    // Login is checked before the appointment rules in checkAppointmentState.
                    if (!isLoggedIn()) {
                        goToLogin();
                        return;
                    }
                    if (appointment != null) {
                        TrackingHelper.trackCountChoice(1);
                        checkAppointmentState();
                    }
                }
                break;
                default:
                        break;

			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			view.getId();
		}
	};

	private boolean isLoggedIn() {
		return MyApplication.currentUser != null;
	}

	private void goToLogin() {
		ActivityLauncher.startActivityIfLoggedInWithLoginExtra(getSelf(), LoginEnterActivity.class);
	}
    /**
     * Checks run in order: own appointment, then toMatch equal to 1, then status. Only status 0
     * with like state 0 joins; status 0 with like state 1 shows a toast, and any other like state
     * does nothing. Statuses 1 to 6 only show toasts, and other statuses do nothing.
     */
    private void checkAppointmentState() {
        final int status = appointment.getStatus();
        int tomatch = appointment.getToMatch();

        if (appointment.getPublisher().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
            showToast2(TextResolver.resolve(""));
        } else if (tomatch == 1) {
            showToast2(TextResolver.resolve(""));
        } else
        {
            switch (status) {
                case 0: {
                    if(appointment.getLikeState() == 0) {//未点赞

                        joinAppointment();
                    } else if(appointment.getLikeState() == 1) {//已经点赞

                        showToast2(TextResolver.resolve(""));
                    }
                }
                break;

                case 1: {
                    showToast2(TextResolver.resolve(""));
                }
                break;

                case 2: {
                    showToast2(TextResolver.resolve(""));
                }
                break;

                case 3: {
                    showToast2(TextResolver.resolve(""));
                }
                break;

                case 4:
                case 5:
                case 6: {
                    showToast2(TextResolver.resolve(""));
                }
                break;
                default:
                    break;
            }
        }
    }
    /**
     * 非会员且约会需付费时引导去开通会员，否则直接申请约会
     */
    protected void joinAppointment() {
        // price is unboxed by the comparison below, so it must not be null. Address, publisher id
        // and appointment id are saved before any branch, so the VIP screen path also has them
        // stored.
        final Double price = appointment.getPrice();
        PrefUtils.saveAppString(TextResolver.resolve(""), appointment.getAddress());
        PrefUtils.saveAppLong(TextResolver.resolve(""), appointment.getPublisher().getUserId());
        PrefUtils.saveAppLong(TextResolver.resolve(""), appointment.getId());
        final int gradeCurrent = MyApplication.userConfig.getGrade();
        final int count = MyApplication.userConfig.getDateCount();
        Logger.log(TextResolver.resolve(""),TextResolver.resolve("") + count + TextResolver.resolve("") + gradeCurrent);
        pendingTag = PrefUtils.loadAppString(TextResolver.resolve("") + appointment.getId());
        if (MyApplication.isVip()) {
            requestAppointment();
        } else if (price != 0 && !TextUtils.equals(pendingTag, TextResolver.resolve(""))) {
            startActivityWithExtra(VipActivity.class,TextResolver.resolve(""), NearbyActivity.class);
        } else {
            // requst appointment
            requestAppointment();
        }
    }

    /**
     * The reply is handled as response 401.
     */
    private void requestAppointment() {
        showLoadingDialog(TextResolver.resolve(""));
        RequestFactory.buildSearchRequest(Long.valueOf(appointment.getId().longValue()), null, null, null, 0L, 0).submitWithTag(getSelf(), 401, TextResolver.resolve(""));
    }

    @Override
    public void onUserUpdated() {
        // The flag is set before scheduling, so later resumes do not schedule again while it stays
        // set. One message 51 is queued per popup entry, i minutes apart; three entries give
        // delays of 0, 60000 and 120000 ms.
        if (!PrefUtils.loadAppBoolean(TextResolver.resolve(""))
                && MyApplication.isMiniProgramEnabled()
                && MyApplication.userConfig.getPopupSwitch() != 0
                && MyApplication.userConfig.getPopupList() != null) {
            PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
            for (int i = 0; i < MyApplication.userConfig.getPopupList().size(); i++) {
                handler.sendEmptyMessageDelayed(51, 1000 * 60 * i);
            }
        }
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        exitOnDoubleBack();
        return true;
    }
}
