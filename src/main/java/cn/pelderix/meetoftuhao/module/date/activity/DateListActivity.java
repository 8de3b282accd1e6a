/*
 * Runs the date module's home screen. It is a ViewPager with two pages, switched by two segment
 * tabs in a TopBarView2: page 0 is a nearby-dates list, or a VIP city fragment for VIP users with
 * a profile, and page 1 is a topic list. onCreate either opens an area picker, when location or
 * the selected city is missing and the intent flag is false, or posts handler message 50 directly.
 * The picker also ends by posting 50, which sets the location label and builds the pages. A lazily
 * inflated float panel slides down for picking a type filter, and list scrolling fades the publish
 * button out or brings it back. onResume requests today's sign-in record when none is stored and
 * shows SignDialog from the response.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView2;
import cn.pelderix.meetoftuhao.module.date.adapter.DatePagerAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.DateListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.TopicListFragment;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;
import cn.pelderix.meetoftuhao.module.date.view.TypeSelectDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.module.user.view.AreaPickerDialog;
import cn.pelderix.meetoftuhao.module.user.view.CityPickerDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.http2.ApiResponse;
import frame.image.ImageLoader;
import frame.listener.ThrottledClickListener;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 约会模块首页
 */
public class DateListActivity extends BaseWithRedActivity implements
        View.OnClickListener, ViewStub.OnInflateListener,
        DateListFragment.Callback, TopicListFragment.OnThemeSelectListener {

    /**
     * Parallel to typeNames: entry i of one goes with entry i of the other, so both must keep the
     * same length (13). updateFloatText finds selectedType here to pick the label, and
     * TypeSelectDialog receives both arrays. -1 is the value selectedType defaults to and is reset
     * to in onCreate.
     */
    public static final int[] typeIds = new int[] {-1, 1, 2, 13, 14, 3, 15, 17, 16, 6, 9, 4, 0};

    /**
     * Labels matching typeIds index by index; adding a type means adding to both arrays at the
     * same position.
     */
    public static final String[] typeNames = new String[]{
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),};


    /**
     * Set to true by onInflate when floatStub inflates. getFloatView checks it so the stub is
     * inflated only once, because a ViewStub removes itself on its first inflate and cannot be
     * inflated again.
     */
    private boolean inflated;
    /**
     * Root of the inflated float panel, cached by getFloatView. It stays null until the first
     * lookup, and that lookup also wires the panel's listeners and sets its type label.
     */
    private View floatView;
    private RelativeLayout overflowFloat;
    private ViewStub floatStub;
    private RelativeLayout overflowFloatBg;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private RelativeLayout publishLayout;
    private Animation fadeAnimation;

    /**
     * True while the float panel is open. The left image-text control toggles it, and every close
     * path clears it before hideFloat: background tap, finish text, back key, switching to the
     * second tab and onPause.
     */
    private boolean overflowShown = false;
    private TopBarView2 topBar;
    private LinearLayout floatTypeLayout;
    private TextView floatTypeText;
    /**
     * Read from app prefs with default -1 when the object is built, but onCreate then sets it to
     * -1 and saves -1, so each new screen starts from -1. The type dialog changes it, and it is
     * written back to prefs only when the finish text is tapped on page 0.
     */
    private int selectedType = PrefUtils.readAppInt(TextResolver.resolve(""), -1);

    /**
     * Set in onResume; onPause turns the gap since then into whole seconds for an analytics value.
     */
    private long resumeTime;

    private LinearLayout wantGoLayout;

    /**
     * Boolean extra read in onCreate; when true, the area picker is skipped even if location data
     * is empty.
     */
    private boolean fromOtherPage;
    private AreaPickerDialog areaDialog;
    private CityPickerDialog cityDialog;
    /**
     * Entry from MyApplication.areaMap for the picked area; elements 0 and 1 are written to prefs,
     * so each entry needs at least two elements.
     */
    private String[] selectedArea;
    /**
     * Receives the province and city from the city picker through setSchool and setHobby.
     */
    private User user = new User();

    private Sign sign;
    private SignDialog signDialog;

    private int setupState = 1;

    // Fragments
    private ViewPager contentPager;
    private DateListFragment dateListFragment;
    private VipCityDateFragment specialDateFragment;
    /**
     * Backing list for DatePagerAdapter. initTabs rebuilds it as page 0 (dates or VIP) plus page 1
     * (topics), and onResume may replace index 0 with a VipCityDateFragment.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private DatePagerAdapter pagerAdapter;
    private TopicListFragment dateFragment; // 专题约会
    /**
     * Kept equal to the pager's selected page by pageChangeListener. It is passed as a message
     * argument for messages 30 and 40 and decides whether the finish text persists selectedType.
     */
    private int currentPage = 0; // 0 = 同城交友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user, startup is handed to ActivityLauncher and this instance
        // finishes at once, so none of the views or dialogs below are created.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(),
                    DateListActivity.class);
            finish();
        } else {
            // findViews must run before initViews and initTabs, because it creates publishLayout,
            // tabViews and the pager those steps use. The fade animation must exist before any
            // list scroll can call fadePublishButton.
            setContentView(R.layout.yh_activity_date_list);
            findViews();
            initViews();
            initFadeAnimation();

            // 签到弹窗
            signDialog = new SignDialog(R.style.Dialog, this);

            fromOtherPage = getIntent().getBooleanExtra(TextResolver.resolve(""), false);
            // 定位未成功
            if (!fromOtherPage
                    && ((TextUtils.isEmpty(MyApplication.getLatitude()) && TextUtils
                    .isEmpty(MyApplication.getLongitude())) || TextUtils
                    .isEmpty(MyApplication.getSelectedCity()))) {
                showAreaPicker();
            } else {
                // Tabs are built through the handler rather than directly, so the work runs on the
                // main looper after onCreate returns, the same way the area picker's callback
                // triggers it.
                handler.obtainMessage(50).sendToTarget();
            }

            // Resets the type filter in memory and in prefs on every creation, overriding the
            // value the field read at construction.
            selectedType = -1;
            PrefUtils.saveAppInt(TextResolver.resolve(""), -1);

        }
    }

    // 选择地区
    private void showAreaPicker() {
        // Area data is loaded before the dialog is built, because the selection callback looks the
        // picked entry up in MyApplication.areaMap.
        setupState = 0;
        MyApplication.loadAreaData();
        areaDialog = new AreaPickerDialog(this, R.style.Dialog,
                TextResolver.resolve(""));
        // Consuming the back key's up event stops the dialog's default cancel, so the picker
        // cannot be dismissed without choosing; back goes to exitOnDoubleBack instead. Other keys
        // and actions return false and keep their normal handling.
        areaDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    exitOnDoubleBack();
                } else {
                    return false;
                }
                return true;
            }
        });

        areaDialog.setOnAreaSelectedListener(new AreaPickerDialog.OnAreaSelectedListener() {

            @Override
            public void onAreaSelected(String selectedCode, String selectedName) {
                // For two specific codes the map lookup and the stored value use the area name
                // instead of the code.
                if (selectedCode.equals(TextResolver.resolve(""))
                        || selectedCode.equals(TextResolver.resolve(""))) {
                    selectedArea = MyApplication.areaMap.get(selectedName);

                    PrefUtils.saveAppString(TextResolver.resolve(""), selectedName);
                } else {
                    selectedArea = MyApplication.areaMap.get(selectedCode);

                    PrefUtils.saveAppString(TextResolver.resolve(""), selectedCode);
                }
                // Relies on the lookup above returning an array of at least two elements; elements
                // 1 and 0 are stored under separate keys.
                PrefUtils.saveAppString(TextResolver.resolve(""), selectedArea[1]);
                PrefUtils.saveAppString(TextResolver.resolve(""), selectedArea[0]);

                // Appends the resolved suffix only when it is missing, so the stored name ends
                // with it exactly once; stripSuffix later drops a trailing match when building
                // labels.
                if (!selectedName.endsWith(TextResolver.resolve(""))) {
                    selectedName += TextResolver.resolve("");
                }

                PrefUtils.saveAppString(TextResolver.resolve(""), selectedName);

                PrefUtils.saveAppString(TextResolver.resolve(""), "");
                PrefUtils.saveAppString(TextResolver.resolve(""),
                        selectedName);

                // The base-info request is sent only for a logged-in user; its answer arrives in
                // onResponse under flag 666.
                if (MyApplication.currentUser != null) {
                    RequestFactory.buildBaseInfoRequest().send(getSelf(), 666);
                }

                // Selection completes setup the same way onCreate does when no picker is needed:
                // message 50 refreshes the label and builds the pages.
                handler.obtainMessage(50).sendToTarget();
            }

        });
        areaDialog.show();
    }

    /**
     * Requests sign-in data only when a user is logged in and has a profile; the response comes
     * back in onResponse under flag 88.
     */
    private void loadSignInfo() {
        if (MyApplication.currentUser != null && MyApplication.hasUserProfile()) {
            RequestFactory.buildLoadRequest().send(getSelf(), 88);
        }
    }

    /**
     * The body does not call super, so the base class never writes view or fragment state into the
     * bundle; a recreated screen builds fresh fragments through initTabs instead of restoring old
     * ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Main-thread handler for three message codes: 30 resets the date list after the float panel
     * closes, 40 scrolls the page named in arg2 back to the top after a bottom-tab reselect, and
     * 50 runs first-time setup.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 滚动完成 回到顶部
                case 30:
                    if (dateListFragment != null
                            && dateListFragment.listView != null) {
                        // Jumps only when the list is not already at the top. Stopping the fling
                        // first keeps an ongoing fling from moving the list away from the new
                        // selection.
                        if (dateListFragment.listView.getFirstVisiblePosition() > 0) {
                            GeneralUtils
                                    .stopListViewFling(dateListFragment.listView);
                            dateListFragment.listView
                                    .setSelectionFromTop(0, 0);
                        }
                        dateListFragment.listView.completeRefresh();
                        // setToolbarVisible(false) brings the publish button back. barShown is
                        // cleared with it so the scroll listener's next comparison starts from the
                        // restored state.
                        setToolbarVisible(false);
                        barShown = false;
                    }
                    break;
                // 回到顶部
                case 40:
                    // arg2 carries the page: the reselect listener sends obtainMessage(40, 0,
                    // currentPage), so 0 targets the date list (and restores the publish button)
                    // and 1 targets the topic list.
                    RefreshListView listView = null;
                    if (msg.arg2 == 0) {
                        listView = dateListFragment.listView;
                        setToolbarVisible(false);
                        barShown = false;
                    } else if (msg.arg2 == 1) {
                        listView = dateFragment.listView;
                    }
                    // Acts only when GeneralUtils.isIntervalElapsed(500) returns true. A list
                    // already at the top just ends its refresh state; otherwise the fling is
                    // stopped and both selection calls move it to row 0.
                    if (GeneralUtils.isIntervalElapsed(500)) {
                        if (listView.getFirstVisiblePosition() == 0) {
                            listView.completeRefresh();
                        } else {
                            GeneralUtils.stopListViewFling(listView);
                            listView.setSelection(0);
                            listView.setSelectionFromTop(0, 0);
                        }
                    }
                    break;
                case 50:
                    refreshLocationText();
                    // 初始化Tab
                    initTabs();
                    break;
            }
        }

    };

    /**
     * 初始化Tab
     */
    private void initTabs() {
        // Clearing first keeps the list at exactly two pages if initTabs runs more than once.
        fragments.clear();
        // The VIP branch needs userConfig to be non-null, VIP and backed by a profile. In that
        // branch dateListFragment stays null, which disables the overflow toggle and the reselect
        // scroll because both check it; the publish button is hidden too.
        if (MyApplication.userConfig != null && MyApplication.userConfig.isVip()
                && MyApplication.hasUserProfile()) {
            // VIP用户
            specialDateFragment = VipCityDateFragment.newInstance(0);
            fragments.add(specialDateFragment);
            topBar.firstTab.setText(TextResolver.resolve(""));
            publishLayout.setVisibility(View.GONE);
        } else {
            // 同城交友
            dateListFragment = DateListFragment.newInstance(0);
            fragments.add(dateListFragment);
        }

        // 专题约会
        dateFragment = TopicListFragment.newInstance(1);
        fragments.add(dateFragment);
        // A new adapter over the same list replaces any earlier one, and the pager returns to page
        // 0.
        pagerAdapter = new DatePagerAdapter(getSupportFragmentManager(),
                fragments);
        contentPager.setAdapter(pagerAdapter);

        contentPager.setOnPageChangeListener(pageChangeListener);
        contentPager.setCurrentItem(0);
    }

    /**
     * Flags match the send calls in this class: 666 from the area picker's base-info request, 88
     * from loadSignInfo.
     */
    @Override
    public void onResponse(ApiResponse response, int flag) {
        switch (flag) {
            case 666: // 个人信息
                dismissLoadingDialog();
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                }

                break;
            case 88: // 签到
                dismissLoadingDialog();
                // Code 0 fills and shows the sign dialog, marks the user signed, and stores
                // today's date followed by the user id. Code 2 stores the same key without showing
                // anything. Any other code shows the response message as a toast.
                if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
                    sign = JsonBeanParser.parseSign(response.getJson());
                    showSign(sign);
                    signDialog.show();
                    if (!MyApplication.userConfig.isSigned()) {
                        MyApplication.userConfig.setSigned(true);
                    }
                    // 记录签到
                    String date = new SimpleDateFormat(TextResolver.resolve("")).format(new Date());
                    // The stored key is what needsSignRefresh compares with. Example: with
                    // formatted date D and user id 42, "D42" is saved, and onResume skips the
                    // request for the rest of that day.
                    PrefUtils.saveAppString(TextResolver.resolve(""), date + MyApplication.currentUser.getUserId());
                } else if (response.getJson().optInt(TextResolver.resolve("")) == 2) {
                    String date = new SimpleDateFormat(TextResolver.resolve("")).format(new Date());
                    PrefUtils.saveAppString(TextResolver.resolve(""), date + MyApplication.currentUser.getUserId());
                } else {
                    showToast2(response.getJson().optString(TextResolver.resolve("")));
                }
                break;
        }
    }

    /**
     * Picks one of three layouts by status: -1 shows amount and count, 0 shows amount only, and
     * any other value shows count and a prize image loaded from the sign's URL with the hint
     * hidden.
     */
    protected void showSign(Sign sign) {
        if (sign.getStatus() == -1) {
            signDialog.amountLayout.setVisibility(View.VISIBLE);
            signDialog.countText.setVisibility(View.VISIBLE);
            // The cast truncates toward zero, so an amount of 5.9 shows as 5 followed by the
            // suffix.
            signDialog.amountText.setText((int) sign.getAmount() + TextResolver.resolve(""));
            signDialog.countText.setText("" + sign.getCount());
            signDialog.prizeImage.setVisibility(View.GONE);
        } else if (sign.getStatus() == 0) {
            signDialog.amountLayout.setVisibility(View.VISIBLE);
            signDialog.countText.setVisibility(View.GONE);
            signDialog.amountText.setText((int) sign.getAmount() + TextResolver.resolve(""));
            signDialog.prizeImage.setVisibility(View.GONE);
        } else {
            signDialog.amountLayout.setVisibility(View.GONE);
            signDialog.countText.setVisibility(View.VISIBLE);
            signDialog.countText.setText("" + sign.getCount());
            signDialog.hintText.setVisibility(View.GONE);
            signDialog.prizeImage.setVisibility(View.VISIBLE);

            new ImageLoader(sign.getImageUrl(), null).display(signDialog.prizeImage, 300);
        }
    }

    /**
     * Both segment tabs share checkedListener, and the left control, finish text and right button
     * all route to onClick.
     */
    private void initViews() {
        topBar = new TopBarView2(this, findViewById(R.id.yh_top));
        topBar.locationIcon.setImageResource(R.drawable.icon_positioning);

        refreshLocationText();

        topBar.backButton.setVisibility(View.GONE);
        topBar.leftImgTextLayout.setVisibility(View.VISIBLE);
        topBar.segmentLayout.setVisibility(View.VISIBLE);
        topBar.firstTab.setText(TextResolver.resolve(""));
        topBar.secondTab.setText(TextResolver.resolve(""));
        topBar.rightImage.setVisibility(View.GONE);
        topBar.rightLayout.setVisibility(View.VISIBLE);
        topBar.leftLayout.setVisibility(View.VISIBLE);

        topBar.leftImgTextLayout.setOnClickListener(this);
        topBar.finishText.setOnClickListener(this);
        topBar.rightButton.setOnClickListener(this);
        topBar.firstTab.setOnCheckedChangeListener(checkedListener);
        topBar.secondTab.setOnCheckedChangeListener(checkedListener);

        wantGoLayout = (LinearLayout) findViewById(R.id.datelist_right_mywantgo);
        wantGoLayout.setOnClickListener(this);
    }

    /**
     * Uses only MyApplication.getCity(); an empty city leaves the label blank.
     */
    private void refreshLocationText() {
        if (!TextUtils.isEmpty(MyApplication.getCity())) {
            topBar.locationText.setText(buildLocationText());
        } else {
            topBar.locationText.setText("");
        }
    }

    /**
     * Needs currentUser to be non-null, which holds once onCreate has passed its login check. A
     * null gender gives the city alone; 0 and any other value each add their own suffix after a
     * separator.
     */
    private String buildLocationText() {
        String suffix = "";
        if (MyApplication.currentUser.getGender() != null) {
            if (MyApplication.currentUser.getGender() == 0) {
                suffix = TextResolver.resolve("");
            } else {
                suffix = TextResolver.resolve("");
            }
        }

        String stripped = stripSuffix(MyApplication.getCity());
        return (!TextUtils.isEmpty(suffix)) ? (stripped + TextResolver.resolve("") + suffix)
                : stripped;
    }

    /**
     * Starts at 0, so the first selectTab(0) does nothing.
     */
    private int currentTab = 0;

    protected void selectTab(int index) {
        // currentTab is updated before the setChecked calls below. The checkedListener those calls
        // trigger re-enters selectTab with the same index and returns at once, which stops the
        // recursion.
        if (this.currentTab != index) {
            this.currentTab = index;
            topBar.firstTab.setChecked(false);
            topBar.secondTab.setChecked(false);

            switch (currentTab) {
                case 0:
                    topBar.firstTab.setChecked(true);
                    wantGoLayout.setVisibility(View.GONE);
                    break;


                case 1: // 专题约会
                    // Opening the topic tab consumes the new-topic flag and hides its dot.
                    if (MyApplication.userConfig.hasNewTopic()) {
                        MyApplication.userConfig.setHasNewTopic(false);
                        topBar.secondTabDot.setVisibility(View.GONE);
                    }
                    topBar.secondTab.setChecked(true);
                    wantGoLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Returns null or empty input unchanged; otherwise removes one trailing character when the
     * string ends with the resolved suffix.
     */
    private String stripSuffix(String string) {
        if (!TextUtils.isEmpty(string) && string.endsWith(TextResolver.resolve(""))) {
            return string.substring(0, string.length() - 1);
        }
        return string;
    }

    private void findViews() {
        contentPager = (ViewPager) findViewById(R.id.datelist_center_content_pager);
        overflowFloat = (RelativeLayout) findViewById(R.id.dateList_overflow_float_rl);
        overflowFloatBg = (RelativeLayout) findViewById(R.id.dateList_overflow_float_bg_rl);
        floatStub = (ViewStub) findViewById(R.id.yh_date_float_include);
        publishLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
        // The publish area goes through ThrottledClickListener with 500 before reaching onClick.
        publishLayout.setOnClickListener(new ThrottledClickListener(this, 500));
        tabViews = new BottomTabView(this, findViewById(R.id.yh_bottom));
        tabViews.setListener(new BottomTabView.TabReselectListener() {

            @Override
            public void onReselected() {
                if (dateListFragment != null) {
                    // Sent only when the date list exists; currentPage travels in arg2, which case
                    // 40 uses to choose the list.
                    handler.obtainMessage(40, 0, currentPage)
                            .sendToTarget();
                }
            }
        });
        // Must be registered before getFloatView can inflate the stub, or onInflate never sets
        // inflated.
        bindInflateListener();
    }

    private void bindInflateListener() {
        floatStub.setOnInflateListener(this);
    }

    /**
     * Wires the panel's background tap, which closes it, and the type row, which opens
     * TypeSelectDialog; it needs findFloatViews to have set floatTypeLayout.
     */
    private void setupFloatListeners() {
        overflowFloatBg.setOnClickListener(this);
        String city;
        if (!TextUtils.isEmpty(MyApplication.getCity())) {
            city = MyApplication.getCity();
        } else {
            city = MyApplication.getSelectedCity();
        }
        if (!TextUtils.isEmpty(city) && city.endsWith(TextResolver.resolve(""))) {
            city = city.substring(0, city.length() - 1);
        }

        floatTypeLayout.setOnClickListener(this);

    }

    protected void trackCitySelected() {
        MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
    }

    /**
     * On the first call, inflating the stub runs onInflate synchronously and sets inflated, then
     * the float views are looked up. The next block wires listeners and sets the label from
     * selectedType once. onPause calls this too, so the panel is inflated even if it was never
     * opened.
     */
    public View getFloatView() {
        if (!inflated) {
            floatStub.inflate();
            findFloatViews();
        }
        if (floatView == null) {
            floatView = findViewById(R.id.yh_date_float_inflate_id);
            setupFloatListeners();
            updateFloatText(0);
        }
        return floatView;
    }

    private void findFloatViews() {
        floatTypeText = (TextView) findViewById(R.id.dateList_float_type_text);
        floatTypeLayout = (LinearLayout) findViewById(R.id.dateList_float_type_ll);
    }

    /**
     * Makes the container visible before sliding and shows the finish text that commits the
     * choice. Callers pass a Y range from -1 to 0, so the panel drops in from one parent height
     * above.
     */
    void showFloat(View view, float fromXDelta, float toXDelta,
                   float fromYDelta, float toYDelta) {
        overflowFloat.setVisibility(View.VISIBLE);
        topBar.finishText.setText(TextResolver.resolve(""));
        topBar.finishText.setVisibility(View.VISIBLE);
        slideInFloat(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    private void slideInFloat(View view, float fromXDelta, float toXDelta,
                              float fromYDelta, float toYDelta) {
        // RELATIVE_TO_PARENT makes the deltas fractions of the parent's size, so -1.0 means a full
        // parent height.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta,
                Animation.RELATIVE_TO_PARENT, fromYDelta,
                Animation.RELATIVE_TO_PARENT, toYDelta);
        slideInAnimation.setDuration(300);
        view.startAnimation(slideInAnimation);
    }

    private void slideOutFloat(View view, float fromXDelta, float toXDelta,
                               float fromYDelta, float toYDelta) {
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
                fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta,
                Animation.RELATIVE_TO_PARENT, fromYDelta,
                Animation.RELATIVE_TO_PARENT, toYDelta);
        slideOutAnimation.setDuration(200);
        // The container is hidden only when the 200 ms slide ends; hiding it earlier would cut the
        // animation off.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overflowFloat.setVisibility(View.GONE);
            }
        });
        view.startAnimation(slideOutAnimation);
    }

    public void hideFloat(View view, float fromXDelta, float toXDelta,
                          float fromYDelta, float toYDelta) {
        // The finish text disappears at once, while the panel itself is hidden at the end of the
        // slide.
        topBar.finishText.setVisibility(View.GONE);
        slideOutFloat(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read extras from the latest launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentPager != null && contentPager.getCurrentItem() == 0) {
            MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
        }
        resumeTime = System.currentTimeMillis();

        // A non-empty extra checks the top bar's tabButton; the bottom bar is then set to its date
        // button on every resume.
        String stringExtra = getIntent().getStringExtra(TextResolver.resolve(""));
        if (!TextUtils.isEmpty(stringExtra)) {
            topBar.tabButton.setChecked(true);
        }
        tabViews.selectTab(tabViews.dateButton);
        refreshRedDots();

        // 签到
        if (needsSignRefresh()) {
            loadSignInfo();
        }

        // The pref flag is cleared before it is checked further, so a VIP upgrade swaps page 0
        // once. Clearing dateListFragment turns off the overflow toggle and the reselect scroll,
        // matching the VIP branch of initTabs.
        if (PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
            PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
            if (MyApplication.userConfig != null && MyApplication.userConfig.isVip() && fragments != null && !fragments.isEmpty()) {
                if (!(fragments.get(0) instanceof VipCityDateFragment)) {
                    specialDateFragment = VipCityDateFragment.newInstance(0);
                    fragments.set(0, specialDateFragment);
                    pagerAdapter.notifyDataSetChanged();
                    topBar.firstTab.setText(TextResolver.resolve(""));
                    publishLayout.setVisibility(View.GONE);
                    dateListFragment = null;
                }
            }
        }

    }

    /**
     * Today's formatted date plus the user id is compared with the value stored after a sign
     * response. A match means today's record exists and returns false, a mismatch returns true,
     * and no user also returns false.
     */
    private Boolean needsSignRefresh() {

        if (MyApplication.currentUser != null) {
            String user = new SimpleDateFormat(TextResolver.resolve("")).format(new Date())
                    + MyApplication.currentUser.getUserId();
            if (user.equals(PrefUtils.loadAppString(TextResolver.resolve("")))) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Integer division keeps whole seconds: 125,400 ms gives 125.
        long time = (System.currentTimeMillis() - resumeTime) / 1000;
        MobclickAgent.onEventValue(getSelf(), TextResolver.resolve(""),
                null, Integer.parseInt(time + ""));
        overflowShown = false;
        // Closes the float panel on every pause, so returning to the screen never shows it open.
        hideFloat(getFloatView(), 0.0f, 0.0f, 0.0f, -1.0f);
        super.onPause();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // With the panel open, back only closes it; otherwise exitOnDoubleBack handles it.
        if (overflowShown) {
            overflowShown = false;
            hideFloat(getFloatView(), 0.0f, 0.0f, 0.0f, -1.0f);
            return false;
        }
        exitOnDoubleBack();
        return true;
    }

    @Override
    public void refreshRedDots() {
        Logger.log(TextResolver.resolve(""),
                MyApplication.userConfig.hasNewTopic() + TextResolver.resolve(""));
        // The dot shows only while there are new topics and the topic tab is not checked.
        // Otherwise the flag is cleared, so viewing the topic tab consumes it.
        if (MyApplication.userConfig.hasNewTopic() && !topBar.secondTab.isChecked()) {
            topBar.secondTabDot.setVisibility(View.VISIBLE);
        } else {
            MyApplication.userConfig.setHasNewTopic(false);
            topBar.secondTabDot.setVisibility(View.GONE);
        }
    }

    /**
     * Searches typeIds for selectedType and shows the name at that index; if nothing matches, the
     * text is left as it was.
     */
    private void updateFloatText(int type) {
        for (int i = 0; i < typeIds.length; i++) {
            if (selectedType == typeIds[i]) {
                floatTypeText.setText(typeNames[i]);
            }
        }
    }

    /**
     * Fragment callback: -1 logs an analytics event, while 0 and 1 hide or show the topic tab's
     * dot.
     */
    @Override
    public void selectPosition(int position) {
        switch (position) {
            case -1:
                MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
                break;
            case 0:
                topBar.secondTabDot.setVisibility(View.GONE);
                break;
            case 1:
                topBar.secondTabDot.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void select(int position) {
        switch (position) {
            case -1:
                MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
                break;
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        switch (stub.getId()) {
            case R.id.yh_date_float_include:
                this.inflated = true;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.datelist_publish_date_yue_rl:
                // Clears five stored values before opening the create screen, so it starts from
                // empty fields.
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                startActivity2(CreateDateActivity.class);
                break;

            case R.id.datelist_right_mywantgo:
                MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
                startActivity2(WantGoActivity.class);
                break;

            case R.id.dateList_overflow_float_bg_rl:
                overflowShown = false;
                hideFloat(getFloatView(), 0.0f, 0.0f, 0.0f, -1.0f);
                break;

            case R.id.dateList_float_type_ll:
                // A new dialog is built on each tap. The choice updates the label and selectedType
                // only; it reaches prefs when the finish text is tapped on page 0.
                typeDialog = new TypeSelectDialog(this, R.style.Dialog,
                        typeNames, typeIds);
                typeDialog
                        .setOnTypeSelectedListener(new TypeSelectDialog.OnTypeSelectedListener() {

                            @Override
                            public void onTypeSelected(String typeName, int typeId) {
                                floatTypeText.setText(typeName);
                                DateListActivity.this.selectedType = typeId;
                            }
                        });
                typeDialog.show();
                break;
            case R.id.dateList_float_city_ll:
                // The city dialog is built once. Later taps reshow it after 100 ms, and only if it
                // is not already showing.
                if (cityDialog == null) {
                    cityDialog = new CityPickerDialog(this, R.style.Dialog,
                            TextResolver.resolve(""));
                    cityDialog.setOnCitySelectedListener(new CityPickerDialog.OnCitySelectedListener() {

                        @Override
                        public void onCitySelected(String pro, String city) {
                            user.setSchool(pro);
                            user.setHobby(city);
                            trackCitySelected();
                        }
                    });
                    cityDialog.show();
                } else {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() { // 显示
                            if (!cityDialog.isShowing()) {
                                cityDialog.show();
                            }
                        }
                    }, 100);
                }
                break;
            case R.id.top_segment_left_img_text_ll:
                // Toggling only works while the date list exists, so in VIP mode the control does
                // nothing.
                if (dateListFragment != null) {
                    if (!overflowShown) {
                        overflowShown = true;
                        showFloat(getFloatView(), 0.0f, 0.0f, -1.0f, 0.0f);
                    } else {
                        overflowShown = false;
                        hideFloat(getFloatView(), 0.0f, 0.0f, 0.0f, -1.0f);
                    }
                }
                break;

            case R.id.top_segment_finish_tx:
                int i = 250;
                // Finish acts only while the panel is open. It closes the panel, saves the type
                // when page 0 is current, and after 250 ms posts message 30 to jump the date list
                // to the top.
                if (overflowShown) {
                    overflowShown = false;
                    hideFloat(getFloatView(), 0.0f, 0.0f, 0.0f, -1.0f);
                    if (currentPage == 0) {
                        PrefUtils.saveAppInt(TextResolver.resolve(""), selectedType);
                    }
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            handler.obtainMessage(30, currentPage, 0)
                                    .sendToTarget();
                        }
                    }, i);
                }
                break;
        }
    }
    /**
     * True once the scroll listener has faded the publish button out; setToolbarVisible(true)
     * means fade out, not show.
     */
    private boolean barShown = false;

    /**
     * Net count of up and down scroll steps since the last change; a visibility change happens
     * only when its magnitude passes 2.
     */
    private int scrollDelta = 0;
    private boolean animating = false;
    /**
     * Set when showPublishButton interrupts the fade, so the fade's end handler does not hide the
     * button that was just restored.
     */
    private boolean animationCancelled = false;

    /**
     * Keeps the tab selection and currentPage in step with swipes.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
            // Only the tab becoming checked matters; the unchecked event from the other tab is
            // ignored.
            if (arg1) {
                switch (arg0.getId()) {

                    case R.id.top_center_segment_red_first_rb:
                        selectTab(0);
                        topBar.leftImgTextLayout.setVisibility(View.VISIBLE);
                        // Creates a date list only when neither page-0 fragment exists; the pager
                        // then moves to page 0.
                        if (specialDateFragment == null && dateListFragment == null) {
                            dateListFragment = DateListFragment // 同城交友
                                    .newInstance(0);
                        }
                        contentPager.setCurrentItem(0);
                        break;
                    case R.id.top_center_segment_red_second_rb:
                        MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
                        selectTab(1);
                        // The float panel belongs to page 0, so switching to topics closes it and
                        // hides the control that opens it.
                        if (overflowShown) {
                            overflowShown = false;
                            hideFloat(getFloatView(), 0.0f, 0.0f, 0.0f, -1.0f);
                        }
                        topBar.leftImgTextLayout.setVisibility(View.GONE);
                        if (dateFragment == null) {
                            dateFragment = TopicListFragment // 专题约会
                                    .newInstance(1);
                        }
                        contentPager.setCurrentItem(1);
                        break;

                }
            }
        }
    };
    private TypeSelectDialog typeDialog;

    /**
     * Public so list fragments can attach it. Each scroll step compares the first visible row with
     * the last one and, when the row is unchanged, compares the first child's screen Y with
     * lastTop. Moving toward later rows adds 1 and leans toward hiding the publish button; moving
     * back subtracts 1. Example: three frames with the first child moving up give deltas 1, 2 and
     * 3, and since 3 > 2 the count resets and the button fades.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView arg0, int arg1) {
        }

        @Override
        public void onScroll(AbsListView lw, final int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (lw.getChildCount() > 0) {
                View firstChild = lw.getChildAt(0);
                if (firstChild != null) {
                    final int location[] = new int[2];
                    firstChild.getLocationOnScreen(location);
                    boolean shouldShow = false;

                    if (firstVisibleItem != lastFirstVisibleItem) {
                        if (firstVisibleItem > lastFirstVisibleItem) {
                            scrollDelta++;
                            shouldShow = true;
                        } else {
                            scrollDelta--;
                            shouldShow = false;
                        }
                        lastFirstVisibleItem = firstVisibleItem;
                        lastTop = location[1];
                    } else {
                        if (lastTop > location[1]) {
                            scrollDelta++;
                            shouldShow = true;
                        } else if (lastTop < location[1]) {
                            scrollDelta--;
                            shouldShow = false;
                        }
                        lastTop = location[1];
                    }

                    if (Math.abs(scrollDelta) > 2) {
                        scrollDelta = 0;
                        // Applies a change only when the wanted state differs, so repeated
                        // triggers in the same direction do not restart the fade.
                        if (barShown != shouldShow) {
                            setToolbarVisible(shouldShow);
                            barShown = shouldShow;
                        }

                    }

                }
            }
        }
    };

    /**
     * The mapping is inverted: true fades the publish button out and false shows it again.
     */
    private void setToolbarVisible(boolean visible) {
        Logger.log(
                TextResolver.resolve(""),
                visible ? TextResolver.resolve("")
                        : TextResolver.resolve(""));
        if (visible) {
            fadePublishButton();
        } else {
            showPublishButton();
        }
    }

    /**
     * Previous first visible row and first child's screen Y, kept by the scroll listener between
     * calls.
     */
    private int lastFirstVisibleItem = 0;
    private int lastTop = 0;

    private void showPublishButton() {
        // Stops a fade in progress; the flag tells onAnimationEnd not to set the button to GONE
        // afterwards.
        if (animating) {
            animationCancelled = true;
            publishLayout.clearAnimation();
        }
        publishLayout.setVisibility(View.VISIBLE);
    }

    private void fadePublishButton() {
        publishLayout.startAnimation(fadeAnimation);
    }

    /**
     * A 500 ms fade from opaque to transparent. Without fill-after the alpha resets when it ends,
     * so setting the button to GONE is what keeps it hidden, unless showPublishButton cancelled
     * the fade.
     */
    private void initFadeAnimation() {
        fadeAnimation = new AlphaAnimation(1f, 0f); // Fade out
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each run starts uncancelled, so an earlier cancel does not block hiding this
                // time.
                animationCancelled = false;
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                if (!animationCancelled) {
                    publishLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onUserUpdated() {
    }

}
