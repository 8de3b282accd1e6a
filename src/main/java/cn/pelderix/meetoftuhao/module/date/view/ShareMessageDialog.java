/*
 * Shows a full-width share dialog with an image, a content text, an extra view, a message input,
 * and cancel and confirm buttons. The buttons and input are public and get no listeners here, so
 * the caller wires the actions and reads the typed message.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 分享邀请消息弹窗，按钮事件由调用方设置
 */
public class ShareMessageDialog extends Dialog {
	private View contentView;
	public Button cancelButton, confirmButton;
	public View extraView;
	public EditText messageEdit;

	public ShareMessageDialog(Context context, int style, String imageUrl, String content) {
		super(context, style);
		contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_share_message_dialog, null);
		setContentView(contentView);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_msg_img);
		// A null imageUrl leaves the image view empty; any other URL passes through
		// GeneralUtils.normalizeScheme before parsing.
		if (imageUrl != null)
			image.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(imageUrl)));
		((TextView) contentView.findViewById(R.id.yh_invite_share_msg_content_tx)).setText(content);
		// Kept as a plain View so the caller can show or hide it.
		extraView = contentView.findViewById(R.id.yh_invite_share_msg_extra_tx);
		messageEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_edit);
		cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);
	}
}
