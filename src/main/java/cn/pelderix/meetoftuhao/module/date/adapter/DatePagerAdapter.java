/*
 * Pager adapter with two modes chosen by the constructor. With fragments it acts as a normal
 * FragmentPagerAdapter. With themes it builds one image view per theme and skips the fragment
 * handling. Every overridden method checks whether themes is null to pick the mode. Tapping a
 * theme image posts message 34 with arg1 0, arg2 the position and the theme as obj.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/** 约会页的Fragment分页适配器，也用于列表中的主题推荐轮播 */
public class DatePagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private Context context;
	private Handler handler;
	private List<DateTheme> themes;

	public DatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public DatePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		super(null);
		this.context = context;
		this.handler = handler;
		this.themes = themes;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The themes list takes priority when it is set.
		return themes != null ? themes.size() : fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep the
		// existing ones.
		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position) {
		// In fragment mode the fragment's hashCode is the id, so a different fragment at the same
		// position gets a new tag instead of reusing the old one.
		return themes != null ? position : fragments.get(position).hashCode();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		if (themes == null)
			return super.instantiateItem(container, position);
		final DateTheme theme = themes.get(position);
		SimpleDraweeView image = new SimpleDraweeView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The URL goes through normalizeScheme before it is parsed.
		image.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(theme.getImageUrl())));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(34, 0, position, theme).sendToTarget();
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (themes == null)
			super.destroyItem(container, position, object);
		else
			container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return themes == null ? super.isViewFromObject(view, object) : view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Theme mode has no fragments, so this and the start and finish update hooks skip the base
		// class.
		if (themes == null)
			super.setPrimaryItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		if (themes == null)
			super.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (themes == null)
			super.finishUpdate(container);
	}
}
