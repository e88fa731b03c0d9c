/*
 * Shows one property-fee bill and lets the user pay it through Alipay or WeChat, or call the
 * property office. Setup runs in a fixed order from onActivityCreated: the launching intent's
 * extras are read into fields, the views are found and filled from those fields and the stored
 * user info, and then click handling is attached. onClick builds a per-order payment URL from the
 * user id, order number and global token, and hands it to the base class payment helpers. When the
 * base class reports success through onPaySuccess, the fragment opens the success screen and
 * closes its host.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.utils.DateFormatUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.Date;

/**
 * 物业缴费——缴费页面
 */
@SuppressLint("ValidFragment")
public class PropertyExpensesPayFragment extends BaseFragment {
    //账单号码
    private TextView orderNumberView;
    //金额
    private TextView moneyView;
    //4个控件 住户姓名 号楼 单元 房号
    private TextView ownerNameView, banView, cellView, roomView;
    //paybtn和phonebtn
    private LinearLayout alipayBtn, weixinPayBtn, callBtn,wuyeCallLayout;
    //暂无物业电话
    private TextView noWuyeTelView;
    //起始时间View
    private TextView startTimeView;
    //起始时间
    private long startTimeMillis;
    //账单id 金额payType
    private String orderNumber;
    /**
     * Parsed from the "money" string extra, so the launching intent must carry a numeric text such
     * as "120.5".
     */
    private Double money;
    private String payType;

    private TextView payTypeView;

    /**
     * The no-argument constructor leaves activity unset; only the Activity constructor supplies
     * what readIntentExtras and the click handlers dereference.
     */
    public PropertyExpensesPayFragment() {
    }

    public PropertyExpensesPayFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.pro_expenses_pay_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("物业费缴费");
        showLeftBtn();
        // Extras must be read before initViews, because fillViews displays orderNumber, money and
        // payType. Views must exist before bindClicks attaches listeners to them.
        readIntentExtras();
        initViews();
        bindClicks();
    }

    private void readIntentExtras() {
        orderNumber = activity.getIntent().getStringExtra("order_number");
        money = Double.parseDouble(activity.getIntent().getStringExtra("money"));
        payType = activity.getIntent().getStringExtra("pay_type");
    }

    /**
     * 用户信息 :orderNumberView moneyView
     * 请选择缴费方式：缴费按钮
     */
    public void initViews() {
        // getView is non-null here because onCreateView has already returned the inflated layout.
        View root = getView();
        alipayBtn = (LinearLayout) root.findViewById(R.id.vercail_alipay_btn);
        weixinPayBtn = (LinearLayout) root.findViewById(R.id.vercail_weixinpay_btn);
        callBtn = (LinearLayout) root.findViewById(R.id.vercail_call_btn);
        ownerNameView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_owner_name);
        banView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_ban);
        cellView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_cell);
        roomView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_room);
        moneyView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_money);
        startTimeView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_start_time);
        orderNumberView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_order_number);
        payTypeView = (TextView) root.findViewById(R.id.pro_expenses_pay_layout_payment_type);
        wuyeCallLayout = (LinearLayout) root.findViewById(R.id.call_wuye);
        noWuyeTelView = (TextView) root.findViewById(R.id.no_wuyetel);
        fillViews();
        // Runs after fillViews so that, when the stored user has no property phone, the call row
        // is hidden as soon as the screen appears.
        updateCallState();
    }

    /**
     * The "type" extra value "3" is what this payment flow passes to the shared success screen.
     * Finishing afterwards removes the paid bill from the back stack.
     */
    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
        //启动跳转到缴费成功页面
        Intent intent = new Intent(activity, HydropowerComeCollectionOkActivity.class);
        intent.putExtra("type","3");
        startActivity(intent);
        //关闭当前页面
        activity.finish();
    }

    private void fillViews() {
        // loadUserInfo is called again for each field rather than being cached, so every field
        // reads whatever user info is stored at that moment.
        ownerNameView.setText(loadUserInfo(activity).getOwnerName());
        payTypeView.setText(payType);
        banView.setText(loadUserInfo(activity).getBan());
        cellView.setText(loadUserInfo(activity).getCell());
        roomView.setText(loadUserInfo(activity).getRoom());
        // Concatenation uses Double's text form, so 100 is shown as "100.0" and 120.5 as "120.5".
        moneyView.setText(money + "");
        orderNumberView.setText(orderNumber);
        Date date = new Date(System.currentTimeMillis());
        // Date.getYear counts from 1900 and getMonth from 0, which is why 1900 and 1 are added.
        // The parts are not zero-padded, so a single-digit month or day appears as one digit.
        String timeString = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
        startTimeMillis = DateFormatUtils.parseDateToSeconds(timeString);
        startTimeView.setText(timeString);

    }

    private void bindClicks() {
        alipayBtn.setOnClickListener(this);
        weixinPayBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vercail_alipay_btn://支付宝缴费
                // The Alipay notify URL carries the user id, order number, token and city. The
                // payment subject is payType directly followed by orderNumber.
                String notifyUrl = "https://shop.example/shop/Jmobile/UtilityBillAlipay/buy/user_id/" + userUid + "/order_number/" + orderNumber + "/token/" + GlobalConstants.token + "/city_id/" + GlobalConstants.cityId;
                startAlipayOrder(money, payType + orderNumber, loadUserInfo(activity).getPayDescription(), notifyUrl, activity);
                break;
            case R.id.vercail_weixinpay_btn://微信缴费
                // The order number is saved with pay type "4" before WeChat pay starts. The host
                // is finished right after the request is handed off.
                savePayInfo(orderNumber, "4", activity);
                String weixinUrl = "https://shop.example/shop/Jmobile/UtilityBillWeixin/buy/user_id/" + userUid + "/token/" + GlobalConstants.token + "/order_number/" + orderNumber;
                startWeChatPay(weixinUrl, money, payType + orderNumber, activity);
                activity.finish();
                break;
            case R.id.vercail_call_btn://拨打电话
                // updateCallState re-checks the stored phone on every tap, so the dialer opens
                // only when a non-empty number exists.
                if (updateCallState()) {
                    callPhone(loadUserInfo(activity).getPropertyPhone(), activity);
                }
                break;
        }
    }

    /**
     * Returns whether the stored user has a non-empty property phone. When it has none, the call
     * layout is hidden, the "no phone" text is shown and the button loses focusability. Nothing
     * here makes the layout visible again, so it stays as inflated.
     */
    private boolean updateCallState() {
        boolean hasPropertyPhone = !StringUtils.isEmpty(loadUserInfo(activity).getPropertyPhone());
        if (!hasPropertyPhone) {
            wuyeCallLayout.setVisibility(View.GONE);
            noWuyeTelView.setVisibility(View.VISIBLE);
            callBtn.setFocusable(false);
        }
        return hasPropertyPhone;
    }
}
