/*
 * Serves one DynamicDetailFragment per dynamic in the list, and every page shares the same
 * Handler.
 */
package cn.pelderix.meetoftuhao.module.dynamic.feed;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicDetailFragment;

import java.util.ArrayList;

/** 动态详情左右翻页适配器，每页一个 DynamicDetailFragment */
public class DynamicAdapter2 extends FragmentStatePagerAdapter {
	private ArrayList<Dynamic> dynamics;
	private Handler handler;

	public DynamicAdapter2(FragmentActivity activity, ArrayList<Dynamic> dynamics, Handler handler) {
		super(activity.getSupportFragmentManager());
		this.dynamics = dynamics;
		this.handler = handler;
	}

	@Override
	public Fragment getItem(int position) {
		// Called when the pager needs a page it does not hold; the list must still contain that
		// position.
		return new DynamicDetailFragment(dynamics.get(position), handler);
	}

	@Override
	public int getCount() {
		return dynamics == null ? 0 : dynamics.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all existing
		// pages, which refreshAll relies on.
		return POSITION_NONE;
	}

	/** 重建所有页面 */
	public void refreshAll() {
		notifyDataSetChanged();
	}
}
