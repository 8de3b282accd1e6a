/*
 * A horizontal gift picker for a conversation. Each cell is a third of the screen wide and shows
 * the gift's name, image and price, and the selected cell gets a highlight box. Tapping a cell
 * moves the selection, redraws the list and sends message 12 with the tapped Goods to the handler
 * given at construction. setGifts swaps in a whole new list and redraws. The selection is a
 * position index, so it carries over to the new list.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.prefs.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

	private Handler handler;
	private List<Goods> gifts;

	// 被选中的
	private int selectedPos = 0;
	private int itemWidth;

	public GiftAdapter(Context context, Handler handler, ArrayList<Goods> gifts)

	{
		this.gifts = gifts;
		this.handler = handler;

		// Integer division sets the cell width, e.g. a 1080-pixel screen gives 360 per cell.
		itemWidth = MyApplication.deviceInfo.screenWidth / 3;
		
		Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + itemWidth);
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the gift's own id, not its position.
		return gifts.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final GiftViewHolder holder;

		// Views are inflated and looked up only when no recycled view is passed in; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {

			holder = new GiftViewHolder();

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.jm_conversation_gifts_item, null);

			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.conversation_gifts_item_rl);

			// Width is fixed at a third of the screen, and -1 is MATCH_PARENT for the height.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					itemWidth, -1);
			holder.container.setLayoutParams(layoutParams);

			holder.imageView = (SimpleDraweeView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_img);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
			
			holder.coinText = (TextView) convertView
					.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);

			convertView.setTag(holder);

		} else {

			holder = (GiftViewHolder) convertView.getTag();

		}

		final Goods goods = this.gifts.get(position);

		String priceUnit;
		String priceNum;

		// A nonzero primary price wins; otherwise the secondary price is shown with its own unit.
		// A primary price of 0 with a secondary price of 50 shows the formatted 50 with the second
		// unit.
		if (goods.getPrimaryPrice() != 0) {
			priceUnit = TextResolver.resolve("");

			priceNum = GeneralUtils.formatNumber(goods.getPrimaryPrice());

		} else {
			priceUnit = TextResolver.resolve("");
			priceNum = GeneralUtils.formatNumber(goods.getSecondaryPrice());
		}

		holder.nameText.setText(goods.getName());
		holder.coinText.setText(priceNum + priceUnit);

		// 被选中的定义不同
		if (selectedPos == position) {

			holder.container.setBackgroundResource(R.drawable.gift_select_box);
		
		} else {

			// Resetting to 0 clears a box that a recycled view may still carry from the position
			// it showed before.
			holder.container.setBackgroundResource(0);

		}

		holder.imageView.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(goods.getImageUrl())));

		// 注册监听
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				selectPosition(position);

				// The tapped Goods travels as the message's obj, with what set to 12.
				Message message = handler.obtainMessage(12,
						goods);
				message.sendToTarget();

			}
		});

		return convertView;

	}

	// 选择某个
	private void selectPosition(int position) {
		
		// Tapping the cell that is already selected skips the redraw, but the message is still
		// sent.
		if (position != this.selectedPos) {

			this.selectedPos = position;
			notifyDataSetChanged();
		}
	}

	public void setGifts(ArrayList<Goods> gifts) {
		this.gifts = gifts;

		notifyDataSetChanged();
	}

	static class GiftViewHolder {
		RelativeLayout container;
		SimpleDraweeView imageView;
		TextView nameText;
		TextView coinText;
	}

}
