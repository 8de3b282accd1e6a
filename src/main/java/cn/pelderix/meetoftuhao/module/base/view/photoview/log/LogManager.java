/*
 * Eagerly created singleton with a private constructor that passes each tag and message on to the
 * shared Logger.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.log;

import frame.prefs.Logger;

/**
 * 图片查看控件的日志入口
 */
public final class LogManager {

	private static final LogManager logger = new LogManager();

	private LogManager() {
	}

	public static LogManager getLogger() {
		return logger;
	}

	public void log(String tag, String msg) {
		Logger.log(tag, msg);
	}
}
