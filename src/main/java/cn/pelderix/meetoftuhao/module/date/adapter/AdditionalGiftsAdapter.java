/*
 * Shows gift goods as rows a third of the screen wide, each with name, image and a price in
 * diamonds or coins coloured by currency. The adapter keeps one selected position; tapping a row
 * toggles it, redraws the list to move the highlight box, and posts message 12 to the handler with
 * the new selection and the tapped goods.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.List;

import frame.prefs.Logger;

public class AdditionalGiftsAdapter extends BaseAdapter {
    private List<Goods> goods;
    /**
     * The value -1 means no row is selected; only one row can be selected at a time.
     */
    private int selectedPosition = -1;
    private Handler handler;
    private int itemWidth;

    public AdditionalGiftsAdapter(Context context, Handler handler, ArrayList<Goods> goods) {
        this.goods = goods;
        this.handler = handler;
        // each item takes a third of the screen width
        itemWidth = MyApplication.deviceInfo.screenWidth / 3;
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + itemWidth);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the goods record, not the position.
        return goods.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The width is set only when a row is first inflated; recycled views keep it from their
        // first bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(params);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_additional_gifts_item_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
            holder.coinText = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Goods good = goods.get(position);
        String coinText;
        String text;
        int color;
        // A non-zero diamond price wins; for example diamonds 0 and coins 50 shows the formatted
        // 50 followed by the coin unit in the coin colour.
        if (good.getDiamondNum() != 0.0) {
            coinText = TextResolver.resolve("");
            text = GeneralUtils.formatNumber(good.getDiamondNum());
            color = Color.parseColor(TextResolver.resolve(""));
        } else {
            coinText = TextResolver.resolve("");
            text = GeneralUtils.formatNumber(good.getCoinNum());
            color = Color.parseColor(TextResolver.resolve(""));
        }
        holder.nameText.setText(good.getName());
        holder.coinText.setTextColor(color);
        holder.coinText.setText(text + coinText);
        // The background is reset to 0 so that a recycled view does not keep a box from a
        // previously selected row.
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.gift_select_box);
        } else {
            holder.container.setBackgroundResource(0);
        }
        holder.image.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(good.getImageUrl())));
        // A new listener is made on each bind so that the captured position and goods match the
        // row now shown.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the selection, then report it to the handler
                AdditionalGiftsAdapter.this.setSelectedPosition(position == selectedPosition ? -1 : position);
                // The selection is read after the toggle: tapping selected row 2 sends -1, while
                // tapping row 3 sends 3, with the goods as obj either way.
                handler.obtainMessage(12, selectedPosition, 0, good).sendToTarget();
            }
        });
        return convertView;
    }

    /**
     * Redraws only when the value really changes, so it repaints the old and new highlight
     * together.
     */
    private void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's child views, found once at inflate time and reused through the view tag.
     */
    static class ViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        TextView nameText;
        TextView coinText;
    }
}
