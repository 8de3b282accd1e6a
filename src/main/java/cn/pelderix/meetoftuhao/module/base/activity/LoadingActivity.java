/*
 * Runs the launch screen, which either closes at once, forwards to the nearby screen, or shows
 * registration and login choices while it fetches location in the background. onCreate runs the
 * device check and then the auto-login check; if neither ends the activity, it builds the views
 * and sends requests tagged 121 and 122. onPostCreate waits 500 ms and checks permissions, then
 * scheduleStart starts location updates and a countdown timer. The scale animation's end, the
 * countdown's message 333 and the locationReady flag set in onLocationChanged together decide when
 * goToNearby runs. The age picker sends request 111, whose success stores the user session and
 * opens the nearby screen.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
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
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UnreadCounts;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AlarmScheduler;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import frame.analytics.service.MyBackService;
import frame.http2.ApiResponse;
import frame.image.ImageLoader;
import frame.prefs.FileUtils;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives Tencent location callbacks itself, so it is both the listener passed to
 * requestLocationUpdates and the object removed in removeUpdates.
 */
public class LoadingActivity extends BaseActivity implements TencentLocationListener {

	/**
	 * Created by startCountdown and ticks on a background thread; it is cancelled and set to null
	 * in several places, so each place that uses it must expect it may already be gone.
	 */
	private Timer countdownTimer = null;

	/**
	 * Base date for the submitted birthday: it starts at the current time in a fixed zone, the 121
	 * response may replace it with a server date, and the confirm handler shifts it back by the
	 * chosen age only while submitting.
	 */
	private Calendar birthCalendar;

	/**
	 * Written on the timer thread when the countdown ends and read on the main thread by the
	 * handler for message 333.
	 */
	private Boolean countdownDone = false;
	/**
	 * Set when the scale animation ends; message 333 forwards only when this and countdownDone are
	 * both true.
	 */
	private boolean animationDone = false;

	private LinearLayout bottomLayout;
	private TextView loginText;
	private ImageView bottomRegistImage;
	private ImageView bottomLoginImage;
	/**
	 * Set only by onLocationChanged. It also ends the countdown early and lets the end of the
	 * animation forward at once.
	 */
	private boolean locationReady; // 定位是否成功

	private LoadingReceiver receiver;

	private SimpleDraweeView startImage;

	private Button girlButton;
	private Button boyButton;

	private TextView agreementText;

	private AlertDialog agePickerDialog;
	private WheelView agePicker;
	private Button ageConfirmButton;

	private TencentLocationManager tencentClient;

	/**
	 * Decremented on each timer tick. Starting at 2, the ticks at 5 s, 6 s and 7 s take it to 1, 0
	 * and -1, so without a location fix the countdown ends about 7 s after it starts.
	 */
	private int countdown = 2;

	private String nickname;
	/**
	 * Fallback pool for the nickname; submitBirthday draws from it at random only when the 122
	 * response left nickname empty.
	 */
	private String[] nicknames = {TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
			TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
			TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve("")};

	/**
	 * Shared by the 121 parse and the birthday format in submitBirthday, so the server date and
	 * the submitted date use one pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(TextResolver.resolve(""), Locale.getDefault());

	/**
	 * Filled from the 122 response. True sends the boy button to registration; false, including
	 * when the key is missing, opens the age picker instead.
	 */
	private boolean boyRegistAllowed = false;

	private RelativeLayout bottomRelativeLayout;
	private boolean extraFlag = false;

	/**
	 * Handles messages on the main thread. Message 333 comes from the timer thread; it forwards
	 * only when the countdown and the animation have both finished and a stored flag is true, and
	 * otherwise the registration panel stays in place.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 333:
				if (countdownDone && animationDone) {
					if (PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
						tencentClient.removeUpdates(LoadingActivity.this);
						goToNearby();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Stores the city when the fix succeeded or the app already knows a city. It passes
	 * locationReady to the nearby screen as an extra, then finishes so that Back does not return
	 * here.
	 */
	private void goToNearby() {
		if (locationReady || !TextUtils.isEmpty(MyApplication.getCity())) {
			PrefUtils.saveAppString(TextResolver.resolve(""), MyApplication.getCity());
		}

		startActivityWithExtra(NearbyActivity.class, TextResolver.resolve(""), Boolean.valueOf(locationReady));
		overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
		finish();
	}

