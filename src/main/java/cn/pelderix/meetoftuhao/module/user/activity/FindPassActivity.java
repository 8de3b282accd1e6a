/*
 * Runs the first step of password recovery: the user enters a phone number, asks for a
 * verification code, then submits the number and the code. Tapping the send view checks the
 * number, sends the code request as task 123 and starts a one-second Timer. The timer's ticks post
 * messages 144 and 145 to a Handler that updates the send view, and the countdown field is shared
 * by the timer task and that handler. Results come back through onDataReceived and onError by task
 * id: 101 saves both inputs and opens ResetPassActivity, 110 fills the tips view, and 123 restores
 * the send view after an error or a nonzero response value.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.FeedbackBean;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import frame.prefs.PrefUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 找回密码
 *
 */
public class FindPassActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Seconds left before another code can be requested. It is set to 61 on each send, decremented
	 * by the timer task and read by the handler to label the send view.
	 */
	public int countdown;
	private EditText phoneNumberEdit;//手机号码输入框
	private EditText verificationCodeEdit;//验证码输入框
	private TextView sendCodeView;//发送验证码
	private TextView tipsView;//加载中，小提示
	private Button nextButton;//下一步
	/**
	 * Only one Timer is kept: startCountdown, onError and a failed code response each cancel it
	 * and clear it.
	 */
	public Timer countdownTimer = null;

	/**
	 * Built without a Looper, so it runs on the thread that constructs the activity. The timer
	 * task posts here because views may only be changed on that thread.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Tick while counting: shows the remaining seconds, or the final label once
				// countdown reaches 0.
				case 144:
					if( countdown > 0 )
					{
						sendCodeView.setText(TextResolver.resolve("") + countdown + TextResolver.resolve(""));
					}
					else
					{
						sendCodeView.setText(TextResolver.resolve(""));
					}
					break;
				// Countdown finished: re-enables the send view so another code can be requested.
				case 145:
					sendCodeView.setEnabled(true);
					sendCodeView.setText(TextResolver.resolve(""));

					break;
			}
		}
	};

	public void startCountdown()
	{
		// Cancelling any earlier timer keeps a second start from running two tasks that would
		// decrement countdown twice a second.
		if(countdownTimer!=null)
		{
			countdownTimer.cancel();
			countdownTimer = null;
		}

		countdownTimer = new Timer();
		// The first run is immediate, then one every 1000 ms. Starting from 61, the first tick
		// shows 60 and the tick at 60 s shows the 0 label. At 61 s countdown becomes -1, the timer
		// stops and message 145 re-enables the view.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run()
			{
				countdown--;
				if( countdown < 0 )
				{
					countdownTimer.cancel();
					handler.sendEmptyMessage(145);
				}
				else
				{
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_findpass);

		initViews();

		TopBarView top = new TopBarView(getSelf(), findViewById(R.id.yh_top));
		top.setLeftIconAndTitle(R.drawable.x_yh_top_back, TextResolver.resolve(""));
		top.leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadTips();
	}

	private void initViews(){
		phoneNumberEdit = (EditText) findViewById(R.id.yh_find_pass_phone_number_edt);
		verificationCodeEdit = (EditText) findViewById(R.id.yh_find_pass_verification_code_edt);
		sendCodeView = (TextView) findViewById(R.id.yh_find_pass_verification_code_tv);
		tipsView = (TextView) findViewById(R.id.yh_find_pass_tips_tv);
		nextButton = (Button) findViewById(R.id.yh_find_pass_next_btn);

		sendCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void loadTips(){
		// The result is handled as task 110 in onDataReceived.
		RequestFactory.buildPairIntTwoRequest(10, 5).execute(getSelf(), 110, TextResolver.resolve(""));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){

			case R.id.yh_find_pass_verification_code_tv://获取验证码
				String phoneStr = phoneNumberEdit.getText().toString();
				if (TextUtils.isEmpty(phoneStr)){
					showToast2(TextResolver.resolve(""));
				}else{

					// An empty number is caught first. A nonempty one must also pass
					// GeneralUtils.matchesSecondPattern before any request is sent.
					if(!GeneralUtils.matchesSecondPattern (phoneStr))
					{
						showToast2(TextResolver.resolve(""));
						return;
					}
					RequestFactory.buildPlainCodeRequest(phoneStr).executeSilent(getSelf(), 123);

					// The view is disabled before the timer starts, so it can't be tapped again
					// until message 145 or a failure re-enables it.
					countdown = 61;
					sendCodeView.setEnabled(false);
					startCountdown();
				}
				break;

			case R.id.yh_find_pass_next_btn://下一步

				// Both fields must be nonempty. The first empty one shows a toast and returns
				// before the loading dialog opens.
				String phoneNumStr = getTextValue(phoneNumberEdit);
				if (phoneNumStr.length() == 0){
					showToast2(TextResolver.resolve(""));
					return;
				}

				String verifyCodeStr = getTextValue(verificationCodeEdit);
				if (verifyCodeStr.length() == 0){
					showToast2(TextResolver.resolve(""));
					return;
				}
				showLoadingDialog(TextResolver.resolve(""));

				// Answered as task 101 in onDataReceived, which dismisses the dialog.
				RequestFactory.buildPairRequest(phoneNumStr, verifyCodeStr).execute(getSelf(), 101, TextResolver.resolve(""));
				break;
		}
	}

	@Override
	public void onError(int taskId){
		super.onError(taskId);
		switch (taskId){

			// A failed code request stops the countdown and restores the send view at once instead
			// of after 61 seconds.
			case 123:
				sendCodeView.setEnabled(true);		
				sendCodeView.setText(TextResolver.resolve(""));
				if(countdownTimer!=null)
				{
					countdownTimer.cancel();
					countdownTimer = null;
				}
				break;
		}
	}

	@Override
	public void onDataReceived(JSONObject json, int what, int taskid) {
		switch (taskid) {

			case 101:
				dismissLoadingDialog();
				// When what is 0, the current field values are saved to preferences before
				// ResetPassActivity starts. Otherwise the response's message string is shown.
				if (what == 0){
					PrefUtils.saveAppString(TextResolver.resolve(""), getTextValue(phoneNumberEdit));
					PrefUtils.saveAppString(TextResolver.resolve(""), getTextValue(verificationCodeEdit));
					startActivity2(ResetPassActivity.class);
				}else{
					showToast2(json.optString(TextResolver.resolve("")));
				}
				break;

			case 110:
				if (what == 0){
					 FeedbackBean bean = JsonBeanParser.parseUserExtra(json);
					// The tips text is replaced only when the parsed content is nonempty;
					// otherwise the layout's text stays.
					if (!TextUtils.isEmpty(bean.getContent())){
						tipsView.setText(bean.getContent());
					}
				}
				break;

			case 123:
				showToast2(json.optString(TextResolver.resolve("")));
				// The message is always shown. A nonzero int in the response also ends the
				// countdown early and re-enables the send view.
				if( json.optInt(TextResolver.resolve(""))!=0 )
				{
					if(countdownTimer!=null)
					{
						countdownTimer.cancel();
						countdownTimer = null;
					}
					sendCodeView.setEnabled(true);
					sendCodeView.setText(TextResolver.resolve(""));
				}
		}
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Returning true marks the key as handled after the screen closes.
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
