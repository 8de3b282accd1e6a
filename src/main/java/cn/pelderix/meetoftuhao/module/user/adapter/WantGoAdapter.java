/*
 * Backs a list of WantGo entries, each drawn as a banner whose height comes from the screen width
 * so every row keeps a 710:300 shape. Rows reuse views through a ViewHolder. Each row loads its
 * image URL into a SimpleDraweeView after GeneralUtils.normalizeScheme, shows the title, and shows
 * the subtitle, which a fixed text replaces for two values. A row tap posts message 111 to the
 * supplied handler, so the owner decides what happens; setData swaps the backing vector and
 * refreshes.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

public class WantGoAdapter extends BaseAdapter {

    private Vector<WantGo> wantGos;
    private Context context;
    private Handler handler;
    private ScreenMetrics display;
    private int itemHeight;
    private int topMargin;

    public WantGoAdapter(Context context, Vector<WantGo> wantGos,Handler handler) {
        // A null vector becomes an empty one, so getCount returns 0 instead of failing.
        if (wantGos == null) {
            wantGos = new Vector<>();
        }
        this.context = context;
        this.wantGos = wantGos;
        this.handler = handler;
        display = MyApplication.deviceInfo;
        // Screen width minus toPx(20), scaled by 300/710, with the multiplication done first to
        // keep integer precision. For example, a width of 1080 with toPx(20) = 60 gives 1020 * 300
        // / 710 = 430.
        itemHeight = (display.width - display.toPx(20))*300/710;
        topMargin = display.toPx(10);
    }

    @Override
    public int getCount() {
        return wantGos.size();
    }

    @Override
    public Object getItem(int i) {
        return wantGos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids follow the current order, not the entries.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.want_go_item, null);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.wantgo_item_rl);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.wantgo_bg_img);
            holder.maxText = (TextView) view.findViewById(R.id.wantgo_max_tx);
            holder.minText = (TextView) view.findViewById(R.id.wantgo_min_tx);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WantGo wantGo = new WantGo();
        wantGo = wantGos.get(position);
        // Fresh params on every bind mean a recycled view that was once row 0 does not keep its
        // top margin.
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight);
        // Only the first row gets the extra top gap.
        if (position == 0) {
            pa.topMargin = topMargin;
        }
        holder.itemLayout.setLayoutParams(pa);
        holder.image.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(wantGo.getImageUrl())));
        holder.maxText.setText(wantGo.getTitle());
        String min;
        // When the subtitle equals either resolved value, a fixed resolved text is shown instead.
        if (TextUtils.equals(wantGo.getSubtitle(),TextResolver.resolve("")) || TextUtils.equals(wantGo.getSubtitle(),TextResolver.resolve(""))) {
            min = TextResolver.resolve("");
        } else {
            min = wantGo.getSubtitle();
        }
        holder.minText.setText(min);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arg1 is always 0 and arg2 carries the row position, which the handler has to
                // read to know which entry was tapped.
                Message msg = handler.obtainMessage(111, 0, position);
                msg.sendToTarget();
            }
        });
        return view;
    }

    public void setData(Vector<WantGo> wantGos) {
        // Unlike the constructor, this stores the vector exactly as given.
        this.wantGos = wantGos;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public RelativeLayout itemLayout;
        public SimpleDraweeView image;
        public TextView maxText;
        public TextView minText;
    }
}
