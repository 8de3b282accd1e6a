/*
 * Adapter for a list of sign log entries. Each cell shows its day number, position plus one, with
 * a colour and background chosen from the entry's type and signed flag. The anySigned field lasts
 * across getView calls. Because of it, an unsigned cell drawn after any signed cell looks
 * different from one drawn before. A click on a signed entry of type 0 posts message 442, with the
 * position and the entry, to the handler.
 */
package cn.pelderix.meetoftuhao.module.find.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

/**
 *
 * 处理签到以及显示。
 */
public class SignLogAdapter extends BaseAdapter {
	public int viewMode = 1;
	/**
	 * 是否签过到
	 */
	private boolean anySigned = false;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 签到记录
	 */
	private Vector<SignLog> signLogs;
	/**
	 * 处理签到请求的Handler。
	 */
	private Handler handler;

	/**
	 * For example, on a screen 1080px wide with density 3, 20dp is 60px, and integer division
	 * gives (1080 − 60) / 3 / 2 = 170.
	 */
	private int columnWidth;
	/**
	 *
	 * 创建签到列表Adapter
	 * @param context
	 * @param handler 处理签到请求的Handler
	 * @param signLogs 签到列表
	 */
	public SignLogAdapter(Context context,Handler handler, Vector<SignLog> signLogs){
		// A null list becomes an empty Vector, so getCount returns 0 instead of failing.
		if (signLogs == null)
			signLogs = new Vector<SignLog>();
		this.context = context;
		this.signLogs = signLogs;
		this.handler = handler;
		int dip = dipToPx(context, 20);
		// The context is cast to Activity, so the adapter must be created with an Activity.
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();// 得到屏幕的宽度

		columnWidth = (display.getWidth() - dip)/3/2;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and caches child views only for a new cell; recycled cells reuse the holder
		// stored in the tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_find_sign_item, null);
			viewHolder.kindImage = (ImageView) convertView.findViewById(R.id.find_sign_kind_img);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.find_sign_date_tx);
			viewHolder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.find_sign_background_rl);
			viewHolder.missLayout = (RelativeLayout) convertView.findViewById(R.id.find_sign_miss_rl);
			viewHolder.missText = (TextView) convertView.findViewById(R.id.find_sign_miss_tx);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SignLog signLog = signLogs.get(position);
		viewHolder.dateText.setText(position+1 + "");
		// Type 1 entries always get the red background and resolved text colour, signed or not;
		// being signed only sets anySigned.
		if (signLog.getType() == 1) {
			if (signLog.isSigned()) { //已签到
				anySigned = true;
			}
			viewHolder.dateText.setVisibility(View.VISIBLE);
			viewHolder.dateText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			viewHolder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_red);
		}else {
			if(signLog.isSigned()){ //已签到
				anySigned = true;
				viewHolder.dateText.setVisibility(View.VISIBLE);
				viewHolder.dateText.setTextColor(context.getResources().getColor(R.color.subject_color));
				viewHolder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
			}else { //未签到
				// An unsigned type 0 cell bound after any signed cell keeps its date on white.
				// Before that, its date is hidden and the miss layout shows the day number
				// instead.
				if (anySigned){
					viewHolder.dateText.setVisibility(View.VISIBLE);
					viewHolder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
				}else {
					viewHolder.dateText.setVisibility(View.GONE);
					viewHolder.backgroundLayout.setBackgroundResource(R.drawable.yh_find_sign_item_white);
					viewHolder.missLayout.setVisibility(View.VISIBLE);
					viewHolder.missText.setText(position+1 + "");
				}
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only signed entries of type 0 post a message: arg1 is 0, arg2 the position and
				// obj the entry.
				if (signLog.getType() == 0) {
					if (signLog.isSigned()) {
						handler.obtainMessage(442, 0, position,
								signLog).sendToTarget();
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Swaps in the new list and asks the view to redraw, unlike the constructor, which also turns
	 * null into an empty list.
	 */
	public void setSignLogs(Vector<SignLog> signLogs)
	{
		this.signLogs = signLogs;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return signLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return signLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		public ImageView kindImage;
		public TextView dateText;
		public RelativeLayout backgroundLayout;
		public RelativeLayout missLayout;
		public TextView missText;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 20dp at density 1.5 gives 30.5,
	 * which becomes 30.
	 */
	public int dipToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
