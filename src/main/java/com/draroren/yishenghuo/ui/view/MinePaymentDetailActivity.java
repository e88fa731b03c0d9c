package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.draroren.yishenghuo.core.entity.UserEntity;

/**
 * 缴费详情: 业主的房屋和表号
 */
public class MinePaymentDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addFragment(new PaymentDetailFragment(this));
	}

	@SuppressLint("ValidFragment")
	public static class PaymentDetailFragment extends PropertyFormFragment {

		public PaymentDetailFragment() {
		}

		PaymentDetailFragment(Activity activity) {
			super(activity);
		}

		@Override
		protected void initScreen() {
			setTitle("缴费详情");
			UserEntity user = loadUserInfo(activity);
			infoView.setText("业主：" + user.getOwnerName() + "\n电话：" + user.getOwnerTel()
					+ "\n房屋：" + user.getBuildingName() + user.getUnitName() + user.getRoomName()
					+ "\n水表号：" + user.getWaterMeterNum() + "\n电表号：" + user.getElectricMeterNum()
					+ "\n燃气表号：" + user.getGasMeterNum());
			submitButton.setVisibility(View.GONE);
		}

		@Override
		protected void onSubmit() {
		}
	}
}
