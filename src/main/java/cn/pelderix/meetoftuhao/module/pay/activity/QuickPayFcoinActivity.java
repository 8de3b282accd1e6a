/*
 * A quick coin recharge. As soon as the packages load, it opens payment for the first one and
 * closes. With an empty list it stays on the list screen.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import java.util.List;

import cn.pelderix.meetoftuhao.bean.VipTag;

/**
 * 快捷充值金币：直接以首个金币套餐进入支付
 */
public class QuickPayFcoinActivity extends RechargeVoiceActivity {

	@Override
	protected void showTags(List<VipTag> tags) {
		super.showTags(tags);
		if (tags.size() > 0) {
			openPay(tags.get(0));
			finish();
		}
	}
}
