/*
 * A grid adapter for mall garment categories. Each cell shows an icon and a label from a
 * MallActivity.GarmentItem. A tap stores a JumpMall of type 1, carrying the label and the
 * category, in MyApplication and then starts MallDetailActivity. It uses the same
 * yh_mall_grid_item layout as the brand and special adapters.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity.GarmentItem;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城 服饰分类
 */
public class GarmentAdapter extends BaseAdapter {

	private Context context;
	private List<GarmentItem> garments;

	public GarmentAdapter(Context context, List<GarmentItem> garments) {
		this.context = context;
		this.garments = garments;
	}

	@Override
	public int getCount() {
		return garments.size();
	}

	@Override
	public Object getItem(int position) {
		return garments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null parent at inflate time drops the layout_ attributes of the item root.
			// Otherwise a recycled cell is reused unchanged.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_grid_item, null);
		}
		final GarmentItem item = garments.get(position);
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.yh_mall_grid_item_img);
		TextView labelText = (TextView) convertView.findViewById(R.id.yh_mall_grid_item_tx);
		// Set visible on every bind. Of the three mall adapters that share this layout, only this
		// one fills the icon.
		iconImage.setVisibility(View.VISIBLE);
		iconImage.setImageResource(item.iconRes);
		labelText.setText(item.label);
		// Rebound each time so a recycled cell carries the current item's label and category.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 marks a garment category here. The brand adapter uses 2 and the special
				// adapter uses 3.
				MyApplication.setPendingJumpMall(new JumpMall(1, item.label, Long.valueOf(item.category)));
				ActivityLauncher.startActivity(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}
}
