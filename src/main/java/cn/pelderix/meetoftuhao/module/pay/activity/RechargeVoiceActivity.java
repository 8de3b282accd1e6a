/*
 * Runs the VipActivity flow with level type 3 and pay type 2.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

/**
 * 金币充值：金币套餐，与开通会员同一流程
 */
public class RechargeVoiceActivity extends VipActivity {

	@Override
	protected int getLevelType() {
		return 3;
	}

	@Override
	protected int getPayType() {
		return 2;
	}
}
