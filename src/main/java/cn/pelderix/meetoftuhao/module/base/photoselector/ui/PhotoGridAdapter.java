/*
 * Supplies square photo cells for a grid: each row's PhotoModel is bound to a reused or new
 * PhotoItemView of itemSize by itemSize, its checked flag is shown as selection, and taps are
 * routed to the shared Handler.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.base.BaseListAdapter;
import frame.prefs.Logger;

import java.util.ArrayList;

/**
 * 功能描述: 视图模式适配器
 */
public class PhotoGridAdapter extends BaseListAdapter<PhotoModel> {

    /**
     * Applied only when a cell is first created, so reused cells keep the params they were built
     * with; after changing itemSize, only cells created after updateLayoutParams get the new size.
     */
    private AbsListView.LayoutParams layoutParams;  //项布局参数
    private Handler handler;                        //消息处理器
    private int itemSize;                           //项大小

    public PhotoGridAdapter(Context context, ArrayList<PhotoModel> items, Handler handler, int itemSize) {
        super(context, items);
        this.handler = handler;
        this.itemSize = itemSize;
        Logger.log(TextResolver.resolve(""), itemSize+"");
        updateLayoutParams();
    }

    /**
     * 更新参数
     */
    public void updateLayoutParams() {
        // Width and height both come from itemSize, so every new cell is square.
        layoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemView item;
        // Only a view that is already a PhotoItemView is reused; anything else is replaced by a
        // fresh cell with the current layout params.
        if (convertView != null && convertView instanceof PhotoItemView) {
            item = (PhotoItemView) convertView;
        } else {
            item = new PhotoItemView(context);
            item.setLayoutParams(layoutParams);
            convertView = item;
        }
        //视图项绑定数据，存在宽高
        item.bind(items.get(position),itemSize/2);
        item.setSelected(items.get(position).isChecked());
        // Called on every getView, so a reused cell is rewired to this adapter's handler after
        // bind has set its new model.
        item.setOnClick(handler);
        return convertView;
    }
}
