/*
 * Shows a fixed list of four time options in a full-screen dialog and reports the tapped one.
 * initViews fills the list and attaches an adapter that binds each row and hides the top text on
 * the first row. A tap closes the dialog and passes the row's string and an index shifted down by
 * one.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：时间选择
 */

public class TimeSelectDialog extends Dialog {
    private View contentView;
    private Window window = null;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * Filled once in initViews with four entries. The adapter reads it for both the row count and
     * the row text.
     */
    private List<String> items;
    public OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        void onSelected(String time,Integer position);
    }

    public TimeSelectDialog(Context context, int style) {
        super(context, style);
        setCanceledOnTouchOutside(false);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(TextResolver.resolve("")))
                .inflate(R.layout.yh_date_createdate_time, null);
        setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        initViews();
    }

    void initViews() {
        // Runs after setContentView, so Dialog.findViewById can find the list in the content view.
        listView = (ListView) findViewById(R.id.date_createdate_time_item_listview);
        items = new ArrayList<>();
        items.add(TextResolver.resolve(""));
        items.add(TextResolver.resolve(""));
        items.add(TextResolver.resolve(""));
        items.add(TextResolver.resolve(""));
        TimeAdapter adapter = new TimeAdapter();
        listView.setAdapter(adapter);
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    class TimeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            TimeItemHolder timeItemHolder;
            // Views are inflated and looked up once per row view. Recycled views get their holder
            // back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.yh_date_createdate_time_item, null);
                timeItemHolder = new TimeItemHolder();
                timeItemHolder.timeText = (TextView) view.findViewById(R.id.createdate_item_time_tx);
                timeItemHolder.clickLayout = (LinearLayout) view.findViewById(R.id.createdate_item_time_ly);
                timeItemHolder.topText = (TextView) view.findViewById(R.id.createdate_item_top_tx);
                view.setTag(timeItemHolder);
            } else {
                timeItemHolder = (TimeItemHolder) view.getTag();
            }
            timeItemHolder.timeText.setText(items.get(position));
            // Recycled views need their visibility reset in both directions. Only row 0 hides its
            // top text.
            if (position == 0) {
                timeItemHolder.topText.setVisibility(View.GONE);
            } else {
                timeItemHolder.topText.setVisibility(View.VISIBLE);
            }
            // A new listener is bound on every call so that a recycled row reports the position it
            // shows now.
            timeItemHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Passes position - 1, so rows 0 to 3 report -1 to 2. The listener must be
                    // set, because it is called without a null check.
                    listener.onSelected(items.get(position),position-1);
                }
            });
            return view;
        }

        public class TimeItemHolder {
            public TextView timeText, topText;
            public LinearLayout clickLayout;
        }
    }
}
