/*
 * Lets the user pick one of three payment options in a full-screen dialog, which acts as the click
 * listener for all three option views. Each tap closes the dialog first and then passes a label
 * and a code to the listener, if one is set.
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
 * Description：付款方式
 */

public class PayTypeDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    private Window window = null;
    private LayoutInflater inflater;
    /**
     * Public, so it can be set directly or through setListener. It may stay null, and onClick
     * allows for that.
     */
    public OnPayTypeSelectedListener listener;
    private TextView aaText, meText, youText;

    public interface OnPayTypeSelectedListener {
        void onSelected(String type,Integer position);
    }

    public PayTypeDialog(Context context, int style) {
        super(context, style);
        setCanceledOnTouchOutside(false);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(TextResolver.resolve("")))
                .inflate(R.layout.yh_date_createdate_pay_type, null);
        setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        initViews();
    }

    private void initViews() {
        // Dialog.findViewById needs the content view, which is why the constructor calls this only
        // after setContentView.
        aaText = (TextView)findViewById(R.id.createdate_pay_type_aa_tx);
        meText = (TextView)findViewById(R.id.createdate_pay_type_me_tx);
        youText = (TextView)findViewById(R.id.createdate_pay_type_you_tx);
        aaText.setOnClickListener(this);
        meText.setOnClickListener(this);
        youText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The codes are me 0, you 1 and aa 2, no matter what order initViews sets the views up in.
        switch (view.getId()) {
            case R.id.createdate_pay_type_me_tx:
                dismiss();
                // Because of the null check, a tap with no listener just closes the dialog.
                if (listener != null)
                    listener.onSelected(TextResolver.resolve(""),0);
                break;
            case R.id.createdate_pay_type_you_tx:
                dismiss();
                if (listener != null)
                    listener.onSelected(TextResolver.resolve(""),1);
                break;
            case R.id.createdate_pay_type_aa_tx:
                dismiss();
                if (listener != null)
                    listener.onSelected(TextResolver.resolve(""),2);
                break;
            default:
                break;
        }
    }

    public void setListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
    }
}
