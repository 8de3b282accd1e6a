package cn.pelderix.meetoftuhao.module.pay.activity;

/**
 * 会员续费：续费套餐
 */
public class VipRenewActivity extends VipActivity {

	@Override
	protected int getLevelType() {
		// Level 2 loads renewal packages. The pay type stays 1, the same as a new membership.
		return 2;
	}
}
