/*
 * Serves one DynamicDetailFragment2 per dynamic for a swipeable pager and tells each fragment its
 * own index.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicDetailFragment2;

import java.util.ArrayList;

/** 视频/图片动态详情左右翻页适配器，每页一个 DynamicDetailFragment2 */
public class DynamicDetailPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Dynamic> dynamics;

	public DynamicDetailPagerAdapter(FragmentActivity activity, ArrayList<Dynamic> dynamics) {
		super(activity.getSupportFragmentManager());
		this.dynamics = dynamics;
	}

	@Override
	public Fragment getItem(int position) {
		DynamicDetailFragment2 fragment = new DynamicDetailFragment2(dynamics.get(position));
		// The position is set right after construction, before the pager adds the fragment.
		fragment.setPosition(position);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null list yields no pages.
		return dynamics == null ? 0 : dynamics.size();
	}
}
