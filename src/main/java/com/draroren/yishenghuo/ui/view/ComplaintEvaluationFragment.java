/*
 * Reuses EvaluationFragment to rate how a complaint was handled, supplying only its own title and
 * the complaint rating endpoint.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;

/**
 * 投诉处理评价: 对订单投诉的处理结果评价; "order_number" 为订单号, 成功后结果码1996
 */
@SuppressLint("ValidFragment")
public class ComplaintEvaluationFragment extends EvaluationFragment {

	public ComplaintEvaluationFragment() {
	}

	public ComplaintEvaluationFragment(Activity activity) {
		super(activity);
	}

	@Override
	String title() {
		return "投诉评价";
	}

	@Override
	String url() {
		return "http://backend.example/app/index.php?s=/Jmobile/MerchantOrder/tspj";
	}
}
