/*
 * Holds posts being published, newest first, and starts each one's PublishTask at once on the
 * calling thread; only success removes a post.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;

import java.util.ArrayList;
import java.util.List;

public class PublishQueue {
	public static final String tag = TextResolver.resolve("");
	public static List<PublishStateBean> queue = new ArrayList<>();

	public static void enqueue(PublishStateBean bean) {
		queue.add(0, bean);
		new PublishTask(bean).run();
	}
}
