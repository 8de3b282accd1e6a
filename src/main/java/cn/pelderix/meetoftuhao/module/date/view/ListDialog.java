/*
 * Presents a full-screen action list with up to two custom rows and a back row. Callers set the
 * row text and color through the setters and register one callback per row. ListClickListener runs
 * the tapped row's callback and then dismisses; the back row only dismisses.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

/**
 * Description：列表弹窗
 */

public class ListDialog extends Dialog {
    private View contentView;
    private Window window = null;
    private LinearLayout customLayout, custom2Layout, backLayout;
    private TextView customText, custom2Text, custom2StringText;
    private ListClickListener clickListener;
    private OnFirstClickListener firstListener;
    private OnSecondClickListener secondListener;

    public interface OnFirstClickListener {
        void onAction();
    }

    public interface OnSecondClickListener {
        void onAction();
    }

    public ListDialog(Context context, int style) {
        super(context, style);
        setCanceledOnTouchOutside(false);
        contentView = ((LayoutInflater) context.getSystemService(TextResolver.resolve("")))
                .inflate(R.layout.yh_date_listdialog, null);
        setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        clickListener = new ListClickListener();
        initViews();
    }

    void initViews() {
        customLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom_ly);
        // All three rows share one ListClickListener, which tells them apart by view id.
        customLayout.setOnClickListener(clickListener);
        custom2Layout = (LinearLayout) contentView.findViewById(R.id.date_listdialog_custom2_ly);
        custom2Layout.setOnClickListener(clickListener);
        customText = (TextView) contentView.findViewById(R.id.date_listdialog_custom_tx);
        custom2Text = (TextView) contentView.findViewById(R.id.date_listdialog_custom2_tx);
        custom2StringText = (TextView) contentView.findViewById(R.id.date_listdialog_stringcustom2_tx);
        backLayout = (LinearLayout) contentView.findViewById(R.id.date_listdialog__back_ly);
        backLayout.setOnClickListener(clickListener);
    }

    public void setCustomText(String custom) {
        this.customText.setText(custom);
    }

    public void setCustomTextColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        this.customText.setTextColor(Color.parseColor(color));
    }

    /**
     * Besides setting the text, this is the only place in this class that makes the second row and
     * its label visible.
     */
    public void setCustom2Text(String custom) {
        this.custom2Text.setText(custom);
        this.custom2Layout.setVisibility(View.VISIBLE);
        this.custom2StringText.setVisibility(View.VISIBLE);
    }

    public class ListClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.date_listdialog_custom_ly:
                    // The callback runs before dismiss. firstListener is called without a null
                    // check, so it must be registered before this row can be tapped.
                    firstListener.onAction();
                    dismiss();
                    break;
                case R.id.date_listdialog_custom2_ly:
                    // The same rule applies to secondListener: set it before this row can be
                    // tapped.
                    secondListener.onAction();
                    dismiss();
                    break;
                // The back row closes the dialog without calling either callback.
                case R.id.date_listdialog__back_ly:
                    dismiss();
                    break;
            }
        }
    }

    public void setFirstListener(OnFirstClickListener firstListener) {
        this.firstListener = firstListener;
    }

    public void setSecondListener(OnSecondClickListener secondListener) {
        this.secondListener = secondListener;
    }
}
