/*
 * Adapter base over an ArrayList held by reference; subclasses supply getView, and changes to the
 * list appear once notifyDataSetChanged is called.
 */
package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 以列表为数据的适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;

    public BaseListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the list asks for no positions.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }
}
