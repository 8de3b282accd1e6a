/*
 * Makes a user name clickable. The span is drawn in the colour parsed from colorHex with no
 * underline, and a click stamps a class-wide time. If MyApplication.currentUser is null, the click
 * passes HomeActivity to ActivityLauncher.startActivityIfLoggedIn. If the id matches the current
 * user it opens MeHomeActivity; otherwise it stores the id as a long and opens OthersHomeActivity.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.prefs.PrefUtils;

/**
 * 点击别人用户名的响应事件
 */
public class UserLinkSpan extends ClickableSpan {

	public static long lastClickTime;
	private String userName;
	private String userId;
	private Context context;

	private String colorHex = TextResolver.resolve("");// 变色色号
	
	public UserLinkSpan(Context context, String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
		this.context = context;
	}

	@Override
	public void onClick(View arg0) {
		// 记录点击的时间点
		lastClickTime = System.currentTimeMillis();
		Intent it = new Intent();
		if(MyApplication.currentUser == null){
			ActivityLauncher.startActivityIfLoggedIn(context, HomeActivity.class);
		}else{
			// Compares strings. With a current id of 42, "42" matches and opens MeHomeActivity.
			// "042" does not match, so it opens OthersHomeActivity with the long 42 stored.
			if(userId.equals("" + MyApplication.currentUser.getUserId().longValue())){
				it.setClass(context, MeHomeActivity.class);
				context.startActivity(it);
			}else{
				PrefUtils.saveAppLong(TextResolver.resolve(""), Long.valueOf(userId));
				it.setClass(context, OthersHomeActivity.class);
				context.startActivity(it);
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Parsed on every redraw. Color.parseColor throws IllegalArgumentException if colorHex is
		// not a colour string it accepts.
		ds.setColor(Color.parseColor(colorHex)); // 设置链接文本的颜色
		ds.setUnderlineText(false); // 设置无下划线
	}

}
