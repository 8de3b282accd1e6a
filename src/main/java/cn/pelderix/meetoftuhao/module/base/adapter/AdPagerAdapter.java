/*
 * Pager adapter for the home ad carousel. Each page is a new center-cropped image view built from
 * the ad at that position. Tapping a page posts message 33, with that ad as obj, to the supplied
 * handler.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.bean.Ad;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 首页广告轮播适配器，点击广告向handler发送 33
 */
public class AdPagerAdapter extends PagerAdapter {

	private Context context;
	private Handler handler;
	private List<Ad> ads;

	public AdPagerAdapter(Context context, Handler handler, List<Ad> ads) {
		this.context = context;
		this.handler = handler;
		this.ads = ads;
	}

	@Override
	public int getCount() {
		// A null list reports zero pages, so the pager creates no items.
		return ads == null ? 0 : ads.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object that instantiateItem returns is the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ad ad = ads.get(position);
		SimpleDraweeView image = new SimpleDraweeView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null or empty image URL leaves the view blank instead of being parsed.
		if (!TextUtils.isEmpty(ad.getImageUrl())) {
			image.setImageURI(Uri.parse(ad.getImageUrl()));
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(33, ad).sendToTarget();
			}
		});
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast holds because instantiateItem returns the view it added.
		container.removeView((View) object);
	}
}