	/**
	 * Slides the view up from one full own height below into place over 800 ms, once, at constant
	 * speed.
	 */
	private TranslateAnimation createSlideAnimation() {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		translateAnimation.setInterpolator(new LinearInterpolator());
		translateAnimation.setRepeatCount(0);
		translateAnimation.setDuration(800);
		return translateAnimation;
	}

	/**
	 * Grows the view by 20% about its centre over 2 s and keeps the end state. When it ends after
	 * a successful fix, it forwards at once instead of waiting for the countdown.
	 */
	private ScaleAnimation createScaleAnimation() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(2000);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Set even when there is no fix yet, so a later message 333 can still forward.
				animationDone = true;
				if (locationReady) {
					if (!countdownDone) {
						// Stops the timer so that it cannot later send a second 333 and call
						// goToNearby again.
						countdownTimer.cancel();
						countdownTimer = null;
					}

					Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

					goToNearby();
				}
			}
		});
		return scaleAnimation;
	}

	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Activity was brought to front and not created,
			// Thus finishing this will get us to the last viewed activity
			finish();
			return;
		}

		// Short-circuit evaluation means tryAutoLogin runs only when the device check did not
		// already exit; if either returns true, the activity finishes without inflating any
		// layout.
		if (!checkDeviceAndExit() && !tryAutoLogin()) {
			setContentView(R.layout.yh_base_loading);

			initViews();

			initBirthday();
			loadSettings();
			loadStartImage();
		} else {
			finish();
		}
	}

	private void initBirthday() {
		// Must exist before the 121 response arrives, because onResponse calls setTime on it.
		birthCalendar = Calendar.getInstance(TimeZone.getTimeZone(TextResolver.resolve("")));
		RequestFactory.buildNoParamRequest().execute(getSelf(), 121);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The 500 ms delay and the isFinishing guard keep location and the countdown from starting
		// once the activity is already closing.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing() && ensureRequiredPermissions()) {
					MyApplication.initAfterPermissions();
					scheduleStart();
				}
			}
		}, 500);
	}

	protected boolean ensureRequiredPermissions() {
		// All four permissions are checked together under request code 4; if any is missing,
		// startup continues only from onRequestPermissionsResult.
		return ensurePermissions(new String[] {TextResolver.resolve(""), TextResolver.resolve(""),
				TextResolver.resolve(""), TextResolver.resolve("")}, 4);
	}

	private List<String> permissionsToRequest = new ArrayList<String>();

	/**
	 * Returns true only when every listed permission is already granted. Otherwise it starts the
	 * system request and returns false, and the outcome arrives asynchronously in
	 * onRequestPermissionsResult.
	 */
	public boolean ensurePermissions(String[] permissions, int requestCode) {
		boolean granted = false;
		permissionsToRequest.clear();
		for (String permission : permissions) {
			int permissionState1 = ContextCompat.checkSelfPermission(this, permission);
			if (permissionState1 != PackageManager.PERMISSION_GRANTED) {
				permissionsToRequest.add(permission);
			}
		}

		if (permissionsToRequest.size() > 0) {
			ActivityCompat.requestPermissions(this, permissions, requestCode);
		} else {
			granted = true;
		}

		return granted;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty grantResults array leaves this true, so startup then proceeds.
		boolean allGranted = true;
		for (int grant : grantResults) {
			// Each element overwrites the flag, and the break at the first denial keeps a later
			// grant from hiding it.
			allGranted = (grant == PackageManager.PERMISSION_GRANTED) ? true : false;
			if (!allGranted) {
				break;
			}
		}
		if (allGranted) {
			MyApplication.initAfterPermissions();
			scheduleStart();
		} else {
			// Any denied permission closes the screen instead of starting without location.
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {

		startImage = (SimpleDraweeView) findViewById(R.id.start_id_img);

		bottomLayout = (LinearLayout) findViewById(R.id.loading_bottom_ll);

		bottomRegistImage = (ImageView) findViewById(R.id.loading_bottom_regist_img);
		bottomLoginImage = (ImageView) findViewById(R.id.loading_bottom_login_img);
		bottomRegistImage.setOnClickListener(clickListener);
		bottomLoginImage.setOnClickListener(clickListener);

		bottomRelativeLayout = (RelativeLayout) findViewById(R.id.loading_bottom_rl);

		girlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);
		boyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);

		loginText = (TextView) findViewById(R.id.yh_user_regist_login);
		agreementText = (TextView) findViewById(R.id.yh_user_regist_agreement);
		// Underlines the login link and turns on anti-aliasing for that text.
		loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginText.getPaint().setAntiAlias(true);

		girlButton.setOnClickListener(clickListener);
		boyButton.setOnClickListener(clickListener);
		loginText.setOnClickListener(clickListener);
		agreementText.setOnClickListener(clickListener);
	}

	private void loadStartImage() {

		// A stored flag chooses the path. When it is true, the image scales up and can lead to
		// auto-forwarding. When it is false, the registration panel slides in and the user must
		// act.
		if (PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
			// Decodes the image at half the screen width and height to limit memory use.
			DraweeController startPhotoContrl = ImageLoader.buildController(startImage,
					Uri.parse(TextResolver.resolve("")), MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
			startImage.setController(startPhotoContrl);
			startImage.startAnimation(createScaleAnimation());
		} else {
			DraweeController startPhotoContrl = ImageLoader.buildController(startImage,
					Uri.parse(TextResolver.resolve("")), MyApplication.deviceInfo.width / 2, MyApplication.deviceInfo.height / 2);
			startImage.setController(startPhotoContrl);
			bottomRelativeLayout.setVisibility(View.VISIBLE);
			bottomRelativeLayout.startAnimation(createSlideAnimation());
		}
	}

	private void scheduleStart() {
		// Posted through the handler so that location and the countdown start on the main thread
		// after the current callback returns. It also records the start time under a stored key.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				final long currenttime = System.currentTimeMillis();
				PrefUtils.saveAppLong(TextResolver.resolve(""), currenttime);
				startLocation();

				startCountdown();
			}
		}, 0);
	}

	// 开始定位
	private void startLocation() {
		// An interval of 0 with request level 3. Updates are removed after a fix, in the handler
		// before forwarding, and in onDestroy.
		tencentClient = TencentLocationManager.getInstance(this);
		TencentLocationRequest tencentRequest = TencentLocationRequest.create();
		tencentRequest.setInterval(0L);
		tencentRequest.setRequestLevel(3);
		// A failure to request updates is only printed, so the countdown still runs and can
		// forward without a fix.
		try {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			tencentClient.requestLocationUpdates(tencentRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void submitBirthday() {
		// Uses the nickname from the 122 response if one arrived, otherwise a random pool entry.
		if (TextUtils.isEmpty(nickname)) {
			nickname = nicknames[new Random().nextInt(nicknames.length)];
		}
		// At this point the click handler has already moved birthCalendar back by the chosen age
		// to January 1.
		String birthdayStr = dateFormat.format(birthCalendar.getTime());
		showLoadingDialog(null);
		RequestFactory.buildAmountRequest(nickname, 1, birthdayStr, null).executeWithName(getSelf(), 111, TextResolver.resolve(""));
		// Disabling the button stops repeat submissions; the 111 response or onError enables it
		// again.
		ageConfirmButton.setEnabled(false);
		ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
		ageConfirmButton.setText(TextResolver.resolve(""));
	}

	private void loadSettings() {
		showLoadingDialog(null);
		RequestFactory.buildAltRequest().executeWithName(getSelf(), 122, TextResolver.resolve(""));
	}

	@Override
	public void onResponse(ApiResponse resp, int tag) {
		JSONObject json = resp.getJson();
		switch (tag) {
		case 111:
			// Tag 111 result. On success it stores the user and token, sends three broadcasts to
			// Receiver, starts the background service, opens the nearby screen clearing the stack
			// above it, and finishes this screen.
			dismissLoadingDialog();

			// === 111 提交生日 ===
			if (json.optInt(TextResolver.resolve("")) == 0) {
				showToast2(TextResolver.resolve(""));
				String payState = json.optString(TextResolver.resolve(""));
				String province = json.optString(TextResolver.resolve(""));
				User user = JsonBeanParser.parseUser(json);
				user.setLoginToken(json.optString(TextResolver.resolve("")));
				user.setCity(payState);
				user.setProvince(province);

				MyApplication.currentUser = user;
				MyApplication.saveUserData();

				MyApplication.initUserSession();

				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(TextResolver.resolve(""));
				sendBroadcast(intent);

				Intent intent1 = new Intent(this, Receiver.class);
				intent1.setAction(TextResolver.resolve(""));
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				sendBroadcast(intent1);

				Intent intent2 = new Intent(this, Receiver.class);
				intent2.setAction(TextResolver.resolve(""));
				sendBroadcast(intent2);

				PrefUtils.saveAppLong(TextResolver.resolve(""), System.currentTimeMillis());

				startService(new Intent(this, MyBackService.class).setAction(TextResolver.resolve(""))
						.putExtra(TextResolver.resolve(""), TextResolver.resolve("")));

				// Stores a flag only when the build's channel id is in the configured keyword
				// list.
				if (Arrays.asList(Constants.keywordList).contains(Constants.channelId)) {
					PrefUtils.saveAppInt(TextResolver.resolve(""), 1);
				}

				startActivityClearTop(NearbyActivity.class);

				MyApplication.pendingData = null;
				PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
				// A one-time flag so that the daily alarm is scheduled only on the first
				// successful submission.
				if (!PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
					PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
					AlarmScheduler.scheduleDailyAlarm(this.getSelf(), System.currentTimeMillis());
				}

				saveLoginState();

				finish();
			} else {
				showToast2(json.optString(TextResolver.resolve("")));
				ageConfirmButton.setEnabled(true);
				ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
				ageConfirmButton.setText(TextResolver.resolve(""));
			}
			return;

		case 121:
			// === 121 预生日信息 ===
			if (json.optInt(TextResolver.resolve("")) == 0) {
				// A server date that fails to parse leaves birthCalendar at the current time.
				String birthDate = json.optString(TextResolver.resolve(""));

				try {
					Date date = dateFormat.parse(birthDate);
					birthCalendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;

		case 122:
			// === 122 本地设置 ===
			dismissLoadingDialog();

			if (json.optInt(TextResolver.resolve("")) == 0) {
				// The first string becomes the default nickname; an empty list leaves nickname
				// unset, so submitBirthday falls back to the random pool.
				LinkedList<String> nicknames = JsonBeanParser.parseStringList(json);
				if (!nicknames.isEmpty()) {
					nickname = nicknames.get(0);
				}

				// optBoolean returns false for a missing key, so a response without these keys
				// leaves both flags false.
				boyRegistAllowed = json.optBoolean(TextResolver.resolve(""));
				extraFlag = json.optBoolean(TextResolver.resolve(""));
			}

			break;
		}
	}

	@Override
	public void onError(int tag) {
		super.onError(tag);
		switch (tag) {
		case 111:
			// Re-enables confirm after a failed 111 request so the user can submit again.
			ageConfirmButton.setEnabled(true);
			ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
			ageConfirmButton.setText(TextResolver.resolve(""));
			break;
		}
	}

	private void saveLoginState() {
		// 记录最后登录时间
		SimpleDateFormat format = new SimpleDateFormat(TextResolver.resolve(""), Locale.getDefault());
		// One formatted timestamp is written under two stored keys.
		String date = format.format(new Date());
		PrefUtils.saveAppString(TextResolver.resolve(""), date);
		PrefUtils.saveAppString(TextResolver.resolve(""), date);

		// Together with the two tracking calls, this marks the session as just logged in for code
		// elsewhere in the app.
		MyApplication.justLoggedIn = true;

		TrackingHelper.trackStartup();
		TrackingHelper.trackStatus();
	}

	private void showAgePicker() {
		// Builds the dialog on the first call and reuses it after that. ageConfirmButton exists
		// only once this has run, so the 111 handlers that touch it rely on the picker having been
		// shown.
		if (agePickerDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View pickerView = LayoutInflater.from(this).inflate(R.layout.yh_age_picker_content, null);
			agePicker = (WheelView) pickerView.findViewById(R.id.yh_user_age_picker);
			ageConfirmButton = (Button) pickerView.findViewById(R.id.yh_user_age_picker_confirm);

			agePicker.setAdapter(new WheelAdapter() {

				// 53 slots hold ages 18 to 70 inclusive, since 70 - 18 + 1 = 53.
				private String[] items = new String[53];

				{
					// 18 到 70 岁
					int age = 18;
					int index = 0;
					while (age <= 70) {
						// The confirm handler drops the last character of the label before
						// parsing, so each label must be the number followed by exactly one
						// character.
						items[index] = age + TextResolver.resolve("");
						age++;
						index++;
					}
				}

				@Override
				public int getItemsCount() {
					return items.length;
				}

				@Override
				public String getItem(int i) {
					return items[i];
				}

				@Override
				public int getMaximumLength() {
					return 194;
				}
			});

			agePicker.setCyclic(false);
			// Index 17 preselects age 35 (18 + 17).
			agePicker.setCurrentItem(17);
			agePicker.setItemColor(Color.parseColor(TextResolver.resolve("")));
			agePicker.setValueColor(Color.parseColor(TextResolver.resolve("")));
			agePicker.setItemSize(GeneralUtils.spToPx(this, 12));
			agePicker.setValueSize(GeneralUtils.spToPx(this, 15));

			ageConfirmButton.setOnClickListener(clickListener);

			agePickerDialog = builder.create();
			agePickerDialog.setCanceledOnTouchOutside(true);
			agePickerDialog.setCancelable(true);
			Window window = agePickerDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0));
			// The content view and the window attributes are set after show(), and the width is
			// fixed at 198 dp, centred.
			agePickerDialog.show();

			agePickerDialog.setContentView(pickerView);

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = GeneralUtils.dpToPx(this, 198);
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);

			window.setBackgroundDrawableResource(android.R.color.transparent);
		} else {
			agePickerDialog.show();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.yh_user_age_picker_confirm:
				// Example: index 17 gives the label for 35; stripping its last character leaves
				// 35. The calendar moves back 35 years and to January 1, submitBirthday formats
				// that date, then 35 years are added back, so the base keeps its year but is now
				// January 1.
				String agePickerStr = agePicker.getAdapter().getItem(agePicker.getCurrentItem());
				agePickerStr = agePickerStr.substring(0, agePickerStr.length() - 1);
				int age = Integer.valueOf(agePickerStr);
				birthCalendar.add(Calendar.YEAR, -age);
				birthCalendar.set(Calendar.MONTH, 0);
				birthCalendar.set(Calendar.DATE, 1);
				submitBirthday();
				birthCalendar.add(Calendar.YEAR, age);
				agePickerDialog.dismiss();
				break;

			case R.id.loading_bottom_regist_img:
				startActivityWithExtra(RegistActivity.class, TextResolver.resolve(""), Integer.valueOf(1));
				break;

			case R.id.loading_bottom_login_img:
				startActivity2(LoginActivity.class);
				break;

			case R.id.yh_user_regist_btn_girl:
				startActivityWithExtra(RegistActivity.class, TextResolver.resolve(""), Integer.valueOf(0));
				break;

			case R.id.yh_user_regist_btn_boy:
				// Depends on boyRegistAllowed from the 122 response. Before that response arrives
				// it is false, so the age picker opens.
				if (boyRegistAllowed) {
					startActivityWithExtra(RegistActivity.class, TextResolver.resolve(""), Integer.valueOf(1));
				} else {
					showAgePicker();
				}
				break;

			case R.id.yh_user_regist_login:
				startActivity2(LoginActivity.class);
				break;

			case R.id.yh_user_regist_agreement:
				startActivityWithExtras(TermsServiceActivity.class, TextResolver.resolve(""),
						TextResolver.resolve(""), TextResolver.resolve(""),
						getString(R.string.terms_service_content_register_agreement));
				break;
			}
		}
	};

	public void startCountdown() {
		// Cancels any earlier timer first so two timers never decrement countdown together;
		// countdown itself is not reset.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		countdownTimer = new Timer();
		// The first tick comes after 5000 ms, then one tick every 1000 ms.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown -= 1;
				// Ends on the first tick where the count drops below zero or a fix has arrived,
				// then hands over to the main thread with message 333.
				if (countdown < 0 || (locationReady)) {
					countdownTimer.cancel();
					countdownDone = true;
					handler.sendEmptyMessage(333);
				}
			}

		}, 5000L, 1000L);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
		// Registered once per instance and unregistered in onDestroy.
		if (receiver == null) {
			receiver = new LoadingReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(TextResolver.resolve(""));
			registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * Restarts location on its matching broadcast, but only when more than 10 minutes (600000 ms)
	 * have passed since the stored time. Math.abs also lets a clock set backwards trigger the
	 * restart.
	 */
	class LoadingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			if (intent.getAction().equals(TextResolver.resolve(""))) {
				long curTime = System.currentTimeMillis();
				if (Math.abs(curTime - PrefUtils.readAppLong(TextResolver.resolve(""), 0L)) > 10 * 60 * 1000) {
					PrefUtils.saveAppLong(TextResolver.resolve(""), curTime);
					startLocation();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so that it cannot send 333 to a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (tencentClient != null) {
			tencentClient.removeUpdates(this);
		}

		if (receiver != null) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			unregisterReceiver(receiver);
		}
	}

	@Override
	public void onStatusUpdate(String s, int i, String s1) {

	}

	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int errCode, String reason) {
		// errCode 0 is success; any other code only logs and leaves locationReady false.
		if (errCode == 0) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			PrefUtils.saveAppString(TextResolver.resolve(""), "" + tencentLocation.getLatitude());
			PrefUtils.saveAppString(TextResolver.resolve(""), "" + tencentLocation.getLongitude());

			// nationCode receives the province and address receives the nation.
			String nationCode = tencentLocation.getProvince();
			String city = tencentLocation.getCity();
			String address = tencentLocation.getNation();

			// Names are normalized and saved only when the province is non-empty. Without one, the
			// code skips to removing updates and still counts the fix as ready.
			if (!TextUtils.isEmpty(nationCode)) {
				if (!nationCode.endsWith(TextResolver.resolve(""))) {
					nationCode += TextResolver.resolve("");
				}

				if (address.equalsIgnoreCase(TextResolver.resolve(""))) {
					address = TextResolver.resolve("");
				}

				if (city.equalsIgnoreCase(TextResolver.resolve(""))) {
					city = TextResolver.resolve("");
				}

				if (nationCode.startsWith(TextResolver.resolve(""))) {
					nationCode = TextResolver.resolve("");
				}

				// If any normalized value matches a value the code rejects, nothing is saved,
				// updates stop and the fix is not counted as ready.
				if (TextResolver.resolve("").equals(address) || TextResolver.resolve("").equals(city)
						|| TextResolver.resolve("").equals(nationCode)) {
					locationReady = false;
					tencentClient.removeUpdates(this);
					return;
				}

				PrefUtils.saveAppString(TextResolver.resolve(""), address);
				PrefUtils.saveAppString(TextResolver.resolve(""), nationCode);
				PrefUtils.saveAppString(TextResolver.resolve(""), nationCode);
				PrefUtils.saveAppString(TextResolver.resolve(""), city);

				String locationLog = TextResolver.resolve("") + address + TextResolver.resolve("") + nationCode + TextResolver.resolve("") + city + "  "
						+ new Date().toString();
				Logger.log("", locationLog);
			}

			tencentClient.removeUpdates(this);

			// A stored index above 0 chooses a preset set of values to write; 0, the default,
			// writes none.
			int countryIndex = PrefUtils.readAppInt(TextResolver.resolve(""), 0);
			if (countryIndex > 0) {
				saveDayStats(countryIndex);
			}
			if (MyApplication.currentUser != null) {
				// The base-info request is sent only when a user is already logged in.
				RequestFactory.buildBaseInfoRequest().execute(this.getSelf(), 666);
			}
			// Set last, after the coordinates and place names are stored.
			locationReady = true;
		} else {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			locationReady = false;
		}
	}

	private void saveDayStats(int i) {
		// Only indexes 1 to 14 write anything; any other positive value falls through without
		// change.
		switch (i) {
		case 1:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 2:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 3:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 4:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 5:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 6:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 7:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 8:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 9:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 10:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 11:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 12:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 13:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		case 14:
			savePreferences(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
					TextResolver.resolve(""), TextResolver.resolve(""));
			break;
		}
	}

	private void savePreferences(String uid, String day, String wId, String extraValue, String lastValue) {
		PrefUtils.saveAppString(TextResolver.resolve(""), uid);
		PrefUtils.saveAppString(TextResolver.resolve(""), day);
		PrefUtils.saveAppString(TextResolver.resolve(""), wId);
		PrefUtils.saveAppString(TextResolver.resolve(""), extraValue);
		// extraValue is written twice, under two keys, and lastValue once.
		PrefUtils.saveAppString(TextResolver.resolve(""), extraValue);
		PrefUtils.saveAppString(TextResolver.resolve(""), lastValue);
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Consumes every back press and leaves the exit decision to exitOnDoubleBack.
		exitOnDoubleBack();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the startup checks when the activity is reused; tryAutoLogin matters here only
		// for its side effects.
		if (!checkDeviceAndExit() && tryAutoLogin()) {
		}
	}

	/**
	 * 启动时检查设备
	 *
	 * @return 是否处理完成（无需往下进行）
	 */
	private boolean checkDeviceAndExit() {
		// Both exit paths finish the activity and call exitApp, and the caller is told not to
		// build the UI.
		boolean exiting = false;

		if (!GeneralUtils.isSdCardMounted()) {
			// 【没有SD卡】
			showToast2(TextResolver.resolve(""));
			finish();
			MyApplication.exitApp(this.getApplicationContext());
			exiting = true;
		} else {
			// 【有SD卡】
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			// When a stored flag is set, the external download directory is deleted before the app
			// exits.
			if (PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				FileUtils.deleteDir(ProgressDownloader.EXTERNAL_DIR);
				finish();
				MyApplication.exitApp(this.getApplicationContext());
				exiting = true;
			}
		}

		return exiting;
	}

	private boolean tryAutoLogin() {
		boolean done = false;
		// A one-time flag that is cleared before use, so the forward happens once. Unread counts
		// are reset and saved, then the nearby screen starts as a new task.
		if (PrefUtils.loadAppBoolean(TextResolver.resolve(""))) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
			MyApplication.unreadCounts = new UnreadCounts();
			MyApplication.saveUnreadCounts();
			ActivityLauncher.startActivityAsNewTaskIfLoggedIn(getSelf(), NearbyActivity.class);
			done = true;
		}
		return done;
	}
}
