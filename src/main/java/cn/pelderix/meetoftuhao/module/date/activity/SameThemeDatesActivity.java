/*
 * Shows the dates that share one theme and lets the user narrow them by sex through a panel that
 * slides down from the top. The theme comes from the launching intent. onCreate reads the stored
 * sex filter and puts a SameThemeDateFragment into the content container. initTopBar wires the
 * title bar and, through initViews, restores the radio selection and builds both slide animations.
 * The floatShowing flag ties the panel to the title bar: while it is true, the finish text
 * replaces the filter icon, and back or the left button only closes the panel. Pressing finish
 * saves the checked sex to preferences and then posts message 30, whose handler applies the stored
 * value to the fragment.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView3;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.SameThemeDateFragment;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.prefs.PrefUtils;

public class SameThemeDatesActivity extends BaseActivity{

	/** 布局容器视图 */
	private RelativeLayout overflowLayout; // 浮动主布局
	
	/**
	 * Both animations are built once in initAnimations and reused on selectLayout for every open
	 * and close.
	 */
	private Animation showAnimation;
	private Animation hideAnimation;
	/**
	 * Full-screen backdrop behind the panel; a tap on it closes the panel.
	 */
	private RelativeLayout overflowBgLayout;

	private LinearLayout selectLayout; // 筛选性别按钮布局
	
	/**
	 * The sex codes used in this class are 2 for all, 1 for male and 0 for female, matching the
	 * three radio buttons below.
	 */
	private RadioGroup sexGroup;
	private RadioButton allRadio;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	
	/** 单个Fragment */
	private SameThemeDateFragment dateFragment;
	
	private PushListDateAdapter adapter;
	private PageList<AppointmentMessage> dates;
	private TopBarView3 titleBar;

	private String themeId;

	private FragmentTransaction transaction;
	
	/**
	 * Runs on the thread that created the activity, so a message posted from the click listener is
	 * handled only after that click returns. Message 11 carries a User in obj; message 30 carries
	 * nothing and reads the filter back from preferences.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11: // 进入用户主页
				User user = (User) msg.obj;
				long uid = user.getUserId();
				// Choosing your own id opens the own-profile screen; any other id is first stored
				// in preferences so the other-user screen can read it, and then that screen is
				// started.
				if (uid == MyApplication.getCurrentUserId()) {
					startActivity2(MeHomeActivity.class);
				} else {
					// 保存要查看的用户ID
					PrefUtils.saveAppLong(TextResolver.resolve(""), uid);
					startActivity2(OthersHomeActivity.class);
				}
				break;
			
			case 30: // 性别筛选已保存，重新加载列表
				// Reads back the value saveSexSelection has just written, or 2 (all) when nothing
				// is stored.
				int currentSex = PrefUtils.readAppInt(sexPrefKey, 2);
				if (dateFragment == null) {
					setupDateList(2);
				} else {
					if (dateFragment != null) {
						// An existing fragment is kept; it gets the new filter and then has
						// completeRefresh called on its refresh view instead of being rebuilt.
						dateFragment.setSex(currentSex);
						dateFragment.refreshView.completeRefresh();
					}
				}
				break;
			}
		}
	};
	
	/** 浮动面板是否正在显示 */
	private boolean floatShowing = false;

	/**
	 * Preference key shared by onCreate, restoreSexSelection, saveSexSelection and message 30, so
	 * all of them read and write the same stored filter.
	 */
	private String sexPrefKey = TextResolver.resolve("");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dates_same_theme);
		// getStringExtra returns null when the extra is absent; the id is appended to the adapter
		// and fragment tags and is also passed to the fragment.
		themeId = getIntent().getStringExtra(TextResolver.resolve(""));
		// initTopBar also calls initViews, so the panel views, the radio selection and the
		// animations are all ready before the fragment is added.
		initTopBar();
		int currentSex = PrefUtils.readAppInt(sexPrefKey, 2);
		setupDateList(currentSex);
	}

	private void setupDateList(int sex) {
		// Each call builds a new page list, adapter and fragment, and replace() drops whatever
		// fragment was in the container before.
		dates = new PageList<AppointmentMessage>();
		adapter = new PushListDateAdapter(getSelf(), dates, TextResolver.resolve("") + themeId);
		dateFragment = new SameThemeDateFragment(adapter, TextResolver.resolve("") + themeId, themeId,sex);
		
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.date_sameTheme_cont_rl, dateFragment);
		transaction.commit();//更换显示的Fragment  
	}
	
	void initTopBar() {
		titleBar = new TopBarView3(getSelf(), findViewById(R.id.yh_top));
		titleBar.titleText.setText(TextResolver.resolve(""));
		titleBar.titleText.setVisibility(View.VISIBLE);
		titleBar.rightLayout.setVisibility(View.GONE);
		titleBar.backImage.setVisibility(View.VISIBLE);
		titleBar.leftLayout.setVisibility(View.VISIBLE);
		titleBar.createDateImage.setVisibility(View.VISIBLE);
		titleBar.createDateImage.setImageResource(R.drawable.btn_bar_icon_default_normal);
		titleBar.finishText.setText(TextResolver.resolve(""));

		// clickListener is a field initialised with the instance, so it is already set when
		// onCreate reaches this line, even though it is declared further down.
		titleBar.leftLayout.setOnClickListener(clickListener);
		titleBar.createDateImage.setOnClickListener(clickListener);
		titleBar.finishText.setOnClickListener(clickListener);
		
		initViews();
	}
	
	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		boolean flag = false;
		// While the panel is open, back only closes it and flag stays false; otherwise the base
		// class decides.
		if (floatShowing) {
			dismissFloat(selectLayout);
		} else {
			flag = super.handleBackKey(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * 初始化视图对象
	 */
	private void initViews() {
		// 浮动面板布局
		overflowLayout = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_rl);
		overflowBgLayout = (RelativeLayout) findViewById(R.id.same_theme_overflow_float_bg_rl);
		
		selectLayout = (LinearLayout) findViewById(R.id.same_theme_select_ll);

		sexGroup = (RadioGroup) findViewById(R.id.same_theme_float_sex_rg);
		allRadio = (RadioButton) findViewById(R.id.same_theme_float_sex_all_rb);
		maleRadio = (RadioButton) findViewById(R.id.same_theme_float_sex_male_rb);
		femaleRadio = (RadioButton) findViewById(R.id.same_theme_float_sex_female_rb);
		
		restoreSexSelection();

		// 点击背景关闭浮动面板
		overflowBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (floatShowing) {
					dismissFloat(selectLayout);
				}
			}
		});
		
		// 阻止点击穿透到背景层
		selectLayout.setOnClickListener(null);

		initAnimations();
	}
	
	 /** 
     * 初始化动画 
     */  
    private void initAnimations() {  
    	// Slides from one parent height above the final position (y from -1.0 to 0.0) down into
    	// place over 200 ms.
    	showAnimation = new TranslateAnimation(  // 显示动画
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,  
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);  
    	showAnimation.setDuration(200);  
  
        // Reverse slide, from 0.0 up to -1.0 of the parent height, over 150 ms.
        hideAnimation = new TranslateAnimation(  // 隐藏动画
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,  
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);  
        hideAnimation.setDuration(150);  
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The overlay is hidden only after the slide finishes, so the panel stays visible
				// while it moves out; showFloat makes the overlay visible again before it starts
				// its own slide.
				overflowLayout.setVisibility(View.GONE);
			}
        });
    } 
	
    /**
     * 点击按钮
     */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_main_cratedate_img: //弹出筛选面板
				if (!floatShowing) {
					showFloat(selectLayout);
				} 
				break;
			case R.id.top_main_left_ll:
				if (floatShowing) {
					dismissFloat(selectLayout);
				} else {
					finish();
				}
				break;
				case R.id.top_main_finish_tx: //完成
					if (floatShowing) {
						dismissFloat(selectLayout);
						saveSexSelection(); // 先保存选择的性别，再重新加载
						// The message is queued rather than handled inline, so the list reload
						// runs after this click returns and after the hide animation has started.
						handler.obtainMessage(30).sendToTarget();
					}
					break;
				}
		}
	};
	
	/**
	 * 显示浮动面板
	 */
	void showFloat(View layout) {
		// Swaps the filter icon for the finish text, so the filter is applied only through the
		// finish button; dismissFloat swaps them back.
		floatShowing = true;
		titleBar.finishText.setVisibility(View.VISIBLE);
		titleBar.createDateImage.setVisibility(View.GONE);
		overflowLayout.setVisibility(View.VISIBLE);
		layout.startAnimation(showAnimation);
	}
	
	/**
	 * 关闭浮动面板
	 */
	public void dismissFloat(View layout) {
		floatShowing = false;
		titleBar.finishText.setVisibility(View.GONE);
		titleBar.createDateImage.setVisibility(View.VISIBLE);
		// Only clears the flag and starts the slide; the overlay itself is hidden by the end
		// listener of the hide animation.
		layout.startAnimation(hideAnimation);
	}
	
	/**
	 * Fallback used by saveSexSelection when no radio button is checked.
	 */
	private int defaultSex = 2;
	/**
	 * 初始化性别选择
	 */
	private void restoreSexSelection() {
		// Any stored value other than 2 or 1 checks the female button, so an unexpected value such
		// as 5 shows as female.
		int currentSex = PrefUtils.readAppInt(sexPrefKey, 2);
		if (currentSex == 2) {
			allRadio.setChecked(true);
		} else if (currentSex == 1) {
			maleRadio.setChecked(true);
		} else {
			femaleRadio.setChecked(true);
		}
	}

	/**
	 * 保存选择的性别
	 */
	public void saveSexSelection() {
		// 先从用户界面拿数据
		int currentSex = defaultSex;
		// Maps the checked button back to its code; getCheckedRadioButtonId returns -1 when no
		// button is checked, which leaves defaultSex (2).
		switch (sexGroup.getCheckedRadioButtonId()) {
			case R.id.same_theme_float_sex_all_rb:
				currentSex = 2;
				break;
			case R.id.same_theme_float_sex_male_rb:
				currentSex = 1;
				break;
			case R.id.same_theme_float_sex_female_rb:
				currentSex = 0;
				break;
		}
		
		// 保存偏好设置
		PrefUtils.saveAppInt(sexPrefKey, currentSex);
	}
}
