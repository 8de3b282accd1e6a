/*
 * Builds a full-width gift display dialog and exposes its image, name and price views as public
 * fields for the caller to fill before showing it; the close button gets its text from
 * TextResolver, and a tap on it only dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 礼物展示弹窗
 */
public class GoodsDialog extends Dialog {
	private View contentView;
	public SimpleDraweeView goodsImage;
	public TextView goodsName, goodsPrice;

	public GoodsDialog(Context context, int style) {
		super(context, style);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_goods_dialog, null);
		setContentView(contentView);
		// Inflation with a null parent drops the root's layout size, so the window is sized here:
		// full width, with height wrapping the content.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		goodsImage = (SimpleDraweeView) contentView.findViewById(R.id.date_goods_dialog_img);
		goodsName = (TextView) contentView.findViewById(R.id.date_goods_dialog_name_tx);
		goodsPrice = (TextView) contentView.findViewById(R.id.date_goods_dialog_price_tx);
		Button closeButton = (Button) contentView.findViewById(R.id.date_goods_dialog_close_btn);
		closeButton.setText(TextResolver.resolve(""));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
