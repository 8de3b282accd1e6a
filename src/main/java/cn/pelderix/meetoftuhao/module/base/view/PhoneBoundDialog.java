/*
 * Holds one mutable static flag that any code may read or set; it starts false.
 */
package cn.pelderix.meetoftuhao.module.base.view;

/**
 * 绑定手机提示框；showing 表示提示框正在显示，推送处理期间据此暂缓弹出
 */
public class PhoneBoundDialog {

	public static boolean showing = false;
}
