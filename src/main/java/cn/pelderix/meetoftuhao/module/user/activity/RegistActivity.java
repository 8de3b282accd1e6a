/*
 * Runs a registration screen that collects a nickname, gender and birthday, plus a phone number,
 * SMS code, password and invitation code when the server asks for them. onCreate binds the views
 * and sends two requests: code 121 fetches the server date, and code 122 fetches a batch of random
 * nicknames together with two flags that decide which optional sections show. Every response comes
 * back through onDataReceived, keyed by request code. Code 111 is the registration result; on
 * success it stores the user, sends broadcasts, writes preferences and opens NearbyActivity.
 * ClickHandler checks input in a fixed order and picks one of three submission paths by
 * phone-section visibility and gender, while a Timer posts countdown ticks to uiHandler.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.BirthdayPickerDialog;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.analytics.service.MyBackService;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
    private EditText nameEdit;
    private TextView randNameButton;
    private TextView ageText;
    private Button manButton;
    private Button womanButton;
    private Button registButton;
    private LinearLayout ageLayout;
    /**
     * Snapshot of ageText taken when the register button is pressed, then sent as the birthday.
     */
    private String birthdayText;
    /**
     * Replaced by the local date in loadInitialData, and again by the server date if request 121
     * succeeds; passed to the birthday picker as a bound.
     */
    private String currentDate = TextResolver.resolve("");
    /**
     * Twenty years before currentDate; used both as the default birthday text and as the picker's
     * other bound.
     */
    private String minBirthday;
    private BirthdayPickerDialog datePicker;
    /**
     * 1 selects the man button; updateGenderView treats every other value as woman, and the click
     * handler sets 0 for woman.
     */
    private int gender = 1;
    /**
     * One shared format instance both formats dates for display and parses the server date in case
     * 121.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(TextResolver.resolve(""), Locale.getDefault());
    /**
     * Null until request 122 succeeds; fillRandomName consumes it from the head, one name per
     * call.
     */
    LinkedList<String> randomNames;

    /**
     * Both flags come only from a successful 122 response and drive which sections
     * updateGenderView shows.
     */
    private boolean phoneRequired = false;
    private boolean inviteRequired = false;

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeButton;
    private EditText passwordEdit;
    private TextView termsText;

    private LinearLayout phoneLayout;
    private LinearLayout inviteLayout;
    private EditText inviteEdit;
    private String nickname;
    private String phoneNumber;
    private Timer countdownTimer = null;
    /**
     * Seconds left before the code button is re-enabled; set to 61 on each send and decremented on
     * the timer thread.
     */
    private int countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_regist);
        // A missing extra falls back to 1, which is the man selection.
        this.gender = this.getIntent().getIntExtra(TextResolver.resolve(""), 1);
        // Views must be bound first, because updateGenderView and loadInitialData write to them.
        bindViews();
        updateGenderView();
        loadInitialData();
        // Shows the loading dialog and disables the random-name button until request 122 answers.
        requestRandomNames();
        TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
        topBar.setLeftIconAndTitle(Integer.valueOf(R.drawable.x_yh_top_back), TextResolver.resolve(""));
        topBar.leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistActivity.this.finish();
            }
        });
    }

    private void bindViews() {
        this.nameEdit = (EditText) findViewById(R.id.regist_editor_name_edt);
        this.randNameButton = (TextView) findViewById(R.id.regist_editor_rand_name_btn);
        this.ageText = (TextView) findViewById(R.id.regist_editor_age_tx);
        this.manButton = (Button) findViewById(R.id.regist_man_btn);
        this.manButton.setEnabled(false);
        this.womanButton = (Button) findViewById(R.id.regist_woman_btn);
        this.registButton = (Button) findViewById(R.id.regist_editor_regist_btn);
        this.ageLayout = (LinearLayout) findViewById(R.id.regist_editor_age_ll);
        this.phoneLayout = (LinearLayout) findViewById(R.id.register_phone_ly);
        this.phoneEdit = (EditText) findViewById(R.id.register_phone_number_edt);
        this.codeEdit = (EditText) findViewById(R.id.register_verification_code_edt);
        this.codeButton = (TextView) findViewById(R.id.register_verification_code_tv);
        this.passwordEdit = (EditText) findViewById(R.id.register_password_edt);
        this.inviteLayout = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);
        this.inviteEdit = (EditText) findViewById(R.id.regist_invitation_code_edt);
        this.termsText = (TextView) findViewById(R.id.register_terms_tv);
        
        // One handler instance serves all seven clickable views and tells them apart by view id.
        ClickHandler clickHandler = new ClickHandler();
        this.randNameButton.setOnClickListener(clickHandler);
        this.manButton.setOnClickListener(clickHandler);
        this.womanButton.setOnClickListener(clickHandler);
        this.registButton.setOnClickListener(clickHandler);
        this.ageLayout.setOnClickListener(clickHandler);
        this.codeButton.setOnClickListener(clickHandler);
        this.termsText.setOnClickListener(clickHandler);
    }

    private void loadInitialData() {
        Date today = new Date();
        // The local date serves until request 121 returns the server date.
        this.currentDate = this.dateFormat.format(today);
        setDefaultBirthday(today);
        // Its answer arrives as case 121, which can overwrite currentDate and the default
        // birthday.
        RequestFactory.buildNoParamRequest().execute(getSelf(), 121);
    }

    private void setDefaultBirthday(Date referenceDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(referenceDate);
        // Moves the year back by 20 and keeps the month and day; Calendar turns a Feb 29 reference
        // into Feb 28 because that earlier year has no leap day.
        cal.add(Calendar.YEAR, -20);
        this.minBirthday = this.dateFormat.format(cal.getTime());
        this.ageText.setText(this.minBirthday);
    }

    private void requestRandomNames() {
        showLoadingDialog(null);
        RequestFactory.buildAltRequest().execute(getSelf(), 122, TextResolver.resolve(""));
        // Keeps repeated taps from firing duplicate name requests; case 122 and onError turn the
        // button back on.
        setCodeButtonEnabled(false);
    }

    /**
     * Toggles the random-name button (randNameButton), not codeButton: text, background and
     * enabled state change together.
     */
    private void setCodeButtonEnabled(boolean enabled) {
        if (enabled) {
            this.randNameButton.setText(TextResolver.resolve(""));
            this.randNameButton.setBackgroundResource(R.drawable.verification_code_green_bg);
            this.randNameButton.setEnabled(true);
        } else {
            this.randNameButton.setText(TextResolver.resolve(""));
            this.randNameButton.setBackgroundResource(R.drawable.nearby_btn_is_bg);
            this.randNameButton.setEnabled(false);
        }
    }

    /**
     * Precondition: randomNames is non-empty, otherwise getFirst throws NoSuchElementException;
     * both callers check this first.
     */
    private void fillRandomName() {
        this.nameEdit.setText(this.randomNames.getFirst());
        // Puts the cursor after the inserted name.
        this.nameEdit.setSelection(this.nameEdit.getText().length());
        this.randomNames.pollFirst();
    }

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        finish();
        return true;
    }

    @Override
    public void onDataReceived(JSONObject response, int status, int requestCode) {
        switch (requestCode) {
            // Registration result from either buildTypedRequest (phone path) or buildAmountRequest
            // (no-phone path).
            case 111:
                dismissLoadingDialog();
                if (status == 0) {
                    showToast2(TextResolver.resolve(""));
                    String city = response.optString(TextResolver.resolve(""));
                    String province = response.optString(TextResolver.resolve(""));
                    // Token, city and province are set on the parsed user before it becomes the
                    // current user and is saved.
                    User user = JsonBeanParser.parseUser2(response);
                    user.setLoginToken(response.optString(TextResolver.resolve("")));
                    user.setCity(city);
                    user.setProvince(province);
                    MyApplication.currentUser = user;
                    MyApplication.saveUserData();
                    MyApplication.setRongListeners();

                    // Three separate broadcasts go to Receiver, each with its own action.
                    Intent intent = new Intent(this, Receiver.class);
                    intent.setAction(TextResolver.resolve(""));
                    sendBroadcast(intent);
                    Intent intent2 = new Intent(this, Receiver.class);
                    intent2.setAction(TextResolver.resolve(""));
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                    sendBroadcast(intent2);
                    Intent intent3 = new Intent(this, Receiver.class);
                    intent3.setAction(TextResolver.resolve(""));
                    sendBroadcast(intent3);

                    // The phone is stored only if it is non-empty and matches the pattern; on the
                    // no-phone path phoneNumber is not read from the form.
                    if (!TextUtils.isEmpty(this.phoneNumber) && GeneralUtils.matchesSecondPattern(this.phoneNumber)) {
                        PrefUtils.saveAppString(TextResolver.resolve(""), this.phoneNumber);
                    }

                    PrefUtils.saveAppLong(TextResolver.resolve(""), System.currentTimeMillis());
                    startService(new Intent(this, MyBackService.class).setAction(
                            TextResolver.resolve("")).putExtra(TextResolver.resolve(""), 
                            TextResolver.resolve("")));

                    // This flag is written only when the build's channel id is in the keyword
                    // list.
                    if (Arrays.asList(Constants.keywordList).contains(Constants.channelId)) {
                        PrefUtils.saveAppInt(TextResolver.resolve(""), 1);
                    }

                    // Clears the activities above NearbyActivity before the pending user is
                    // dropped and this screen finishes.
                    startActivityClearTop(NearbyActivity.class);
                    MyApplication.pendingUser = null;
                    PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);

                    // Guarded by a stored flag, so the daily alarm is scheduled only while that
                    // flag is still false and is then marked as set.
                    if (!PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
                        PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
                        AlarmScheduler.scheduleDailyAlarm(getSelf(), System.currentTimeMillis());
                    }

                    saveLoginState();
                    finish();
                } else {
                    // On failure the loading dialog is already dismissed, so the user can correct
                    // the input and press register again.
                    showToast2(response.optString(TextResolver.resolve("")));
                }
                break;
            case 121:
                if (status == 0) {
                    // currentDate is assigned before parsing, so on a ParseException it keeps the
                    // server string while minBirthday stays based on the local date.
                    this.currentDate = response.optString(TextResolver.resolve(""));
                    try {
                        setDefaultBirthday(this.dateFormat.parse(this.currentDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 122:
                dismissLoadingDialog();
                // Re-enabled whatever the status is, so a failed fetch can be retried with the
                // same button.
                setCodeButtonEnabled(true);
                if (status == 0) {
                    this.randomNames = JsonBeanParser.parseStringList(response);
                    if (!this.randomNames.isEmpty()) {
                        fillRandomName();
                    } else {
                        showToast2(TextResolver.resolve(""));
                    }
                    // On a failed response the flags keep their earlier values and the visibility
                    // is not reapplied.
                    this.phoneRequired = response.optBoolean(TextResolver.resolve(""));
                    this.inviteRequired = response.optBoolean(TextResolver.resolve(""));
                    // Reapplies section visibility now that the server flags are known.
                    updateGenderView();
                } else {
                    showToast2(response.optString(TextResolver.resolve("")));
                }
                break;
            case 123:
                // A toast shows for both outcomes; only a failure stops the countdown and restores
                // the button at once.
                showToast2(response.optString(TextResolver.resolve("")));
                if (status != 0) {
                    if (this.countdownTimer != null) {
                        this.countdownTimer.cancel();
                        this.countdownTimer = null;
                    }
                    this.codeButton.setEnabled(true);
                    this.codeButton.setText(TextResolver.resolve(""));
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode) {
        // The base class handles the shared error behaviour first; the cases below only restore
        // this screen's buttons.
        super.onError(requestCode);
        switch (requestCode) {
            case 122:
                setCodeButtonEnabled(true);
                break;
            case 123:
                // Same restore as a failed 123 response, so the user can request a code again.
                this.codeButton.setEnabled(true);
                this.codeButton.setText(TextResolver.resolve(""));
                if (this.countdownTimer != null) {
                    this.countdownTimer.cancel();
                    this.countdownTimer = null;
                    break;
                }
                break;
        }
    }

    private void saveLoginState() {
        // One timestamp string is written under two preference keys.
        String now = new SimpleDateFormat(TextResolver.resolve(""), Locale.getDefault()).format(new Date());
        PrefUtils.saveAppString(TextResolver.resolve(""), now);
        PrefUtils.saveAppString(TextResolver.resolve(""), now);
        MyApplication.sessionActive = true;
        TrackingHelper.trackStartup();
        TrackingHelper.trackStatus();
    }

    /**
     * With gender 1 the phone section shows only if phoneRequired and the invite section is always
     * hidden; otherwise the phone section shows if either flag is set and the invite section if
     * inviteRequired. Example: phoneRequired false and inviteRequired true gives nothing extra for
     * men, but phone, invite and terms for women. 0 and 8 are View.VISIBLE and View.GONE.
     */
    private void updateGenderView() {
        if (this.gender == 1) {
            this.manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            this.womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            this.manButton.setTextColor(this.getResources().getColor(R.color.default_text));
            this.womanButton.setTextColor(this.getResources().getColor(R.color.default_grey));
            this.phoneLayout.setVisibility(phoneRequired ? 0 : 8);
            this.inviteLayout.setVisibility(View.GONE);
            this.womanButton.setEnabled(false);
        } else {
            this.womanButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
            this.manButton.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
            this.womanButton.setTextColor(this.getResources().getColor(R.color.default_text));
            this.manButton.setTextColor(this.getResources().getColor(R.color.default_grey));
            this.phoneLayout.setVisibility((phoneRequired || inviteRequired) ? 0 : 8);
            this.inviteLayout.setVisibility(inviteRequired ? 0 : 8);
            this.manButton.setEnabled(false);
        }
        // The terms link always matches the phone section's visibility.
        this.termsText.setVisibility(this.phoneLayout.getVisibility());
    }

    // Starts the once-per-second countdown shown on the verification code button
    public void startCountdown() {
        // Cancels any running timer first so two timers never decrement the same counter.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }

        this.countdownTimer = new Timer();
        // The first tick runs with no delay. From 61 the ticks show 60 down to 1 over about a
        // minute, and the 61st tick reaches 0, cancels the timer and sends 145.
        this.countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownSeconds = countdownSeconds - 1;
                if (countdownSeconds < 1) {
                    countdownTimer.cancel();
                    // run executes on the Timer thread, so view updates are handed to uiHandler
                    // instead of touching views here.
                    uiHandler.sendEmptyMessage(145);
                } else {
                    uiHandler.sendEmptyMessage(144);
                }
            }
        }, 0, 1000);
    }

    /**
     * Created with the no-argument constructor while the activity is built, so messages are
     * handled on that thread's looper and may update views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 144:
                    // Shows the remaining count; at zero or below it shows the fixed text instead.
                    if (RegistActivity.this.countdownSeconds > 0) {
                        RegistActivity.this.codeButton.setText(TextResolver.resolve("") + countdownSeconds + TextResolver.resolve(""));
                    } else {
                        RegistActivity.this.codeButton.setText(TextResolver.resolve(""));
                    }
                    break;
                case 145:
                    // Final tick: the button becomes usable again for another code request.
                    RegistActivity.this.codeButton.setEnabled(true);
                    RegistActivity.this.codeButton.setText(TextResolver.resolve(""));
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it posts no further ticks after the screen is gone.
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Consumes DPAD center and Enter so that they never reach focused views, for example
            // to press a button.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_verification_code_tv:
                    // Checks the phone for empty first and for the pattern second; a request goes
                    // out only when both checks pass.
                    String phone = phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast2(TextResolver.resolve(""));
                    } else if (!GeneralUtils.matchesSecondPattern(phone)) {
                        showToast2(TextResolver.resolve(""));
                    } else {
                        RequestFactory.buildVerifyRequest(phone).execute(getSelf(), 123);
                        // 61 rather than 60 because the immediate first tick subtracts one before
                        // anything is shown.
                        countdownSeconds = 61;
                        codeButton.setEnabled(false);
                        startCountdown();
                    }
                    break;
                case R.id.regist_editor_rand_name_btn:
                    // Fetches a new batch when none is loaded or the batch is used up; otherwise
                    // takes the next name locally.
                    if (randomNames == null || randomNames.isEmpty()) {
                        requestRandomNames();
                    } else {
                        fillRandomName();
                    }
                    break;
                case R.id.regist_man_btn:
                    gender = 1;
                    // Each gender change reapplies section visibility, so the phone and invite
                    // fields can appear or disappear.
                    updateGenderView();
                    break;
                case R.id.regist_woman_btn:
                    gender = 0;
                    updateGenderView();
                    break;
                case R.id.regist_editor_regist_btn:
                    // Checks run in order (nickname, gender, birthday, then the phone fields), and
                    // only the first failure is reported.
                    nickname = nameEdit.getText().toString();
                    birthdayText = ageText.getText().toString();

                    if (TextUtils.isEmpty(nickname)) {
                        showToast2(TextResolver.resolve(""));
                    } else if (gender == -1) {
                        showToast2(TextResolver.resolve(""));
                    } else if (TextUtils.isEmpty(birthdayText)) {
                        showToast2(TextResolver.resolve(""));
                    } else if (phoneLayout.getVisibility() == View.VISIBLE) {
                        phoneNumber = phoneEdit.getText().toString();
                        String code = codeEdit.getText().toString();
                        String password = passwordEdit.getText().toString();

                        if (TextUtils.isEmpty(phoneNumber)) {
                            showToast2(TextResolver.resolve(""));
                        } else if (!GeneralUtils.matchesSecondPattern(phoneNumber)) {
                            showToast2(TextResolver.resolve(""));
                        } else if (TextUtils.isEmpty(code)) {
                            showToast2(TextResolver.resolve(""));
                        } else if (TextUtils.isEmpty(password)) {
                            showToast2(TextResolver.resolve(""));
                        } else if (gender == 0 && inviteLayout.getVisibility() == View.VISIBLE) {
                            if (TextUtils.isEmpty(inviteEdit.getText().toString().trim())) {
                                showToast2(TextResolver.resolve(""));
                                return;
                            }
                            // No request is sent here; only a message after a short delay
                            showLoadingDialog(null);
                            (new Handler()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    showToast2(TextResolver.resolve(""));
                                }
                            }, 1000);
                        } else {
                            User user = new User();
                            user.setName(nickname);
                            user.setSex(gender);
                            user.setBirthday(birthdayText);
                            showLoadingDialog(null);
                            // Phone, password, SMS code, nickname, gender and birthday travel in
                            // the request; the reply is handled as case 111.
                            RequestFactory.buildTypedRequest(phoneNumber, password, code, nickname, gender, birthdayText).execute(getSelf(), 111);
                        }
                    } else {
                        // No phone section: women without an invite section continue on
                        // PhoneBoundActivity, while men register right away.
                        if (gender == 0) {
                            if (inviteLayout.getVisibility() == View.VISIBLE) {
                                if (TextUtils.isEmpty(inviteEdit.getText().toString().trim())) {
                                    showToast2(TextResolver.resolve(""));
                                    return;
                                }
                                // No request is sent here; only a message after a short delay
                                showLoadingDialog(null);
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        showToast2(TextResolver.resolve(""));
                                    }
                                }, 1000);
                            } else {
                                // The user object carries name, gender and birthday to the next
                                // screen as an extra.
                                User user = new User();
                                user.setName(nickname);
                                user.setSex(gender);
                                user.setBirthday(birthdayText);
                                startActivityWithExtra(PhoneBoundActivity.class, TextResolver.resolve(""), user);
                            }
                        } else {
                            // The dialog is closed by case 111 in onDataReceived.
                            showLoadingDialog(null);
                            RequestFactory.buildAmountRequest(nickname, gender, birthdayText, null).execute(getSelf(), 111, TextResolver.resolve(""));
                        }
                    }
                    break;
                case R.id.regist_editor_age_ll:
                    // A new picker is made on each tap, bounded by currentDate and minBirthday.
                    datePicker = new BirthdayPickerDialog(RegistActivity.this, R.style.Dialog, currentDate, minBirthday);
                    datePicker.setListener(new BirthdayPickerDialog.DateSelectListener() {
                        @Override
                        public void onDateSelected(StringBuffer text) {
                            // The picked text replaces the shown birthday, which is read again at
                            // submit.
                            ageText.setText(text);
                        }
                    });
                    if (!datePicker.isShowing()) {
                        datePicker.show();
                    }
                    break;
                case R.id.register_terms_tv:
                    // Opens the terms screen with extras and the registration terms text from
                    // resources.
                    startActivityWithExtras(TermsServiceActivity.class, TextResolver.resolve(""), 
                            TextResolver.resolve(""), TextResolver.resolve(""), getString(R.string.terms_service_content_register));
                    break;
            }
        }
    }
}
