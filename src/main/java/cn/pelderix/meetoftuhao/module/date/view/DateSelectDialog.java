/*
 * Lists date strings supplied by the caller in a full-screen dialog and reports which entry was
 * tapped. The constructor stores the list, inflates and sizes the layout, and then initViews
 * attaches an adapter that reads that same list. Tapping a row closes the dialog and passes the
 * row's string and index to the listener, which is registered through setListener or the public
 * field.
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

/**
 * Description：日期选择
 */

public class DateSelectDialog extends Dialog {
    private View contentView;
    private ListView listView;
    private Window window = null;
    private LayoutInflater inflater;
    /**
     * Kept by reference and read by the adapter on every bind, so its size and order define the
     * rows.
     */
    private ArrayList<String> dates;
    public OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onSelected(String item,Integer position);
    }

    public DateSelectDialog(Context context, int style, ArrayList<String> dates) {
        super(context, style);
        this.dates = dates;
        setCanceledOnTouchOutside(false);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(TextResolver.resolve("")))
                .inflate(R.layout.yh_date_createdate_date, null);
        setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        initViews();
    }

    void initViews() {
        // Dialog.findViewById searches the content view, so this has to run after setContentView.
        listView = (ListView) findViewById(R.id.date_createdate_date_listview);
        DateAdapter adapter = new DateAdapter();
        listView.setAdapter(adapter);
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    class DateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int i) {
            return dates.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            DateItemHolder dateItemHolder;
            // Views are inflated and looked up once per row view. The holder is stored in the tag
            // so recycled views can skip those lookups.
            if (view == null) {
                view = inflater.inflate(R.layout.yh_date_createdate_time_item, null);
                dateItemHolder = new DateItemHolder();
                dateItemHolder.timeText = (TextView) view.findViewById(R.id.createdate_item_time_tx);
                dateItemHolder.clickLayout = (LinearLayout) view.findViewById(R.id.createdate_item_time_ly);
                dateItemHolder.topText = (TextView) view.findViewById(R.id.createdate_item_top_tx);
                view.setTag(dateItemHolder);
            } else {
                dateItemHolder = (DateItemHolder) view.getTag();
            }
            dateItemHolder.timeText.setText(dates.get(position));
            // Recycled views keep their old visibility, so both branches must set it. Only the
            // first row hides its top text.
            if (position == 0) {
                dateItemHolder.topText.setVisibility(View.GONE);
            } else {
                dateItemHolder.topText.setVisibility(View.VISIBLE);
            }
            // A new listener is bound on every call so that the captured position stays current
            // when a recycled view shows a different row.
            dateItemHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the callback runs. The listener must already be
                    // set, because it is called without a null check.
                    dismiss();
                    listener.onSelected(dates.get(position),position);
                }
            });
            return view;
        }

        public class DateItemHolder {
            public TextView timeText, topText;
            public LinearLayout clickLayout;
        }
    }
}
