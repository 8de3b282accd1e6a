/*
 * An adapter for the list of members who received phone credit. Each row shows two texts from a
 * PhoneBillName and its number with a resolved suffix. It uses a ViewHolder kept in the row's tag
 * to avoid repeated findViewById calls.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * 已领取话费的会员滚动列表
 */
public class VipPhoneAdapter extends BaseAdapter {

	private Context context;
	private List<PhoneBillName> phoneList;
	private Handler handler;

	public VipPhoneAdapter(Context context, List<PhoneBillName> phoneList, Handler handler) {
		this.context = context;
		this.phoneList = phoneList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return phoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return phoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new holder is made only when a row is inflated and is stored as its tag. Recycled rows
		// read it back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_pay_vip_phone_item, null);
			holder.phoneText = (TextView) convertView.findViewById(R.id.yh_pay_vip_phone_item_phone_tx);
			holder.nameText = (TextView) convertView.findViewById(R.id.yh_pay_vip_phone_item_name_tx);
			holder.amountText = (TextView) convertView.findViewById(R.id.yh_pay_vip_phone_item_amount_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row shows no text left from its previous
		// item.
		PhoneBillName item = phoneList.get(position);
		holder.phoneText.setText(item.getFirstText());
		holder.nameText.setText(item.getSecondText());
		// The number is joined to a resolved suffix to make the shown text.
		holder.amountText.setText(item.getNumber() + TextResolver.resolve(""));
		return convertView;
	}

	/**
	 * Holds the three text views of one row between binds.
	 */
	class ViewHolder {
		TextView phoneText;
		TextView nameText;
		TextView amountText;
	}
}
