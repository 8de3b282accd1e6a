/*
 * Pages through a list of Dynamic items passed in the intent, starting at the index extra, which
 * defaults to 0. A video playing in VideoPreloader.currentVideoView is paused when another page is
 * selected and when the activity pauses. updateDynamic replaces an entry in the same list, and
 * setResultData, called on every key press, returns that list as the RESULT_OK result.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.feed.DynamicDetailPagerAdapter;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import java.util.ArrayList;

public class DynamicVideoPicDetailActivity extends BaseActivity {
	ViewPager pager;
	DynamicDetailPagerAdapter adapter;
	ArrayList<Dynamic> dynamics;
	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
	 

		pager = (ViewPager) findViewById(R.id.dynamic_detail_viewpage); 
		dynamics = (ArrayList<Dynamic>) getIntent().getSerializableExtra(TextResolver.a("")); 
		int index	= getIntent().getIntExtra(TextResolver.a(""), 0);
		// The adapter gets the same list object that updateDynamic changes and setResultData
		// returns.
		adapter = new DynamicDetailPagerAdapter(this, dynamics);
		pager.setAdapter(adapter);
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 滑到其他页面要停止上一个视频播放
				if(VideoPreloader.currentVideoView!=null && VideoPreloader.currentVideoView.isPlaying()){
					VideoPreloader.currentVideoView.pause();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
		});
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// 主页面跳其他页面要停止视频播放
		if(VideoPreloader.currentVideoView!=null && VideoPreloader.currentVideoView.isPlaying()){
			VideoPreloader.currentVideoView.pause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default key handling runs, so when back finishes the
		// activity it returns the latest list.
		setResultData();
		return super.onKeyDown(keyCode, event);
	}

	public void updateDynamic(int index, Dynamic dynamic) {
		// The index must be inside the list; set replaces the entry in place and does not notify
		// the adapter.
		dynamics.set(index, dynamic);
	}

	public void setResultData() {
		Intent intent = new Intent();
		intent.putExtra(TextResolver.a(""), dynamics);
		setResult(RESULT_OK, intent);
	}
}
