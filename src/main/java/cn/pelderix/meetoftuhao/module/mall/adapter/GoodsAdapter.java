/*
 * Lays goods out two per row: each list row binds the items at indexes 2·row and 2·row+1 of the
 * page list, and hides the right half when the second index is past the end. Both halves are sized
 * as squares of itemWidth, which is computed once from the screen width. Each half shows the
 * item's name, image, non-zero prices formatted by formatNumber, a gender corner mark and a tag
 * icon. Tapping a half's image or bottom area posts message 111 with that Goods object to the
 * Handler given at construction, so the owner of that handler decides what happens next. refresh()
 * clears every item's selected flag before redrawing.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.prefs.Logger;

import java.text.DecimalFormat;

@TargetApi(Build.VERSION_CODES.FROYO)
public class GoodsAdapter extends BasePageAdapter<Goods>
{

    /**
     * Used only to build the LayoutInflater for new rows.
     */
    private Context context5;
    /**
     * Receives a message with what 111 and the tapped Goods as obj for every item tap.
     */
    private Handler handler;
    /**
     * Width and height in pixels of each item's square image area.
     */
    private int itemWidth;

    public GoodsAdapter(Context context, PageList<Goods> pageList, Handler handler)
    {
        super(context, pageList);
        this.context5 = context;
        this.handler = handler;

        ScreenMetrics metrics = MyApplication.deviceInfo;
        // As an example, if dpToPx(24) returned 72, a 1080-pixel-wide screen would give 1080 / 2 −
        // 72 = 468.
        int offset = metrics.dpToPx(24);
        itemWidth = metrics.screenWidth / 2 - offset; // 一行显示2
        Logger.log("", TextResolver.decode("") + itemWidth);
    }

    @Override
    public int getCount()
    {
        // 如果页面item数量是单数,则多显示一行
        return (pageList.size() + 1) / 2;

    }

    @Override
    public Object getItem(int position)
    {
        // Returns the row position itself, not a Goods.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    class ViewHolder
    {
        LinearLayout leftLayout; // 左节点
        LinearLayout leftBottomLayout; // 左底部节点
        RelativeLayout leftRelativeLayout; // 左相对布局
        ImageView leftHornImage; // 左角标
        SimpleDraweeView leftImage; // 左图片
        ImageView leftTagImage; // 标签显示

        TextView leftNameText; // 左名称
        LinearLayout leftFcoinLayout; // 左爱豆
        TextView leftFcoinText; // 左爱豆
        LinearLayout leftCoinLayout; // 左游戏币
        TextView leftCoinText; // 左游戏币

        LinearLayout rightLayout; // 右节点
        LinearLayout rightBottomLayout; // 右底部节点
        RelativeLayout rightRelativeLayout; // 右相对布局
        ImageView rightHornImage; // 右角标
        SimpleDraweeView rightImage; // 右图片
        ImageView rightTagImage; // 标签显示

        TextView rightNameText; // 右名称
        LinearLayout rightFcoinLayout; // 右爱豆
        TextView rightFcoinText; // 右爱豆
        LinearLayout rightCoinLayout; // 右游戏币
        TextView rightCoinText; // 右游戏币
    }

    /**
     * 清除select标识
     *
     */
    public void clearSelection()
    {
        // Sets the selected flag to false on every item in the current page.
        for (Goods goods : pageList.getList())
        {
            goods.selected = false; // 未选中
        }
    }

    /*
     * This method will refresh the list
     */
    public void refresh()
    {
        // Selection is cleared before notifyDataSetChanged, so the redraw shows no item as
        // selected.
        clearSelection();
        this.notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public View getView(final int position, View convertView, ViewGroup group)
    {
        ViewHolder holder;
        // On a fresh row every left and right child view is looked up once and cached in the
        // holder; recycled rows reuse the holder from the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context5).inflate(R.layout.yh_mall_detail_item, null); // 初始化商品详情item布局
            holder.leftBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_bottom_ll);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_ly); // 左节点
            holder.leftRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.detail_item_left_rl);
            holder.leftHornImage = (ImageView) convertView.findViewById(R.id.detail_item_left_horn_img);
            holder.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_left_img);
            holder.leftTagImage = (ImageView) convertView.findViewById(R.id.detail_item_left_tag_img); // 标签显示
            holder.leftNameText = (TextView) convertView.findViewById(R.id.detail_item_left_name_text); // 名称

            holder.leftFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_fcoin_ly); // 爱豆
            holder.leftFcoinText = (TextView) convertView.findViewById(R.id.detail_item_left_fcoin_tx); // 爱豆数
            holder.leftCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_left_coin_ly); // 游戏币
            holder.leftCoinText = (TextView) convertView.findViewById(R.id.detail_item_left_coin_tx); // 游戏币数


            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_ly); // 右节点
            holder.rightBottomLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_bottom_ll);
            holder.rightRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.detail_item_right_rl);
            holder.rightHornImage = (ImageView) convertView.findViewById(R.id.detail_item_right_horn_img);
            holder.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.detail_item_right_img);
            holder.rightTagImage = (ImageView) convertView.findViewById(R.id.detail_item_right_tag_img); // 标签显示
            holder.rightNameText = (TextView) convertView.findViewById(R.id.detail_item_right_name_text);

            holder.rightFcoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_fcoin_ly); // 爱豆
            holder.rightFcoinText = (TextView) convertView.findViewById(R.id.detail_item_right_fcoin_tx); // 爱豆数
            holder.rightCoinLayout = (LinearLayout) convertView.findViewById(R.id.detail_item_right_coin_ly); // 游戏币
            holder.rightCoinText = (TextView) convertView.findViewById(R.id.detail_item_right_coin_tx); // 游戏币数


            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag(); //获取标签
        }
        // 左
        final Goods leftGoods = getPageItem(position * 2);
        // Both halves are sized on every bind, including when the right half ends up hidden; there
        // is always a left item, because position is below getCount() and so 2·position is below
        // the list size.
        holder.leftRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        holder.rightRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth)); //设置item
        holder.leftNameText.setText("" + leftGoods.getName());
        // Both price blocks are hidden first, and the checks below reveal only the non-zero ones,
        // so a recycled row shows no stale price.
        holder.leftCoinLayout.setVisibility(View.GONE); //设置是否看见
        holder.leftFcoinLayout.setVisibility(View.GONE);
        holder.leftImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(leftGoods.getImageUrl())));
        holder.leftBottomLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps on the bottom area and on the image both post the same message 111 carrying
                // the left item.
                handler.obtainMessage(111, leftGoods).sendToTarget();
            }
        });
        holder.leftImage.setOnClickListener(new View.OnClickListener()  //点击图标跳转
        {

            @Override
            public void onClick(View v)
            {
                handler.obtainMessage(111, leftGoods).sendToTarget(); //处理消息 跳转activity
            }
        });

        // Coin and fcoin prices are checked independently, so an item with both non-zero shows
        // both blocks.
        if (leftGoods.getCoinPrice() != 0) // 游戏币
        {
            holder.leftCoinLayout.setVisibility(View.VISIBLE);
            holder.leftCoinText.setText(formatNumber(leftGoods.getCoinPrice()) + TextResolver.decode("")); //显示
        }
        if (leftGoods.getFcoinPrice() != 0) // 爱豆
        {
            holder.leftFcoinLayout.setVisibility(View.VISIBLE);
            holder.leftFcoinText.setText(formatNumber(leftGoods.getFcoinPrice()) + TextResolver.decode("")); //显示
        }

        // 适用性别角标
        if (leftGoods.getMaleFlag() != 0 && leftGoods.getFemaleFlag() != 0) // 通用
        {
            // Setting both gender flags hides the mark, and one flag picks the matching icon. When
            // neither flag is set no branch runs, and the horn's visibility and image are left as
            // they were.
            holder.leftHornImage.setVisibility(View.GONE);
        }
        else if (leftGoods.getMaleFlag() != 0) // 男
        {
            holder.leftHornImage.setVisibility(View.VISIBLE);
            holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_man);
        }
        else if (leftGoods.getFemaleFlag() != 0) // 女
        {
            holder.leftHornImage.setVisibility(View.VISIBLE);
            holder.leftHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
        }

        // 标签显示
        if (leftGoods.getTag() != null)
        {

            // The tag image is made visible first; tag 1, any value outside 0–7, and a null tag
            // hide it again.
            holder.leftTagImage.setVisibility(View.VISIBLE); //礼物标签设置是否显示
            Logger.log(TextResolver.decode(""), TextResolver.decode(""));
            // The switch unboxes the Integer tag, which the null check above has already excluded.
            switch (leftGoods.getTag())
            {

                case 0 : // 已下架
                    Logger.log(TextResolver.decode(""), TextResolver.decode(""));
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_shelves); //设置图片
                    break;
                case 1 :
                    Logger.log(TextResolver.decode(""), TextResolver.decode(""));
                    holder.leftTagImage.setVisibility(View.GONE); //不显示
                    break;
                case 2 : // 爆店
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_detonation);
                    break;
                case 3 : // 火
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_hot);
                    break;
                case 4 : // 限时
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_limit);
                    break;
                case 5 : // 新
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_new);
                    break;
                case 6 : // 促销
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_promotion);
                    break;
                case 7 : // 绝版
                    holder.leftTagImage.setImageResource(R.drawable.goods_icon_out);
                    break;
                default :
                    holder.leftTagImage.setVisibility(View.GONE);
                    break;
            }
        }
        else
        {
            holder.leftTagImage.setVisibility(View.GONE); //没有就不显示
        }

        // 右Item
        int rightIndex = 0;
        // The right item sits one slot after the left; for example, row 2 uses indexes 4 and 5.
        rightIndex = position * 2 + 1; // 右边的序数要+1
        // With an odd count, the last row's right index equals the size; for example, 5 items put
        // index 5 in row 2, so that whole half is hidden.
        if (rightIndex >= pageList.size())
        {
            holder.rightLayout.setVisibility(View.GONE); //不可见
        }
        else
        {
            holder.rightLayout.setVisibility(View.VISIBLE); //可见
            // The right item is read straight from pageList by index, whereas the left item goes
            // through getPageItem.
            final Goods rightGoods = pageList.get(rightIndex);
            if (rightGoods.getTag() != null)
            {
                holder.rightTagImage.setVisibility(View.VISIBLE);
                switch (rightGoods.getTag())
                {

                    case 0 : // 已下架
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_shelves);
                        break;
                    case 1 :
                        holder.rightTagImage.setVisibility(View.GONE);
                        break;
                    case 2 : // 爆店
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_detonation);
                        break;
                    case 3 : // 火
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_hot);
                        break;
                    case 4 : // 限时
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_limit);
                        break;
                    case 5 : // 新
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_new);
                        break;
                    case 6 : // 促销
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_promotion);
                        break;
                    case 7 : // 绝版
                        holder.rightTagImage.setImageResource(R.drawable.goods_icon_out);
                        break;
                    default :
                        holder.rightTagImage.setVisibility(View.GONE);
                        break;
                }
            }
            else
            {
                holder.rightTagImage.setVisibility(View.GONE);
            }

            holder.rightNameText.setText(rightGoods.getName() + ""); //设置商品
            // The price reset and reveal match the left half's, so recycled rows show only the
            // current item's prices.
            holder.rightCoinLayout.setVisibility(View.GONE);
            holder.rightFcoinLayout.setVisibility(View.GONE);
            if (rightGoods.getCoinPrice() != 0) // 游戏币
            {
                holder.rightCoinLayout.setVisibility(View.VISIBLE);
                holder.rightCoinText.setText(formatNumber(rightGoods.getCoinPrice()) + TextResolver.decode(""));
            }
            if (rightGoods.getFcoinPrice() != 0) // 爱豆
            {
                holder.rightFcoinLayout.setVisibility(View.VISIBLE);
                holder.rightFcoinText.setText(formatNumber(rightGoods.getFcoinPrice()) + TextResolver.decode(""));
            }
            // 适用性别角标
            if (rightGoods.getMaleFlag() != 0 && rightGoods.getFemaleFlag() != 0)
            {
                holder.rightHornImage.setVisibility(View.GONE);
            }
            else if (rightGoods.getMaleFlag() != 0)
            {
                holder.rightHornImage.setVisibility(View.VISIBLE);
                holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_man);
            }
            else if (rightGoods.getFemaleFlag() != 0)
            {
                holder.rightHornImage.setVisibility(View.VISIBLE);
                holder.rightHornImage.setImageResource(R.drawable.icon_sex_mall_woman);
            }

            holder.rightBottomLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    handler.obtainMessage(111, rightGoods).sendToTarget(); // 商品
                }
            });
            holder.rightImage.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    handler.obtainMessage(111, rightGoods).sendToTarget();
                }
            });
            // The right image is loaded last, after its tap listeners have been rebound to
            // rightGoods.
            holder.rightImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(rightGoods.getImageUrl()))); //设置图片
        }
        return convertView;
    }

    /**
     * 数字格式化
     */
    public String formatNumber(double value)
    {
        // df formats values below 10000; df2 is built from its own decoded pattern.
        DecimalFormat df = new DecimalFormat(TextResolver.decode(""));
        DecimalFormat df2;
        df2 = new DecimalFormat(TextResolver.decode(""));
        // Values of 10000 and above are divided by 10000 and concatenated as a plain double before
        // the suffix, so 25000 gives "2.5" and 10000 gives "1.0". Smaller values go through df.
        if (value >= 10000)
        {
            return value / 10000 + TextResolver.decode("");
        }
        else
        {
            return df.format(value);
        }
    }

    @Override
    public String getRequestUrl()
    {
        // The request URL comes from the page list the adapter currently holds.
        return getPageList().requestUrl;
    }

    @Override
    public String getEmptyMessage()
    {
        return TextResolver.decode("");
    }

    @Override
    public String getItemKey(Goods item)
    {
        // Items are keyed by their id as text; a null id gives the string "null".
        return "" + item.getId();
    }

}
