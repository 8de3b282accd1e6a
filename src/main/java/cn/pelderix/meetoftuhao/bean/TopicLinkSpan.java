/*
 * Makes a run of text clickable. updateDrawState paints it in the given colour with no underline.
 * onClick stamps a class-wide click time, then takes one of two paths. With a topic, it stores the
 * topic's id and name in app preferences and opens DynamicTopicActivity. With no topic and a
 * dynamic of type 5, it stores the dynamic's address as a long plus one more string and opens
 * DetailTestActivitiy.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;

import frame.prefs.PrefUtils;

/**
 * 点击话题响应事件
 */
public class TopicLinkSpan extends ClickableSpan {

	/**
	 * Static, so one timestamp is shared by every TopicLinkSpan instance. Each enabled click
	 * overwrites it, whether or not an activity is then opened.
	 */
	public static long lastClickTime;

	private Context context;
	private Dynamic dynamic;

	private int color;
	private Topics topic;
	private boolean disabled;// 为 true 时不响应点击事件
	
	public TopicLinkSpan(Context context, Dynamic dynamic, int color, Topics topic) {
		this.dynamic = dynamic;
		this.context = context;
		this.color = color;
		this.topic = topic;
		this.disabled = false;
	}

	@Override
	public void onClick(View arg0) {
		if(!disabled){
			// 记录点击的时间点
			lastClickTime = System.currentTimeMillis();
			Intent it = new Intent();
			if(topic != null){
				it.setClass(context, DynamicTopicActivity.class);
				PrefUtils.saveAppString(TextResolver.resolve(""), topic.getTopicId());
				PrefUtils.saveAppString(TextResolver.resolve(""), topic.getTopicName());
				context.startActivity(it);
			}else{
				switch(dynamic.getType()){
					case 5:
						//跳转到约会详情页面
						PrefUtils.saveAppLong(TextResolver.resolve(""), Long.valueOf(dynamic.getAddress()));
						PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
						it.setClass(context, DetailTestActivitiy.class);
						context.startActivity(it);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(color); // 设置链接文本的颜色
		ds.setUnderlineText(false); // 设置无下划线
	}

}
