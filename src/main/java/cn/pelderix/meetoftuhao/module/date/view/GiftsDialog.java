/*
 * Sets up a gift picker dialog pinned to the bottom edge, around a horizontal list whose height is
 * a third of the screen width. Only views are found and sized in this class. The list, text views
 * and buttons are public and get no adapter or click handler here, so the caller fills and wires
 * them.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class GiftsDialog extends Dialog {
    private Context context;
    private View contentView;
    public HorizontalListView listView;
    private Window window = null;
    private LayoutInflater inflater;
    private ArrayList<Goods> gifts;
    public TextView rechargeText, balanceText;
    public Button giveButton, cancelButton;
    private int itemHeight;

    public GiftsDialog(Context context, int style, ArrayList<Goods> gifts) {
        super(context, style);
        this.context = context;
        this.gifts = gifts;
        // Unlike the other dialogs in this package, a tap outside the window closes this one.
        setCanceledOnTouchOutside(true);
        inflater = LayoutInflater.from(context);
        contentView = ((LayoutInflater) context.getSystemService(TextResolver.resolve("")))
                .inflate(R.layout.jm_gifts_dialog, null);

        setContentView(contentView);
        window = this.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // With full width and wrapped height, this pins the dialog as a strip along the bottom of
        // the screen.
        window.setGravity(Gravity.BOTTOM);
        initViews();
    }

    void initViews() {
        // Integer division: a screen 1080 pixels wide gives 360.
        itemHeight = MyApplication.deviceInfo.screenWidth /3;
        listView = (HorizontalListView) contentView.findViewById(R.id.jm_gifts_hlv);
        // The height is written straight into the existing layout params. This works because the
        // dialog has not been laid out yet, so the next layout pass picks it up.
        listView.getLayoutParams().height = itemHeight;
        rechargeText = (TextView) contentView.findViewById(R.id.jm_gifts_recharge_tx);
        balanceText = (TextView) contentView.findViewById(R.id.jm_gifts_balance_tx);
        giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
        cancelButton = (Button) contentView.findViewById(R.id.jm_gifts_cancle_btn);
    }
}
