/*
 * A grid adapter for mall brands. Each cell shows the brand's value. A tap stores a JumpMall of
 * type 2, built from the brand's value and key, in MyApplication and then starts
 * MallDetailActivity. The choice is passed through that shared static state rather than through
 * intent extras.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城 品牌
 */
public class BrandAdapter extends BaseAdapter {

	private Context context;
	private List<BrandItem> brands;

	public BrandAdapter(Context context, List<BrandItem> brands) {
		this.context = context;
		this.brands = brands;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are. Inflating with a null parent drops the layout_
		// attributes of the item's root.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_grid_item, null);
		}
		// Final so the click listener below captures the brand for this position.
		final BrandItem brand = brands.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.yh_mall_grid_item_tx);
		nameText.setText(brand.getValue());
		// The listener is replaced on every bind, so a recycled cell jumps to the brand it shows
		// now, not to the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pending jump is stored before the activity starts, so it is already set when
				// the launch happens.
				MyApplication.setPendingJumpMall(new JumpMall(2, brand.getValue(), Long.valueOf(brand.getKey())));
				ActivityLauncher.startActivity(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}
}
