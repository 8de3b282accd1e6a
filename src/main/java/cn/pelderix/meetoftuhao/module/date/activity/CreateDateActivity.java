/*
 * Runs the form where a logged-in user composes and publishes a date. The user picks a type,
 * theme, day, time slot, place, payment split, car flag and an optional picture. The form state
 * lives in fields, and fillCreateDate copies it into one CreateDate bean just before each request
 * or hand-off. Publishing takes one of three routes: upload the picture first (request 333) and
 * then send the create request (112), send 112 directly, or, once the daily quota is used up,
 * cache the bean and move to a VIP or payment screen. onResponse dispatches on the request code.
 * After each text change in the three watched fields, updateIssueButton decides whether publishing
 * is allowed.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.RecommendPlaceAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateSelectDialog;
import cn.pelderix.meetoftuhao.module.date.view.DateTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.date.view.PayTypeDialog;
import cn.pelderix.meetoftuhao.module.date.view.SolveHLvScrollView;
import cn.pelderix.meetoftuhao.module.date.view.TimeSelectDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import cn.pelderix.meetoftuhao.module.user.view.AvatarSourceDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics;
import frame.http2.ApiResponse;
import frame.image.BitmapUtils;
import frame.prefs.CacheStore;
import frame.prefs.FileUtils;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements TextWatcher so that edits can re-check the issue button. It also implements the
 * adapter's listener so that the recommended-place strip can set the click-suppression flags
 * through onSkipState.
 */
public class CreateDateActivity extends BaseActivity implements TextWatcher, RecommendPlaceAdapter.OnItemActionListener {
    /**
     * Request code for picking a place on MapActivity. onActivityResult stores the picked
     * coordinates in the fallback fields and the picked address in the address field.
     */
    private static final int REQUEST_MAP = 3333;
    private LinearLayout topLayout, descLayout,  recommendLayout,payTypeLayout;
    private SolveHLvScrollView contentScroll;
    private ImageView backImage;
    private LinearLayout backLayout;
    private Button dateButton, timeButton, issueButton, addressButton;
    WindowManager windowManager;
    private EditText dateTypeEdit,themeEdit, addressEdit;
    private RelativeLayout dateTypeLayout;

    private DateTypeDialog dateTypeDialog;
    /**
     * Output location given to the camera intent. Result case 1 reads it back to find the captured
     * file.
     */
    private Uri cameraUri;
    /**
     * Original image picked from the camera or the photo selector. The upload on issue sends this
     * file, and its presence is one of the conditions for the upload branch.
     */
    private File imageFile;
    private RelativeLayout picDisplayLayout, uploadPicLayout;
    private SimpleDraweeView picImage;
    private TextView payTypeText,byCarText;
    private TextView payAText,payMeText,payYouText;

