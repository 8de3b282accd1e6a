/*
 * A grid adapter for mall specials. Each cell shows the special's name. A tap stores a JumpMall of
 * type 3, with the name and the label turned into a Long, in MyApplication and then starts
 * MallDetailActivity. The layout and the jump flow match BrandAdapter; only the type and the
 * fields read differ.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.SpecialGoods;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城 专题
 */
public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private List<SpecialGoods> specials;

	public SpecialAdapter(Context context, List<SpecialGoods> specials) {
		this.context = context;
		this.specials = specials;
	}

	@Override
	public int getCount() {
		return specials.size();
	}

	@Override
	public Object getItem(int position) {
		return specials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the recycled cell when there is one. The null parent at inflate means the
			// item root's layout_ attributes are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_grid_item, null);
		}
		// Final so the click listener keeps the special for this position.
		final SpecialGoods special = specials.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.yh_mall_grid_item_tx);
		nameText.setText(special.getName());
		// A fresh listener per bind keeps a recycled cell tied to the special it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.setPendingJumpMall(new JumpMall(3, special.getName(), Long.valueOf(special.getLabel())));
				ActivityLauncher.startActivity(context, MallDetailActivity.class);
			}
		});
		return convertView;
	}
}
