/*
 * Shows a full-screen set of date type options and reports the tapped one as a label and an
 * integer code. The constructor inflates the layout, initViews looks up each option view, and
 * setClickListeners routes all of them to one shared TypeClickListener. That listener turns the
 * view id into a fixed code, passes it to the callback set with setListener, and closes the
 * dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * Description：约会类型
 */

public class DateTypeDialog extends Dialog {
    private View contentView;
    private Window window = null;
    /**
     * Set only through setListener. Every option click calls it.
     */
    private OnDateTypeSelectedListener listener;
    private TypeClickListener clickListener;
    private TextView diningText, movieText, shoppingText, playText, ktvText,
            holidayText, adventureText, healthText, barText, showText, sportText, customText;


    public interface OnDateTypeSelectedListener {
        void onSelected(String type, Integer position);
    }

    public DateTypeDialog(Context context, int style) {
        super(context, style);
        setCanceledOnTouchOutside(false);
        contentView = ((LayoutInflater) context.getSystemService(TextResolver.resolve("")))
                .inflate(R.layout.yh_date_createdate_type, null);
        setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Must exist before setClickListeners runs. Otherwise each view would be given null and
        // clicks would do nothing.
        clickListener = new TypeClickListener();
        // initViews has to fill the fields first, because setClickListeners dereferences every one
        // of them.
        initViews();
        setClickListeners();
    }

    void initViews() {
        diningText = (TextView) contentView.findViewById(R.id.createdate_type_dining_tx);
        movieText = (TextView) contentView.findViewById(R.id.createdate_type_movie_tx);
        shoppingText = (TextView) contentView.findViewById(R.id.createdate_type_shopping_tx);
        playText = (TextView) contentView.findViewById(R.id.createdate_type_play_tx);
        ktvText = (TextView) contentView.findViewById(R.id.createdate_type_ktv_tx);
        holidayText = (TextView) contentView.findViewById(R.id.createdate_type_holiday_tx);
        adventureText = (TextView) contentView.findViewById(R.id.createdate_type_adventure_tx);
        healthText = (TextView) contentView.findViewById(R.id.createdate_type_health_tx);
        barText = (TextView) contentView.findViewById(R.id.createdate_type_bar_tx);
        showText = (TextView) contentView.findViewById(R.id.createdate_type_show_tx);
        sportText = (TextView) contentView.findViewById(R.id.createdate_type_sport_tx);
        customText = (TextView) contentView.findViewById(R.id.createdate_type_custom_tx);
    }

    private void setClickListeners() {
        diningText.setOnClickListener(clickListener);
        movieText.setOnClickListener(clickListener);
        shoppingText.setOnClickListener(clickListener);
        playText.setOnClickListener(clickListener);
        ktvText.setOnClickListener(clickListener);
        holidayText.setOnClickListener(clickListener);
        adventureText.setOnClickListener(clickListener);
        healthText.setOnClickListener(clickListener);
        barText.setOnClickListener(clickListener);
        showText.setOnClickListener(clickListener);
        sportText.setOnClickListener(clickListener);
        customText.setOnClickListener(clickListener);
    }

    public void setListener(OnDateTypeSelectedListener listener) {
        this.listener = listener;
    }

    public class TypeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The codes do not follow view order: dining 1, movie 2, ktv 3, sport 4, bar 6, show
            // 9, shopping 13, play 14, holiday 15, health 16, adventure 17, custom 0. Changing a
            // case changes what the callback receives for that option.
            switch (view.getId()) {
                case R.id.createdate_type_dining_tx:
                    // Here the callback runs before dismiss, the reverse of the order used in the
                    // date, time and pay type dialogs. It is called without a null check, so
                    // setListener must come before any tap.
                    listener.onSelected(TextResolver.resolve(""), 1);
                    dismiss();
                    break;
                case R.id.createdate_type_movie_tx:
                    listener.onSelected(TextResolver.resolve(""), 2);
                    dismiss();
                    break;
                case R.id.createdate_type_shopping_tx:
                    listener.onSelected(TextResolver.resolve(""), 13);
                    dismiss();
                    break;
                case R.id.createdate_type_play_tx:
                    listener.onSelected(TextResolver.resolve(""), 14);
                    dismiss();
                    break;
                case R.id.createdate_type_ktv_tx:
                    listener.onSelected(TextResolver.resolve(""), 3);
                    dismiss();
                    break;
                case R.id.createdate_type_holiday_tx:
                    listener.onSelected(TextResolver.resolve(""), 15);
                    dismiss();
                    break;
                case R.id.createdate_type_adventure_tx:
                    listener.onSelected(TextResolver.resolve(""), 17);
                    dismiss();
                    break;
                case R.id.createdate_type_health_tx:
                    listener.onSelected(TextResolver.resolve(""), 16);
                    dismiss();
                    break;
                case R.id.createdate_type_bar_tx:
                    listener.onSelected(TextResolver.resolve(""), 6);
                    dismiss();
                    break;
                case R.id.createdate_type_show_tx:
                    listener.onSelected(TextResolver.resolve(""), 9);
                    dismiss();
                    break;
                case R.id.createdate_type_sport_tx:
                    listener.onSelected(TextResolver.resolve(""), 4);
                    dismiss();
                    break;
                case R.id.createdate_type_custom_tx:
                    // Custom is the only option that reports 0. All the others report positive
                    // codes.
                    listener.onSelected(TextResolver.resolve(""), 0);
                    dismiss();
                    break;
            }
        }
    }
}