    /**
     * The chosen place is kept as strings, and null or empty means none is chosen. onCreate seeds
     * these from app preferences, and handler message 111 replaces or clears them when a
     * recommended place is toggled.
     */
    private String placeId, placeName, placeLongitude, placeLatitude, picUrl, savedDateTypeIndex;
    /**
     * Path returned by SelectImgActivity. Result case 4 loads it as the preview bitmap.
     */
    private String uploadedPath;
    private HashMap<String, String> themeLabels = new HashMap<String, String>();
    private String keyword = "";
    private HorizontalListView recommendList;
    /**
     * Either 0 or 1; clicking the car option flips it, and fillCreateDate sends it as is.
     */
    private int byCar = 0;
    /**
     * Set to 2, 0 or 1 by the three payment options, or to the index chosen in PayTypeDialog. It
     * starts at 2, the same value the first option sets.
     */
    private int payType = 2;
    /**
     * dateFormat builds the day labels and the default date in fillCreateDate. dateTimeFormat
     * parses the date and time button texts joined by a space in getMinutesUntilDate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(TextResolver.resolve("")), fullFormat = new SimpleDateFormat(TextResolver.resolve("")), dateTimeFormat = new SimpleDateFormat(TextResolver.resolve(""));
    private CreateDate createDate = new CreateDate();
    /**
     * A timeIndex of -1 means no time slot is chosen. dateIndex is the position in dateOptions,
     * and initViews sets it to 0. dateTypeIndex comes from the type dialog or from the saved
     * preference.
     */
    private int timeIndex = -1, dateIndex = -1, dateTypeIndex;
    private String todayText, serverPicUrl;
    private DateSelectDialog dateDialog;
   private String themeId;
    private TimeSelectDialog timeDialog;
    /**
     * True when the preferences supplied both a place name and a place id. In that case initViews
     * locks the address and the date type instead of opening the type dialog.
     */
    private boolean hasPreset;
    private ArrayList<String> dateOptions = null;
    /**
     * Shared with RecommendPlaceAdapter. Response 51 replaces it with a newly parsed list, which
     * is then handed to the adapter through setData.
     */
    private List<RecommendPlace> placeList = new ArrayList<RecommendPlace>();
    /**
     * Receives messages from RecommendPlaceAdapter, which gets this handler in setupRecommendList.
     * Message 111 toggles a place selection, with the place in obj and its position in arg1.
     * Message 112 hides the strip.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111: {
                    final RecommendPlace recommendPlace = (RecommendPlace) msg.obj;
                    int position = msg.arg1;

                    // Tapping the checked place deselects it and clears every place field. It also
                    // turns free-text address entry and the map button back on and shows the
                    // upload placeholder again.
                    if (recommendPlace.isChecked()) {// 选中了
                        recommendPlace.setChecked(false);
                        // Removing and re-inserting at the same index puts the updated object back
                        // without changing the list order.
                        placeList.remove(position);
                        placeList.add(position, recommendPlace);

                        placeId = null;
                        addressEdit.setText("");
                        addressEdit.setHint(TextResolver.resolve(""));
                        placeLatitude = null;
                        placeLongitude = null;
                        placeName = null;
                        addressButton.setEnabled(true);

                        addressEdit.setText("");
                        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                        picImage.setTag(TextResolver.resolve(""));

                        toggleUploadPic(false);
                    } else {
                        // Single selection: the loop unchecks every entry and checks only the one
                        // at position, so at most one place stays checked.
                        for (int i = 0; i < placeList.size(); i++) {
                            if (placeList.get(i).isChecked()) {
                                placeList.get(i).setChecked(false);
                            }

                            if (i == position) {
                                placeList.get(i).setChecked(true);
                            }
                        }

                        // An id of 0 is stored as null, which fillCreateDate turns back into 0. An
                        // id of 57 is stored as "57".
                        placeId = recommendPlace.getId() == 0 ? null : recommendPlace.getId() + "";
                        addressEdit.setText(recommendPlace.getAddress());
                        placeLatitude = recommendPlace.getLatitude() == null ? null : recommendPlace.getLatitude() + "";
                        placeLongitude = recommendPlace.getLongitude() == null ? null : recommendPlace.getLongitude() + "";
                        placeName = recommendPlace.getName();

                        // TYPE_NULL blocks keyboard input, so the address now comes only from the
                        // place. The map button works only when the place has both coordinates.
                        addressEdit.setInputType(InputType.TYPE_NULL);
                        addressButton.setEnabled(hasLocation(placeLatitude, placeLongitude));

                        toggleUploadPic(true);
                        // The picture slot shows the place's own image. The tag is reset here
                        // because the issue handler compares it to decide whether imageFile must
                        // be uploaded.
                        picImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(recommendPlace.getImageUrl())));
                        picImage.setTag(TextResolver.resolve(""));
                    }

                    // Redraws the strip so that the check marks match the new flags.
                    placeAdapter.notifyDataSetChanged();

                    picImage.requestLayout();

                    // Posting defers the scroll until layout has run, so the measured height and
                    // the screen position are current.
                    contentScroll.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            descLayout.getLocationOnScreen(location);

                            // The target is the description block's screen top minus the scroll
                            // view's height, floored at 0. A top of 1500 with a height of 1200
                            // scrolls to 300, while a top of 900 gives -300 and scrolls to 0.
                            int scrollY = location[1] - contentScroll.getMeasuredHeight();
                            if (scrollY < 0) {
                                scrollY = 0;
                            }

                            contentScroll.smoothScrollTo(0, scrollY);
                        }

                    });

                    break;
                }
                // Hides the whole recommended-place strip.
                case 112:{
                    RecommendPlace recommendPlace = (RecommendPlace) msg.obj;
                    int position = msg.arg1;
                    recommendLayout.setVisibility(View.GONE);

                    break;
                }
            }
        }

    };
    /**
     * Created in setupRecommendList(false). After that, it only receives new data.
     */
    private RecommendPlaceAdapter placeAdapter;
    private List<String> tempList = new ArrayList<String>();
    private String dateCode;
    private String uploadToken;
    /**
     * The fallback coordinates come from the MapActivity result and are used only when the place
     * has no coordinates of its own. dateSerial is filled by response 111.
     */
    private String fallbackLatitude, fallbackLongitude, dateSerial;
    /**
     * Set through onSkipState. It is cleared, together with suppressItemClick, by the next item
     * click, which is swallowed.
     */
    private boolean suppressNextClick;

