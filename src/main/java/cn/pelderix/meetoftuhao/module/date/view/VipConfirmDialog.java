/*
 * A Dialog subclass whose constructor only passes the context and style to Dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 开通会员提示弹窗
 */
public class VipConfirmDialog extends Dialog {

	public VipConfirmDialog(Context context, int style) {
		super(context, style);
	}
}
