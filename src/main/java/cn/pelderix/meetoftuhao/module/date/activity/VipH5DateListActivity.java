/*
 * Hosts a VipCityDateFragment in the content container and needs a second back press to leave the
 * screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.VipCityDateFragment;

public class VipH5DateListActivity extends BaseActivity{
	private VipCityDateFragment fragment;
	private LinearLayout backLayout;
	/**
	 * Time of the last back press that showed the toast; because it starts at 0, the first press
	 * always shows it.
	 */
	private long lastBackPressTime2 = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_activity_viph5_date_list);
		initViews();
		initFragment();
	}
	
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button closes the screen at once, without the double-press check in
				// onBackPressed.
				VipH5DateListActivity.this.finish();
			}
		});
	}
	
	private void initFragment(){
		fragment  = VipCityDateFragment.newInstance(0);
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.vip_h5_date_list_content_rl, fragment);
		transaction.commitAllowingStateLoss();
	}


	@Override
	public void onBackPressed() {
		// A second press within 2000 ms leaves the screen; for example, presses 1500 ms apart
		// exit, while presses 2500 ms apart each show the toast again and restart the timer.
		if (System.currentTimeMillis() - lastBackPressTime2 > 2000) {
			lastBackPressTime2 = System.currentTimeMillis();
			showToast2(TextResolver.resolve(""));
		} else {
			super.onBackPressed();
		} 
	}
}