    /**
     * Returns true only when the permission is already granted. Otherwise it asks for the
     * permission and returns false, and the flow continues in onRequestPermissionsResult with the
     * same request code.
     */
    public boolean requestPermission(String permission, int requestCode) {
        boolean isPermission = false;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            isPermission = true;
        }
        return isPermission;
    }
 @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 3 resumes the camera and code 6 resumes the map. A grant value of 0 equals
        // PackageManager.PERMISSION_GRANTED, and only the first requested permission is checked.
        if(requestCode == 3) {
            if(grantResults[0] == 0) {
                openCamera();
            }
        } else if(requestCode == 6) {
            if(grantResults[0] == 0) {
                openMap();
            }
        }
    }

    /**
     * Login and invitation checks come first, and either one can finish the screen before any
     * layout is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // The return keeps the code below from reading a null currentUser.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), CreateDateActivity.class);
            finish();
            return;
        }
        // A user whose invite state is 0 and who has no invitation code is sent to the binding
        // screen. This activity then finishes without inflating its layout.
        if(MyApplication.currentUser.getInviteState() ==0&& TextUtils.isEmpty(MyApplication.currentUser.getInvitationCode()))
        {
            startActivity2(BindInvitationCodeActivity.class);
            finish();
        }else {
            // The preset values are read before initViews because initViews decides the locked or
            // free state of the address and date type from them.
            CacheStore.remove(TextResolver.resolve(""));
            CacheStore.remove(TextResolver.resolve(""));
            placeName = PrefUtils.readAppString(TextResolver.resolve(""), null);
            placeId = PrefUtils.readAppString(TextResolver.resolve(""), null);
            placeLongitude = PrefUtils.readAppString(TextResolver.resolve(""), null);
            placeLatitude = PrefUtils.readAppString(TextResolver.resolve(""), null);
            picUrl = PrefUtils.readAppString(TextResolver.resolve(""), null);
            savedDateTypeIndex = PrefUtils.readAppString(TextResolver.resolve(""), null);
            // The layout must be inflated before initViews looks up its views, and initViews must
            // run before the strip and the button state are set up.
            setContentView(R.layout.yh_date_createdate);
            initViews();
            setupRecommendList(false);
            updateIssueButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the intent carries the matching extra, the screen opens the detail screen and
        // finishes.
        if (TextUtils.equals(getIntent().getStringExtra(TextResolver.resolve("")), TextResolver.resolve(""))) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            startActivity2(DetailTestActivitiy.class);
            // Clearing the extra keeps a later onResume from repeating the redirect.
            getIntent().putExtra(TextResolver.resolve(""), (Serializable) null);
            finish();
        }
    }

    /**
     * setIntent makes the next onResume see the extras of the new intent instead of the ones from
     * launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    /**
     * True only when both coordinate strings are non-empty.
     */
    protected boolean hasLocation(String lat, String lon) {
        return !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    /**
     * Binds every view and sends each click to the shared clickListener. It then applies the
     * preset place and picture, builds the day options and dialogs, and finally registers the text
     * watchers.
     */
    void initViews() {
        descLayout = (LinearLayout) findViewById(R.id.yh_date_createdate_desc_ll);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_place_ll);
        picDisplayLayout = (RelativeLayout) findViewById(R.id.yh_createdate_pic_display_rl);
        uploadPicLayout = (RelativeLayout) findViewById(R.id.yh_createdate_upload_pic_rl);
        uploadPicLayout.setOnClickListener(clickListener);
        picImage = (SimpleDraweeView) findViewById(R.id.createdate_pic_img);
        picImage.setOnClickListener(clickListener);
        picImage.setTag(TextResolver.resolve(""));
        topLayout = (LinearLayout) findViewById(R.id.createdate_top_ly);
        contentScroll = (SolveHLvScrollView) findViewById(R.id.createdate_content_sv);
        backImage = (ImageView) findViewById(R.id.createdate_back_img);
        backLayout = (LinearLayout) findViewById(R.id.createdate_back_ll);
        backLayout.setOnClickListener(clickListener);
        windowManager = getWindowManager();
        dateButton = (Button) findViewById(R.id.createdate_date_btn);
        dateButton.setOnClickListener(clickListener);
        timeButton = (Button) findViewById(R.id.createdate_time_btn);
        timeButton.setOnClickListener(clickListener);
        issueButton = (Button) findViewById(R.id.createdate_issue_btn);
        issueButton.setOnClickListener(clickListener);
        addressButton = (Button) findViewById(R.id.createdate_address_btn);
        addressButton.setOnClickListener(clickListener);
        payAText = (TextView) findViewById(R.id.createdate_paytypeA_tx);
        payAText.setOnClickListener(clickListener);
        payMeText = (TextView) findViewById(R.id.createdate_paytypeMe_tx);
        payMeText.setOnClickListener(clickListener);
        payYouText = (TextView) findViewById(R.id.createdate_paytypeYou_tx);
        payYouText.setOnClickListener(clickListener);
        byCarText = (TextView) findViewById(R.id.createdate_bycar_tx);
        byCarText.setOnClickListener(clickListener);

        addressEdit = (EditText) findViewById(R.id.createdate_address_et);


        payTypeLayout = (LinearLayout) findViewById(R.id.createdate_pay_type_ll);
        payTypeLayout.setOnClickListener(clickListener);
        payTypeText = (TextView) findViewById(R.id.createdate_pay_type_tx);
        //地点预设
        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeId)) {
            hasPreset = true;

            // Preset place: the name fills the address field and typing is blocked. When the
            // preset also has coordinates, the map button is disabled.
            addressEdit.setText(placeName);
            addressEdit.setInputType(InputType.TYPE_NULL);
            if (!TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
                addressButton.setEnabled(false);
            } else {
                addressButton.setEnabled(true);
            }
        }

        dateTypeLayout = (RelativeLayout) findViewById(R.id.createdate_dateType_rl);
        dateTypeLayout.setOnClickListener(clickListener);
        dateTypeEdit = (EditText) findViewById(R.id.createdate_dateType_et);


        themeEdit = (EditText) findViewById(R.id.createdate_theme_et);

        // The base calendar starts at now and is then advanced one day at a time.
        Calendar dateCal = Calendar.getInstance();// 当前日期
        dateCal.setTime(new Date());// 设置时间为当前时间
        String today = TextResolver.resolve("");
        dateButton.setText(today);
        // Index 0 is the first option label, which has no time button and no parseable date of its
        // own.
        dateIndex = 0;
        dateOptions = new ArrayList<String>();

        dateOptions.add(today);
        dateOptions.add(dateFormat.format(dateCal.getTime()) + TextResolver.resolve(""));
        todayText = dateFormat.format(dateCal.getTime());

        // Together with the two entries above, this gives 15 options. Index 1 is today plus a
        // suffix, and the 13 following days come after it. Calendar is lenient by default, so
        // adding 1 to day 31 of January rolls over to February 1.
        for (int i = 0; i < 13; i++) {
            dateCal.set(Calendar.DAY_OF_MONTH, (dateCal.get(Calendar.DAY_OF_MONTH) + 1));
            dateOptions.add(dateFormat.format(dateCal.getTime()));
        }

        // Index 0 hides the time button, and fillCreateDate then uses a date a week ahead. Index 1
        // shows the time button and replaces its suffixed label with the plain todayText, so the
        // button holds a bare date like the later options.
        dateDialog = new DateSelectDialog(this, R.style.Dialog, dateOptions);
        dateDialog.setListener(new DateSelectDialog.OnDateSelectedListener() {

            @Override
            public void onSelected(String text, Integer index) {
                dateIndex = index;

                dateButton.setText(text);

                if (index == 0) {
                    timeButton.setVisibility(View.GONE);
                } else if(index == 1) {
                    timeButton.setVisibility(View.VISIBLE);
                    dateButton.setText(todayText);
                } else {
                    timeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        timeButton.setText(TextResolver.resolve(""));

        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));
        themeLabels.put(TextResolver.resolve(""), TextResolver.resolve(""));

        // With no preset, the type dialog opens at once. Its listener always stores the index but
        // writes the name only when it is non-empty.
        if (!hasPreset) {
            dateTypeDialog = new DateTypeDialog(this, R.style.Dialog);
            dateTypeDialog.setListener(new DateTypeDialog.OnDateTypeSelectedListener() {
                @Override
                public void onSelected(String type, Integer index) {
                    dateTypeIndex = index;
                    if (!"".equals(type)) {
                        dateTypeEdit.setText(type);
                        dateTypeEdit.setEnabled(true);
                    }
                }
            });
            dateTypeDialog.show();
        } else {
            // With a preset, the saved index picks the name from MyApplication.dateTypeNames.
            // Removing the click listener stops the type dialog from being reopened.
            dateTypeIndex = Integer.parseInt(savedDateTypeIndex);
            dateTypeEdit.setText(MyApplication.dateTypeNames[dateTypeIndex]);
            dateTypeEdit.setInputType(InputType.TYPE_NULL);
            dateTypeEdit.setEnabled(false);
            dateTypeLayout.setOnClickListener(null);
        }

        // Index -1 means the slot was cleared, so the button shows its default label again and
        // fillCreateDate uses timeType 1.
        timeDialog = new TimeSelectDialog(this, R.style.Dialog);
        timeDialog.setListener(new TimeSelectDialog.OnTimeSelectedListener() {

            @Override
            public void onSelected(String text, Integer index) {
                timeIndex = index;

                if (index == -1) {
                    timeButton.setText(TextResolver.resolve(""));
                } else {
                    timeButton.setText(text);
                }
            }
        });

        // A preset picture drops the slot's margins and shows the image straight away.
        if (!TextUtils.isEmpty(picUrl)) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            ((LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
            // The height keeps a 312:720 ratio to the device width. Multiplying first keeps
            // integer precision: a width of 1080 gives 1080*312/720 = 468 px.
            picDisplayLayout.getLayoutParams().height = MyApplication.deviceInfo.width * 312 / 720;
            picImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(picUrl)));
            picImage.setTag(TextResolver.resolve(""));
            picImage.setClickable(true);
            picImage.setVisibility(View.VISIBLE);

        }
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + recommendLayout.getScrollY());

        // The watchers are registered after the preset setText calls, so those calls do not run
        // the check. onCreate runs updateIssueButton once right after this.
        dateTypeEdit.addTextChangedListener(this);
        themeEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
    }

    /**
     * Called with false from onCreate to create the adapter over the initially empty placeList.
     * Called with true after response 51 to hand over the parsed list and install item-click
     * handling.
     */
    private void setupRecommendList(boolean reset) {
        if (!reset) {
            recommendList = (HorizontalListView) findViewById(R.id.hlv);
            placeAdapter = new RecommendPlaceAdapter(this, handler, placeList);
            recommendList.setAdapter(placeAdapter);
        } else {
           // placeList now refers to the list parsed from response 51, so the adapter must be
           // given the new reference.
           placeAdapter.setData(placeList);

            recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // When either suppression flag is set, the click is swallowed and both flags
                    // are cleared, so the next click opens the theme detail again.
                    if (!suppressItemClick && !suppressNextClick) {
                        if (!placeList.isEmpty()) {
                            Intent i = new Intent(getSelf(), DateThemeDetailActivity.class);
                            i.putExtra(TextResolver.resolve(""), "" + placeList.get(position).getId());
                            i.putExtra(TextResolver.resolve(""), false);
                            // REORDER_TO_FRONT brings an existing detail screen forward instead of
                            // stacking a new one.
                            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(i);
                        }
                    } else {
                        suppressItemClick = false;
                        suppressNextClick = false;
                    }
                }

             });
        }
    }
    /**
     * Showing the picture hides the placeholder and removes the bottom margin. Hiding the picture
     * shows the placeholder with a 15 dp bottom margin.
     */
    private void toggleUploadPic(boolean showPicImage) {
        if (showPicImage) {
            uploadPicLayout.setVisibility(View.GONE);
            picImage.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
        }
        else {
            uploadPicLayout.setVisibility(View.VISIBLE);
            picImage.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) picDisplayLayout.getLayoutParams()).setMargins(0, 0, 0, MyApplication.deviceInfo.dpToPx(15));
        }
    }

    /**
     * One listener serves every clickable view and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.createdate_back_ll:
                    finish();
                    break;
                case R.id.createdate_dateType_rl:
                    // The dialog is created here only if initViews did not already create it.
                    if (dateTypeDialog == null) {
                        dateTypeDialog = new DateTypeDialog(CreateDateActivity.this, R.style.Dialog);
                        dateTypeDialog.setListener(new DateTypeDialog.OnDateTypeSelectedListener() {
                            @Override
                            public void onSelected(String type, Integer index) {
                                dateTypeIndex = index;

                                if (!"".equals(type)) {
                                    dateTypeEdit.setText(type);
                                    dateTypeEdit.setEnabled(true);
                                }
                            }
                        });
                    }
                    dateTypeDialog.show();
                    break;
                case R.id.createdate_date_btn:
                    dateDialog.show();
                    break;
                case R.id.createdate_time_btn:
                    timeDialog.show();
                    break;
                case R.id.createdate_address_btn:
                    // A place with a name and both coordinates opens DateMapActivity for viewing.
                    // Otherwise MapActivity is started for a result under REQUEST_MAP, which is
                    // the same decision openMap makes.
                    if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
                        Intent i = new Intent(CreateDateActivity.this, DateMapActivity.class);
                        i.putExtra(TextResolver.resolve(""), Double.parseDouble(placeLatitude));
                        i.putExtra(TextResolver.resolve(""), Double.parseDouble(placeLongitude));
                        i.putExtra(TextResolver.resolve(""), placeName);
                        i.putExtra(TextResolver.resolve(""), TextResolver.resolve(""));
                        startActivity(i);
                    } else {
                        Intent mapIntent = new Intent(CreateDateActivity.this, MapActivity.class);
                        startActivityForResult(mapIntent, REQUEST_MAP);
                    }

                    break;
                case R.id.createdate_bycar_tx:
                    // The car option toggles between 0 and 1 and swaps its text color and check
                    // drawable to match.
                    if (byCar == 1) {
                        byCarText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                        byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issue_date_btn_choose_nor), null, null, null);
                        byCar = 0;
                    } else {
                        byCarText.setTextColor(getResources().getColor(R.color.default_text));
                        byCarText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.issue_date_btn_choose_pre), null, null, null);
                        byCar = 1;
                    }
                    break;
                case R.id.createdate_pay_type_ll:
                    showPayTypeDialog();
                    break;
                case R.id.yh_createdate_upload_pic_rl:
                case R.id.createdate_pic_img:
                    // The camera choice opens the camera at once if the permission is already
                    // held. Otherwise onRequestPermissionsResult opens it after request code 3 is
                    // granted.
                    final AvatarSourceDialog sourceDialog = new AvatarSourceDialog(CreateDateActivity.this, R.style.Dialog);
                    sourceDialog.show();
                    sourceDialog.setListener(new AvatarSourceDialog.OnSourceSelectedListener() {

                        @Override
                        public void onSelected(String source) {
                            if (TextUtils.equals(source, TextResolver.resolve(""))) {
                                if(requestPermission(TextResolver.resolve(""),3)) {
                                    openCamera();
                                }
                            } else if (TextUtils.equals(source, TextResolver.resolve(""))) {
                                openPhotoSelector();
                            }
                        }

                    });
                    break;

                case R.id.createdate_issue_btn:
                    // The progress message appears first. The quota branches dismiss it here, and
                    // the request branches leave it for onResponse to dismiss.
                    showProgressMessage(TextResolver.resolve(""));
                    // The upload route needs both the picture tag to match the upload marker and
                    // an imageFile to exist. Otherwise the form goes straight to the create
                    // request.
                    if(TextResolver.resolve("").equals((String) picImage.getTag()) && imageFile != null)
                    {
                        // A daily limit of -1 means unlimited; otherwise the limit must exceed
                        // today's count. With a limit of 3, a count of 2 may publish, while a
                        // count of 3 goes to the payment path.
                        if(MyApplication.userConfig.getDailyLimit()==-1||MyApplication.userConfig.getDailyLimit()>MyApplication.userConfig.getTodayCount()) {

                                try {
                                    RequestFactory.buildFileRequest(imageFile).send(getSelf(), 333, TextResolver.resolve(""));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                        } else {
                            dismissLoadingDialog();
                            fillCreateDate();//跳转到付款页面时，必须也存一份约会的数据到缓存中，也就是要存一份createDate

                            // The payment path caches the image file next to the bean so that the
                            // next screen has both.
                            CacheStore.put(TextResolver.resolve(""), imageFile);
                            CacheStore.put(TextResolver.resolve(""), createDate);
                            TrackingHelper.trackRetry();
                            goToIssuePay();
                            }
                    }else{
                        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + MyApplication.userConfig.getDailyLimit() + TextResolver.resolve("") + MyApplication.userConfig.getTodayCount());
                        // Same quota rule as above. When the limit allows it, the bean is built
                        // and the create request 112 is sent with no upload.
                        if(MyApplication.userConfig.getDailyLimit()==-1||MyApplication.userConfig.getDailyLimit()>MyApplication.userConfig.getTodayCount()) {
                            fillCreateDate();
                            RequestFactory.buildCreateDateRequest(createDate).send(getSelf(), 112, TextResolver.resolve(""));
                        } else {
                            dismissLoadingDialog();
                            fillCreateDate();//跳转到付款页面时，必须也存一份约会的数据到缓存中，也就是要存一份createDate
                            CacheStore.put(TextResolver.resolve(""), createDate);
                            TrackingHelper.trackRetry();
                            goToIssuePay();
                        }
                    }
                    break;

                // The three payment options behave as a single choice: the chosen one gets the
                // checkbox2 background and the default text color, and the other two get
                // checkbox1.
                case R.id.createdate_paytypeA_tx:
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payAText.setTextColor(getResources().getColor(R.color.default_text));
                    payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));

                    // Payment codes: this option is 2, the Me option is 0, and the You option is
                    // 1.
                    payType=2;
                    break;

                case R.id.createdate_paytypeMe_tx:
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payMeText.setTextColor(getResources().getColor(R.color.default_text));
                    payYouText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payType = 0;
                    break;
                case R.id.createdate_paytypeYou_tx:
                    payAText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payMeText.setBackgroundResource(R.drawable.yh_default_checkbox1);
                    payYouText.setBackgroundResource(R.drawable.yh_default_checkbox2);
                    payAText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payMeText.setTextColor(getResources().getColor(R.color.default_checkbox2));
                    payYouText.setTextColor(getResources().getColor(R.color.default_text));
                    payType=1;
                    break;
            }
        }

    };

    /**
     * Reached after map permission request code 6 is granted. It makes the same view-or-pick
     * choice as the address button.
     */
    private void openMap() {

        if (!TextUtils.isEmpty(placeName) && !TextUtils.isEmpty(placeLatitude) && !TextUtils.isEmpty(placeLongitude)) {
            // 地图
            Intent i = new Intent(CreateDateActivity.this, DateMapActivity.class);
            i.putExtra(TextResolver.resolve(""), Double.parseDouble(placeLatitude));
            i.putExtra(TextResolver.resolve(""), Double.parseDouble(placeLongitude));
            i.putExtra(TextResolver.resolve(""), placeName);
            i.putExtra(TextResolver.resolve(""), TextResolver.resolve(""));
            startActivity(i);
        } else {
            Intent mapIntent = new Intent(CreateDateActivity.this, MapActivity.class);
            startActivityForResult(mapIntent, REQUEST_MAP);
        }

    }

    /**
     * A new dialog is built on each call. Its selection sets both the label and payType from the
     * chosen index.
     */
    private void showPayTypeDialog() {
        PayTypeDialog payTypeDialog = new PayTypeDialog(CreateDateActivity.this, R.style.Dialog);
        payTypeDialog.show();
        payTypeDialog.setListener(new PayTypeDialog.OnPayTypeSelectedListener() {
            @Override
            public void onSelected(String type, Integer index) {
                payTypeText.setText(type);
                payType = index;
            }
        });
    }

    /**
     * Users who are not VIP go to VipActivity with this class as an extra. VIP users go straight
     * to ChargeCreateDateActivity.
     */
    protected void goToIssuePay() {
        if(!MyApplication.isVip()) {
            startActivityWithClassExtra(VipActivity.class, TextResolver.resolve(""), CreateDateActivity.class);
        } else {
            startActivity2(ChargeCreateDateActivity.class);
        }
    }

    /**
     * Rebuilt before every request or cache so that the bean reflects the current form. themeId,
     * serial and picUrl stay null until responses 111 and 333 set them.
     */
    public void fillCreateDate() {
        // An empty or null placeId becomes 0L.
        createDate.placeId = !TextUtils.isEmpty(placeId) ? Long.parseLong(placeId) : 0l;
        createDate.dateType = dateTypeIndex;
        createDate.theme = themeEdit.getText().toString();

        String timeText = "";
        // Time slots map to timeType values: -1 gives 1, 0 gives 3, 1 gives 4 and 2 gives 5. Each
        // slot also adds its own text to the time string.
        if (timeIndex == -1) {
            timeText = TextResolver.resolve("");
            createDate.timeType = 1;
        } else if (timeIndex == 0) {
            timeText = TextResolver.resolve("");
            createDate.timeType = 3;
        } else if (timeIndex == 1) {
            timeText = TextResolver.resolve("");
            createDate.timeType = 4;
        } else if (timeIndex == 2) {
            timeText = TextResolver.resolve("");
            createDate.timeType = 5;
        }

        // Day option 0 overrides timeType to 2 and sends a date seven days ahead. For example, the
        // 5th becomes the 12th, and Calendar leniency carries the date across month ends.
        if (dateIndex == 0) {
            createDate.timeType = 2;
            Calendar dateCal = Calendar.getInstance();// 当前日期
            dateCal.set(Calendar.DAY_OF_MONTH, (dateCal.get(Calendar.DAY_OF_MONTH) + 7));
            createDate.time = dateFormat.format(dateCal.getTime()) + TextResolver.resolve("");
        } else {
            createDate.time = dateButton.getText().toString() + timeText;
        }

        createDate.address = addressEdit.getText().toString();

        // The place's coordinates win when both are present. Otherwise the map-picked fallback is
        // sent, which is null if no map pick happened.
        if(!TextUtils.isEmpty(placeLongitude) && !TextUtils.isEmpty(placeLatitude)) {
            createDate.latitude = placeLatitude;
            createDate.longitude = placeLongitude;
        } else {
            createDate.latitude = fallbackLatitude;
            createDate.longitude = fallbackLongitude;
        }

        createDate.dateTypeName = dateTypeEdit.getText().toString();
        createDate.payType = payType;
        createDate.byCar = byCar;
        createDate.themeId = themeId;
        createDate.serial = dateSerial;
        createDate.picUrl = serverPicUrl;
    }

    /**
     * Returns the minutes from now until the chosen date and time. It returns 0 whenever parsing
     * fails, and 0 passes the issue check.
     */
    long getMinutesUntilDate() {
        long minutes = 0;

        Date date;
        try {
            date = dateTimeFormat.parse(dateButton.getText().toString() + " " + timeButton.getText().toString());
            // Now is formatted and re-parsed with the same pattern, so both instants are cut to
            // that pattern's precision before they are subtracted.
            Date cal = dateTimeFormat.parse(dateTimeFormat.format(new Date()).toString());
            // The millisecond difference is divided down to whole minutes, so a slot two hours
            // ahead gives 120 and a past slot gives a negative value.
            minutes  = (date.getTime() - cal.getTime())/1000/60;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return minutes;
    }

    /**
     * Only RESULT_OK results are handled, and a cancelled pick leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // Camera result: the file behind cameraUri becomes imageFile, and
                    // SelectImgActivity is started with request 4 to produce the final image.
                    String path = FileUtils.getPathFromUri(getSelf(), cameraUri);

                    imageFile = new File(path);
                    Intent intent = new Intent(this, SelectImgActivity.class);
                    intent.putExtra(TextResolver.resolve(""), imageFile.getPath());
                    startActivityForResult(intent, 4);

                    break;
                }
                // The bitmap from the extras is written as a PNG into the cache directory, and a
                // toast is shown if writing fails.
                case 2: {
                    Bundle extras = data.getExtras();
                    Bitmap photo;
                    if (extras != null) {
                        photo = extras.getParcelable(TextResolver.resolve(""));
                        try {
                            File head = new File(MyApplication.cacheDir, TextResolver.resolve(""));
                            //判断父文件夹是否存在，不存在直接新建
                            head.getParentFile().mkdirs();
                            FileOutputStream stream = new FileOutputStream(head);
                            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast2(TextResolver.resolve(""));
                        }

                    }

                    break;
                }
                case 3: {
                    // Photo-selector result: the returned path becomes imageFile, and its decoded
                    // path goes to SelectImgActivity under request 4.
                    String path = data.getStringExtra(TextResolver.resolve(""));

                    try {
                        imageFile = new File(path);
                       Logger.log(TextResolver.resolve(""),""+Uri.decode(imageFile.getPath()));
                        Intent intent = new Intent(this, SelectImgActivity.class);
                        intent.putExtra(TextResolver.resolve(""), Uri.decode(imageFile.getPath()));
                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        showToast2(TextResolver.resolve(""));
                    }

                    break;
                }
                case 4:
                    // The processed path is used only for the preview. The upload still sends
                    // imageFile.
                    uploadedPath = data.getStringExtra(TextResolver.resolve(""));

                    Logger.log(TextResolver.resolve(""), "" + uploadedPath);

                    // The preview is shown only when case 1 or 3 has set imageFile. Setting the
                    // tag arms the upload branch in the issue handler.
                    if (imageFile != null) {
                        Bitmap bitmap = BitmapUtils.loadBitmap(uploadedPath);

                            picImage.setVisibility(View.VISIBLE);
                            picImage.setImageBitmap(bitmap);
                            picImage.setTag(TextResolver.resolve(""));
                            toggleUploadPic(true);
                    }
                    break;
                // The map pick sets only the fallback coordinates and the address text, and it
                // leaves any place coordinates untouched.
                case REQUEST_MAP: {
                    fallbackLatitude = data.getExtras().getString(TextResolver.resolve(""));
                    fallbackLongitude = data.getExtras().getString(TextResolver.resolve(""));
                    addressEdit.setText(data.getExtras().getString(TextResolver.resolve("")));
                    break;
                }
            }
        }
    }

    @Override
    public void onResponse(ApiResponse mResponse, int mRequestCode) {
        // Response 111 stores the serial, code, token and theme id, then rebuilds the bean and
        // sends the create request 112.
        if (mRequestCode == 111) {
            if(mResponse.getJson().optInt(TextResolver.resolve(""))==0){
                dateSerial = mResponse.getJson().optString(TextResolver.resolve(""));
                dateCode = mResponse.getJson().optString(TextResolver.resolve(""));
                uploadToken = mResponse.getJson().optString(TextResolver.resolve(""));
                themeId = mResponse.getJson().optString(TextResolver.resolve(""));
                fillCreateDate();
                RequestFactory.buildCreateDateRequest(createDate).send(getSelf(), 112, TextResolver.resolve(""));
            } else {
                dismissLoadingDialog();
                showToast2(mResponse.getJson().optString(TextResolver.resolve("")));
            }
        } else if (mRequestCode == 112) {
            dismissLoadingDialog();
            if(mResponse.getJson().optInt(TextResolver.resolve(""))==0){
                // The success toast depends on whether the user config requires review.
                if(MyApplication.userConfig!=null&&MyApplication.userConfig.isReviewRequired()){
                    showToast2(TextResolver.resolve(""));
                }else{
                    showToast2(TextResolver.resolve(""));
                }
                // Saves the returned id and the current time, then clears the preset preferences
                // so the next visit starts without a preset place or picture.
                PrefUtils.saveAppLong(TextResolver.resolve(""), mResponse.getJson().optLong(TextResolver.resolve("")));
                PrefUtils.saveAppLong(TextResolver.resolve(""), MyApplication.getCurrentTime());
                PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);
                PrefUtils.saveAppString(TextResolver.resolve(""), null);

                // Resets the in-memory preset fields to match the cleared preferences.
                placeName = null;
                placeLatitude = null;
                placeLongitude = null;
                placeId = null;
                picUrl = null;
                hasPreset = false;

                    startActivity2(DetailTestActivitiy.class);
                // Today's count is bumped locally and persisted, so the next quota check at issue
                // sees the new date.
                MyApplication.userConfig.setTodayCount(MyApplication.userConfig.getTodayCount()+1);
                MyApplication.saveDateQuota();
                TrackingHelper.trackLoadMore();
                Analytics.trackDateCreated();
                finish();
            } else {
                showToast2(mResponse.getJson().optString(TextResolver.resolve("")));
            }
        }  else if (mRequestCode == 333) {
            // Upload response: the server's picture URL goes into the bean, and the create request
            // 112 follows.
            if(mResponse.getJson().optInt(TextResolver.resolve(""))==0){

                serverPicUrl = mResponse.getJson().optString(TextResolver.resolve(""));
                fillCreateDate();
                RequestFactory.buildCreateDateRequest(createDate).send(getSelf(), 112, TextResolver.resolve(""));
            } else {
                dismissLoadingDialog();
                showToast2(mResponse.getJson().optString(TextResolver.resolve("")));
            }
        }  else if (mRequestCode == 51) {
            dismissLoadingDialog();

            if(mResponse.getJson().optInt(TextResolver.resolve(""))==0){
                // Response 51 loads the recommended places. An empty or null result hides the
                // strip.
                placeList = JsonBeanParser.parseRecommendPlaces(mResponse.getJson());
                if(placeList != null && placeList.size() > 0) {
                    setupRecommendList(true);
                } else {
                    recommendLayout.setVisibility(View.GONE);
                }
            } else {
                showToast2(mResponse.getJson().optString(TextResolver.resolve("")));
            }
            Logger.log(TextResolver.resolve(""), "" + recommendLayout.getScrollY());
        }
    }

    /**
     * Any failed request hides the recommended strip after the base class has handled the error.
     */
    @Override
    public void onError(int requestCode) {
        super.onError(requestCode);

            recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Each capture gets a file in the cache directory named with the current millisecond time, and
     * cameraUri keeps that file for result case 1. If no camera app is found, the exception is
     * only printed.
     */
    private void openCamera() {
        Intent i = new Intent(TextResolver.resolve(""));

        cameraUri = Uri.fromFile(new File(MyApplication.cacheDir, TextResolver.resolve("") + String.valueOf(System.currentTimeMillis()) + TextResolver.resolve("")));
        i.putExtra(TextResolver.resolve(""), cameraUri);

        try {
            i.putExtra(TextResolver.resolve(""), true);
            startActivityForResult(i, 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The selector result arrives as request 3, and onActivityResult then sends it through
     * SelectImgActivity.
     */
    private void openPhotoSelector() {
        Intent i = new Intent(this, PhotoSelectorActivity.class);
        i.putExtra(TextResolver.resolve(""), false);
        startActivityForResult(i, 3);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit to the type, theme or address field re-checks the issue button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateIssueButton();
    }

    /**
     * The button is enabled only when the type, address and theme are non-empty and the target
     * time is 0 to 43200 minutes ahead. 43200 minutes is 30 days, that is 30*24*60.
     */
    private void updateIssueButton() {
          if (TextUtils.isEmpty(dateTypeEdit.getText().toString()) || TextUtils.isEmpty(addressEdit.getText().toString())
            || TextUtils.isEmpty(themeEdit.getText().toString()) || getMinutesUntilDate() < 0 || getMinutesUntilDate() > 43200) {
            issueButton.setEnabled(false);
            issueButton.setBackgroundResource(R.drawable.yh_createdate_issue_bg);
        } else {
            issueButton.setEnabled(true);
            issueButton.setBackgroundResource(R.drawable.yh_setting_main_btnbg);
        }
    }

    /**
     * Swallows the D-pad center and Enter keys so they never reach the form's views. Returning
     * true marks the key as consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch(event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }

    }

    /**
     * Paired with suppressNextClick. The recommended strip's item-click handler checks both flags.
     */
    boolean suppressItemClick;

    /**
     * Called by the recommended-place adapter. The flags it sets make the next item click be
     * swallowed instead of opening the theme detail.
     */
    @Override
    public void onSkipState(boolean itemClick, boolean nextClick) {
        suppressItemClick = itemClick;
        suppressNextClick = nextClick;
    }
}
