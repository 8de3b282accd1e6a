/*
 * Binds or logs in a phone number using the number, a verification code and a password. The code
 * button sends request 111 and starts a one-second Timer that lowers countdown and posts 144 or
 * 145 to messageHandler, which redraws the button. The complete button sends 333 when a User
 * arrived in the Intent, otherwise 222, and onResponse branches on those codes. A successful 333
 * stores the user in MyApplication, broadcasts to Receiver and chains request 444, whose result
 * refines MyApplication.currentUser before BindInvitationCodeActivity opens. boundSource 2 hides
 * the back layout and swallows the back key.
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

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 手机绑定页面
 */
public class PhoneBoundActivity extends BaseActivity {

	private LinearLayout backLayout;//返回键
	private EditText phoneEdit;//电话号码输入框
	private EditText verificationEdit;//验证码输入框
	private EditText passwordEdit;//密码输入框
	private Button verificationButton;//验证码按钮
	private Button completeButton;    //完成按钮
	private LinearLayout verificationLayout;  //验证码的布局
	/**
	 * Set when the complete button is tapped and read again in the 222 and 333 branches, where it
	 * is saved to app prefs.
	 */
	private String phone;
	/**
	 * Set to 61 before each countdown; the timer lowers it before showing it, so the first tick
	 * shows 60.
	 */
	private int countdown;//验证码倒计时
	private User user; //用户登陆信息
	/**
	 * Null when no countdown runs; every cancel path except the timer's own last tick also clears
	 * the field.
	 */
	private Timer countdownTimer = null;
    /**
     * Read only in the 222 branch, to choose between opening the pending activity and finishing.
     */
    private Boolean launchTargetOnFinish;
	/**
	 * The value 2 is the forced binding case, which hides the back layout and blocks the back key.
	 */
	private int boundSource;//绑定类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_bound_main);
		Intent intent = getIntent();
		// Extras are read before initViews because initViews checks boundSource.
		launchTargetOnFinish = intent.getBooleanExtra(TextResolver.a(""), false);
		user = (User) intent.getSerializableExtra(TextResolver.a(""));
		boundSource = intent.getIntExtra(TextResolver.a(""),0);

		initViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.phone_bound_back_ly);
		backLayout.setOnClickListener(clickListener);
		phoneEdit = (EditText) findViewById(R.id.phone_bound_phone_edt);
		verificationEdit = (EditText) findViewById(R.id.phone_bound_verification_edt);
		passwordEdit = (EditText) findViewById(R.id.phone_bound_password_edt);
		verificationButton = (Button) findViewById(R.id.phone_bound_verification_btn);
		verificationButton.setOnClickListener(clickListener);
		completeButton = (Button) findViewById(R.id.phone_bound_complete_btn);
		completeButton.setOnClickListener(clickListener);
		verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);

		// For member type 1 the code row is hidden, so the completion check at the code field is
		// skipped and whatever the field holds is still sent.
		if (MyApplication.currentUser != null && MyApplication.currentUser.getMemberType() == 1) {
			verificationLayout.setVisibility(View.GONE);
		}

		// 强制绑定时不允许返回
		if(boundSource == 2){
			backLayout.setVisibility(View.GONE);
		}


	}
	
	/**
	 * Built during activity construction on the main thread, so its messages run where the button
	 * may be touched, unlike the Timer thread that sends them.
	 */
	private Handler messageHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 144 means a tick with time left; 145 means the countdown ended and the button can be
			// tapped again.
			case 144:
				if(countdown > 0){
					verificationButton.setText(TextResolver.a("")+countdown+TextResolver.a(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
				}else{
					verificationButton.setText(TextResolver.a(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				}
				break;
			case 145:
				verificationButton.setEnabled(true);
				verificationButton.setText(TextResolver.a(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				break;

			default:
				break;
			}
		}
		
	};
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.phone_bound_back_ly:
				PhoneBoundActivity.this.finish();
				break;
			case R.id.phone_bound_verification_btn://验证码按钮
				String phone_ = phoneEdit.getText().toString();
				if(TextUtils.isEmpty(phone_)){//为空提示
					showToast2(TextResolver.a(""));
					return;
				}
				if(!GeneralUtils.matchesSecondPattern(phone_)){//格式不正确提示
					showToast2(TextResolver.a(""));
					return;
				}
				// The request goes out before the timer starts; with countdown at 61 the timer
				// ticks at 0 ms (shows 60), then every 1000 ms, reaching 0 after about 60 s and
				// sending 145.
				RequestFactory.buildKeyOnlyRequest(phone_).execute(getSelf(), 111);
				countdown = 61;
				verificationButton.setEnabled(false);
				startCountdown();
				break;
			case R.id.phone_bound_complete_btn: //完成按钮点击
				phone = phoneEdit.getText().toString();
				String code = verificationEdit.getText().toString();
				String commend = passwordEdit.getText().toString();

				if (phone.length() == 0) {
					showToast2(TextResolver.a(""));
					return;
				}
				if(!GeneralUtils.matchesSecondPattern(phone)){
					showToast2(TextResolver.a(""));
					return;
				}
				// The code is required only while its row is visible.
				if(verificationLayout.getVisibility() == View.VISIBLE){//当验证码的输入框为显示时
					if(code.length() == 0){
						showToast2(TextResolver.a(""));
						return;
					}
				}
				if(commend.length() == 0){
					showToast2(TextResolver.a(""));
					return;
				}

				// The dialog is dismissed in the 222 and 333 branches of onResponse.
				showLoadingDialog(null);
				if (user != null) {  //设备号登录
					// Argument order differs from the login request: here the password comes
					// before the code.
					RequestFactory.buildTripleRequest(phone, commend, code).
							execute(getSelf(), 333);
				} else { // 手机登录
					RequestFactory.buildLoginRequest(phone, code, commend).
							execute(getSelf(), 222);
				}


				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject object = response.getJson();
		switch (requestCode) {
		case 111:
			showToast2(response.getString(TextResolver.a("")));
			// A nonzero status stops the countdown and restores the button at once, so the user
			// can retry without waiting.
			if(object.optInt(TextResolver.a("")) != 0){
				if(countdownTimer != null){
					countdownTimer.cancel();
					countdownTimer = null;
				}
				verificationButton.setEnabled(true);
				verificationButton.setText(TextResolver.a(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				return;
			}
			break;
		case 222: //手机登录注册
			dismissLoadingDialog();
			if(object.optInt(TextResolver.a("")) == 0){
				showToast2(TextResolver.a(""));
				PrefUtils.saveAppString(TextResolver.a(""), phone);
				// The pending class is used once and cleared; CLEAR_TOP with SINGLE_TOP reuses an
				// existing instance, and this activity is not finished on that path.
				if(launchTargetOnFinish && MyApplication.pendingActivityClass != null){
					Intent intent = new Intent(getSelf(), MyApplication.pendingActivityClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getSelf().startActivity(intent);
					MyApplication.pendingActivityClass = null;
				}else
					finish();
			}else{
				showToast2(response.getString(TextResolver.a("")));
			}
			break;
			case 333:
				dismissLoadingDialog();
				if(object.optInt(TextResolver.a("")) == 0){
					//当绑定手机号成功的时候
					String countryCode = object.optString(TextResolver.a(""));
					String romCode = object.optString(TextResolver.a(""));
					User bean = JsonBeanParser.parseUser2(object);
					bean.setLoginToken(object.optString(TextResolver.a("")));
					bean.setCity(countryCode);
					bean.setProvince(romCode);
					MyApplication.currentUser = bean;
					MyApplication.saveUserData();
					MyApplication.setRongListeners();
					Intent intent = new Intent(this, Receiver.class);
					intent.setAction(TextResolver.a(""));
					sendBroadcast(intent);
				    Logger.log(TextResolver.a(""), TextResolver.a(""));
				    Intent intent1 = new Intent(this, Receiver.class);
				    intent1.setAction(TextResolver.a(""));
				    sendBroadcast(intent1);
				    // Held until 444 returns, where its id, token and city are copied onto the
				    // newly parsed user.
				    MyApplication.pendingUser = bean;
				    PrefUtils.saveAppString(TextResolver.a(""), phone);
				    PrefUtils.saveAppBoolean(TextResolver.a(""), true);
				    recordBindTime();
				    // Shown again because the 444 branch dismisses it.
				    showLoadingDialog(null);
				    RequestFactory.buildUserProfileRequest(bean.getUserId(), countryCode, user)
						    .execute(getSelf(), 444);


				}else {
					showToast2(response.getString(TextResolver.a("")));
				}
				break;
			case 444:
				dismissLoadingDialog();
				if (object.optInt(TextResolver.a("")) == 0) {
					showToast2(TextResolver.a(""));
					MyApplication.currentUser = JsonBeanParser.parseUser2(object);
					// Depends on pendingUser set in the 333 branch, the only place request 444 is
					// sent.
					MyApplication.currentUser.setUserId(MyApplication.pendingUser.getUserId());
					MyApplication.currentUser.setLoginToken(MyApplication.pendingUser.getLoginToken());
					MyApplication.currentUser.setCity(MyApplication.pendingUser.getCity());
					MyApplication.currentUser.setProvince(object.optString(TextResolver.a("")));
					MyApplication.saveUserData();
					MyApplication.setRongListeners();
					MyApplication.pendingUser = null;
				} else {
					showToast2(response.getString(TextResolver.a("")));
				}
			    // Reached on both success and failure, so the flow moves on even when the profile
			    // request fails.
			    startActivityClearTopWithExtra(BindInvitationCodeActivity.class, TextResolver.a(""), true);

				break;

		default:
			break;
		}
	}

	private void recordBindTime(){
		// One timestamp is formatted and stored under two keys, then the login-time flag is set
		// before the tracking calls.
		final SimpleDateFormat formatter = new SimpleDateFormat(TextResolver.a(""), Locale.getDefault());
		String timeStr = formatter.format(new Date());
		PrefUtils.saveAppString(TextResolver.a(""), timeStr);
		PrefUtils.saveAppString(TextResolver.a(""), timeStr);
		MyApplication.loginTimeRecorded = true;
		TrackingHelper.trackStartup();
		TrackingHelper.trackStatus();
	}
	
	@Override
	public void onError(int requestCode) {
		super.onError(requestCode);
		// Only a failed code request changes this screen; other failures are left to the base
		// class.
		if(requestCode == 111){
			verificationButton.setEnabled(true);
			verificationButton.setText(TextResolver.a(""));
			verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			if(countdownTimer != null){
				countdownTimer.cancel();
				countdownTimer = null;
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer so no tick posts to the handler after the activity is gone.
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	// 验证码倒计时
	public void startCountdown() {
		// Cancelling first keeps two timers from lowering countdown at once.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown < 1) {
					// The timer cancels itself from its own thread and leaves the field set; a
					// later cancel on the same Timer does nothing.
					countdownTimer.cancel();
					messageHandler.sendEmptyMessage(145);
				} else {
					messageHandler.sendEmptyMessage(144);
				}

			}
		}, 0, 1000);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
		        // In forced binding the back key is consumed, so the screen cannot be left that
		        // way.
		        if(boundSource == 2)
			        return true;
		        else
	                return super.onKeyDown(keyCode, event);
	        default:
	            return super.onKeyDown(keyCode, event);
	    }
	}
	
	

}
