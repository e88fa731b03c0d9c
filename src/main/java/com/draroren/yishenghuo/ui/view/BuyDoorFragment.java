/*
 * Shows a purchase screen for one item whose id, name and price come from the host activity's
 * intent, lets the user pick a shipping address and a payment option, then submits an order to the
 * server. onActivityCreated reads the extras, binds the views, routes every clickable view to
 * onClick and loads an address, and onResume loads it again. loadShippingAddress tries the locally
 * stored address first and falls back to AddressDetailTask. shippingAddressId and addressEntity
 * are shared by both paths and by the order requests. The pay button sends OnlineBuyTask or
 * StoreBuyTask, whose success handlers or the onPaySuccess/onPayFailed hooks open the order detail
 * or close the activity.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.GlobalConstants;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.MyAddressEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.LogUtils;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BuyDoorFragment extends BaseFragment {

    public BuyDoorFragment() {

    }

    /**
     * Stores the host activity, whose intent supplies the item extras and which every request and
     * navigation here uses as context.
     */
    public BuyDoorFragment(Activity activity) {
        this.activity = activity;
    }

    private TextView nameText, phoneText, addressText, otherAddressText;
    private TextView goodsNameText, goodsPriceText, totalPriceText;
    private RadioButton zhifubaoRadio, weixinRadio, dangmianRadio;
    private RelativeLayout zhifubaoLayout, weixinLayout, dangmianLayout;
    private LinearLayout addAddressLayout;
    private LinearLayout payLayout;
    private Button payButton;
    /**
     * Holds "1", "2" or "3" as chosen in onClick; it is sent as pay_type, and onOnlineOrderSuccess
     * branches on it.
     */
    private String payType;

    // 当前选中的收货地址
    private MyAddressEntity addressEntity;

    private String goodsId;
    private String goodsName;
    private String goodsPrice;
    // 地址ID为0表示使用默认地址
    private String shippingAddressId = "0";
    /**
     * Set by either buy task on success and read later by onPaySuccess to open the matching order
     * detail.
     */
    private String orderNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.log("bugdoor");
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so the container's layout parameters are not applied to the
        // root view.
        return inflater.inflate(R.layout.buy_door_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("支付");
        showLeftBtn();

        // Order matters: initViews parses goodsPrice, so readExtras must run first, and initViews
        // must run before bindListeners and loadShippingAddress, which use the views.
        readExtras();
        initViews();
        bindListeners();
        loadShippingAddress(shippingAddressId);
    }

    private void readExtras() {
        goodsId = activity.getIntent().getStringExtra("id");
        goodsName = activity.getIntent().getStringExtra("name");
        goodsPrice = activity.getIntent().getStringExtra("price");
    }

    public void initViews() {
        View view = getView();
        payLayout = (LinearLayout) view.findViewById(R.id.buy_door_layout_zhifu_layout);
        addAddressLayout = (LinearLayout) view.findViewById(R.id.buy_door_layout_add_address_layout);
        nameText = (TextView) view.findViewById(R.id.buy_door_layout_name);
        phoneText = (TextView) view.findViewById(R.id.buy_door_layout_phone);
        addressText = (TextView) view.findViewById(R.id.buy_door_layout_address);
        otherAddressText = (TextView) view.findViewById(R.id.buy_door_layout_other_address);
        goodsPriceText = (TextView) view.findViewById(R.id.buy_door_layout_goods_price);
        goodsNameText = (TextView) view.findViewById(R.id.buy_door_layout_goods_name);

        zhifubaoRadio = (RadioButton) view.findViewById(R.id.buy_door_layout_zhifubao);
        weixinRadio = (RadioButton) view.findViewById(R.id.buy_door_layout_weixin);
        dangmianRadio = (RadioButton) view.findViewById(R.id.buy_door_layout_dangmian);

        zhifubaoLayout = (RelativeLayout) view.findViewById(R.id.buy_door_layout_zhifubao_layout);
        weixinLayout = (RelativeLayout) view.findViewById(R.id.buy_door_layout_weixin_layout);
        dangmianLayout = (RelativeLayout) view.findViewById(R.id.buy_door_layout_dangmian_layout);

        payButton = (Button) view.findViewById(R.id.buy_door_layout_btn);

        totalPriceText = (TextView) view.findViewById(R.id.buy_door_layout_total_price);

        // Precondition: the "price" extra must be numeric text, since Double.valueOf throws on
        // null or non-numeric input. A price of "0" or less hides the payment options and shows 面议
        // in both price fields.
        if (Double.valueOf(goodsPrice) > 0) {
            payLayout.setVisibility(View.VISIBLE);
            totalPriceText.setText("共" + goodsPrice + "元");
            goodsNameText.setText(goodsName);
            goodsPriceText.setText(goodsPrice + "元");
        }else{
            payLayout.setVisibility(View.GONE);
            totalPriceText.setText("面议");
            goodsNameText.setText(goodsName);
            goodsPriceText.setText("面议");
        }
    }

    private void bindListeners() {
        // Every listener is this fragment; onClick dispatches by view id.
        otherAddressText.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        dangmianLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.buy_door_layout_add_address_layout:
                Intent intent = new Intent(activity, AddShippingAddressActivity.class);
                // The result for request code 202 is handled in onActivityResult whatever
                // resultCode comes back.
                startActivityForResult(intent, 202);
                break;
            case R.id.buy_door_layout_other_address:
                Intent intentAddress = new Intent(activity, SelectAddressListActivity.class);
                startActivityForResult(intentAddress, 1994);
                break;

            case R.id.buy_door_layout_btn://支付
                // Uses the same price test as initViews. With a positive price and no radio
                // checked, nothing is sent. With a price of zero or less, the options are hidden
                // and the order always goes out as pay type "3".
                if (Double.valueOf(goodsPrice) > 0) {
                    if (zhifubaoRadio.isChecked()) {
                        payType = "1";
                        submitOnlineOrder();
                    } else if (weixinRadio.isChecked()) {
                        payType = "2";
                        submitOnlineOrder();
                    } else if (dangmianRadio.isChecked()) {
                        payType = "3";
                        submitStoreOrder();
                    }
                }else{
                    payType = "3";
                    submitStoreOrder();
                }
                break;
            case R.id.buy_door_layout_zhifubao_layout:
                // The rows receive the clicks, so the radios are set by hand to keep exactly one
                // checked.
                zhifubaoRadio.setChecked(true);
                weixinRadio.setChecked(false);
                dangmianRadio.setChecked(false);
                break;
            case R.id.buy_door_layout_weixin_layout:
                weixinRadio.setChecked(true);
                zhifubaoRadio.setChecked(false);
                dangmianRadio.setChecked(false);
                break;
            case R.id.buy_door_layout_dangmian_layout:
                dangmianRadio.setChecked(true);
                zhifubaoRadio.setChecked(false);
                weixinRadio.setChecked(false);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地址返回时，resultCode 即为地址ID
        if ((requestCode == 1994) && resultCode > 0) {
            shippingAddressId = resultCode + "";
            otherAddressText.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            loadShippingAddress(shippingAddressId);
        } else if (requestCode == 1995 && resultCode == 1995) {
            // Resetting to "0" makes loadShippingAddress take the default-address path.
            shippingAddressId = 0 + "";
            loadShippingAddress(shippingAddressId);
            otherAddressText.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
        } else if (requestCode == 202) {
            shippingAddressId = 0 + "";
            // After an address is added, it is fetched straight from the server with id "0" rather
            // than looked up locally.
            fetchAddressDetail(false, true);
            otherAddressText.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
        }

    }

    private void fetchAddressDetail(boolean iscached, boolean issave) {
        // Sends user_uid and the current shippingAddressId; the wait dialog is shown and can be
        // cancelled.
        Map map = new HashMap<String, String>();
        map.put("user_uid", userUid);
        map.put("id", shippingAddressId);

        new AddressDetailTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true).request("http://shop.example/mall/index.php?s=/Jmobile/ShippingAddress/detail", map);
        LogUtils.log("http://shop.example/mall/index.php?s=/Jmobile/ShippingAddress/detail/json/" + map.toString());
    }

    /**
     * parseResponse builds the entity and onSuccess applies it. A failed request swaps the
     * select-other link for the add-address row.
     */
    private class AddressDetailTask extends NetworkRequestHelper {

        @Override
        public Object parseResponse(JSONObject object) {
            return parseAddress(object);
        }

        @Override
        public void onSuccess(Object object) {
            applyAddress((MyAddressEntity) object);
        }

        public AddressDetailTask(Activity activity, String message,
                                 boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);
        }

        public MyAddressEntity parseAddress(JSONObject object) {
            try {
                JSONObject data = object.getJSONObject("data");
                // Writes into the fragment's addressEntity directly. Every listed key must be
                // present, otherwise the whole parse fails and the field is cleared to null.
                addressEntity = new MyAddressEntity();
                addressEntity.setId(data.getString("id"));
                addressEntity.setShippingName(data.getString("shipping_name"));
                addressEntity.setShippingTel(data.getString("shipping_tel"));
                addressEntity.setPostcode(data.getString("youbian"));
                addressEntity.setAddress(data.getString("address"));
                addressEntity.setProvinceId(data.getString("province_id"));
                addressEntity.setProvinceName(data.getString("province_name"));
                addressEntity.setCityId(data.getString("city_id"));
                addressEntity.setCityName(data.getString("city_name"));
                addressEntity.setType(data.getString("type"));
                addressEntity.setAreaId(data.getString("area_id"));
                addressEntity.setAreaName(data.getString("area_name"));
            } catch (JSONException e) {
                e.printStackTrace();
                addressEntity = null;
            }

            return addressEntity;
        }

        public void applyAddress(MyAddressEntity object) {
            // A null result from a failed parse leaves the shown address unchanged.
            if (object != null) {
                addressEntity = object;
                showAddress();
            }
        }

        @Override
        public void onError(VolleyError error) {
            otherAddressText.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * set address text
     */
    private void showAddress() {
        // Precondition: addressEntity is non-null. Copies its id into shippingAddressId, so a
        // later order uses the real id even when the address was found through the default lookup
        // with "0".
        shippingAddressId = addressEntity.getId();
        nameText.setText("姓名：" + addressEntity.getShippingName());
        phoneText.setText(addressEntity.getShippingTel());
        String addressStr;
        // Without a full address, it joins province, city, area and street with no separators.
        if (StringUtils.isEmpty(addressEntity.getFullAddress())) {
            addressStr = addressEntity.getProvinceName() + addressEntity.getCityName() + addressEntity.getAreaName()
                    + addressEntity.getAddress();

        } else {
            addressStr = addressEntity.getFullAddress();
        }
        addressText.setText("地址：" + addressStr);
    }

    private void submitOnlineOrder() {
        LogUtils.log("createOrderOnline");
        // Only reached for pay types "1" and "2", set just before in onClick.
        Map map = new HashMap<String, String>();
        map.put("user_id", userUid);
        map.put("goods_id", goodsId);
        map.put("shipping_address_id", shippingAddressId);
        map.put("pay_type", payType);

        new OnlineBuyTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true).request("http://shop.example/mall/index.php?s=/Jmobile/VisitServicePayment/buy", map);
        LogUtils.log("http://shop.example/mall/index.php?s=/Jmobile/VisitServicePayment/buy/json/" + map.toString());
    }

    private class OnlineBuyTask extends NetworkRequestHelper {

        @Override
        public Object parseResponse(JSONObject object) {
            return parseOrderNumber(object);
        }

        @Override
        public void onSuccess(Object object) {
            onOnlineOrderSuccess((String) object);
        }

        public OnlineBuyTask(Activity activity, String message,
                             boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);
        }

        /**
         * Returns null when "data" or "order_number" is missing; onOnlineOrderSuccess then does
         * nothing.
         */
        public String parseOrderNumber(JSONObject object) {
            String data = null;
            try {
                JSONObject jObj = object.getJSONObject("data");
                data = jObj.getString("order_number");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return data;
        }

        public void onOnlineOrderSuccess(String object) {
            if (object != null) {
                //在服务器获取ORDER ID,为了传给支付
                orderNumber = object;
                // Only online orders reach here, and those are sent only when the price is
                // positive, so amount is above zero.
                double amount = Double.valueOf(goodsPrice);
                if("1".equals(payType)){
                    //支付宝支付
                    Log.i("pay=====","pay===http://shop.example/mall/Jmobile/VisitServiceAlipay/buy/user_id/"+userUid+"/order_number/"+orderNumber+"/token/***/city_id/"+ GlobalConstants.cityId);
                    // The log line masks the token, but the URL actually passed carries
                    // GlobalConstants.token. The order subject is goodsName followed directly by
                    // orderNumber.
                    startAlipayOrder(amount, goodsName+ orderNumber, loadUserInfo(ownerActivity).getUserName(),
                            "http://shop.example/mall/Jmobile/VisitServiceAlipay/buy/user_id/"+userUid+"/order_number/"+orderNumber+"/token/"+GlobalConstants.token+"/city_id/"+ GlobalConstants.cityId, ownerActivity);
                }else
                if("2".equals(payType)){
                    //微信支付
                    savePayInfo(orderNumber,"5",ownerActivity);
                    // The order number is recorded through savePayInfo before startWeChatPay. The
                    // owner activity is then finished at once, unlike the payType "1" branch,
                    // which leaves it open.
                    startWeChatPay("http://shop.example/mall/Jmobile/VisitServiceWeixin/buy/user_id/" + userUid + "/token/" + GlobalConstants.token + "/order_number/" + orderNumber,
                            amount, goodsName + orderNumber, ownerActivity);
                    ownerActivity.finish();
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A failed order request shows the add-address row in place of the select-other link,
            // the same as an address failure.
            otherAddressText.setVisibility(View.GONE);
            addAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPayFailed() {
        // Closes the host activity without opening any order detail.
        activity.finish();
    }

    /**
     * Store orders always carry pay_type "3", set in onClick before this call.
     */
    private void submitStoreOrder() {
        Map map = new HashMap<String, String>();
        map.put("user_id", userUid);
        map.put("goods_id", goodsId);
        map.put("pay_type", payType);
        map.put("shipping_address_id", shippingAddressId);

        new StoreBuyTask(activity, getResources().getString(R.string.please_wait_a_latter), true, true).request("http://shop.example/mall/index.php?s=/Jmobile/VisitServicePayment/atStoreBuy", map);
        LogUtils.log("http://shop.example/mall/index.php?s=/Jmobile/VisitServicePayment/atStoreBuy/json/" + map.toString());
    }

    private class StoreBuyTask extends NetworkRequestHelper {

        @Override
        public Object parseResponse(JSONObject object) {
            return parseOrderNumber(object);
        }

        @Override
        public void onSuccess(Object object) {
            onStoreOrderSuccess((String) object);
        }

        public StoreBuyTask(Activity activity, String message, boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);
        }

        /**
         * Same parsing as OnlineBuyTask: null when "data" or "order_number" is missing, which
         * makes onStoreOrderSuccess a no-op.
         */
        public String parseOrderNumber(JSONObject object) {
            String data = null;
            try {
                JSONObject jObj = object.getJSONObject("data");
                data = jObj.getString("order_number");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return data;
        }

        public void onStoreOrderSuccess(String object) {
            if (object != null) {
                //在服务器获取ORDER ID,为了传给支付
                orderNumber = object;
                // Opens the order detail keyed by the returned order number, then closes the host
                // activity.
                Intent intent = new Intent(ownerActivity, OrderDoorDetailActivity.class);
                intent.putExtra("id", orderNumber);
                startActivity(intent);
                ownerActivity.finish();
            }
        }

        @Override
        public void onError(VolleyError error) {

        }
    }

    /**
     * 打开订单详情并关闭当前页面
     */
    @Override
    protected void onPaySuccess() {
        super.onPaySuccess();
        // Precondition: a buy task must already have set orderNumber, otherwise the "id" extra is
        // null.
        Intent intent = new Intent(activity, OrderDoorDetailActivity.class);
        intent.putExtra("id", orderNumber);
        startActivity(intent);
        activity.finish();
    }

    private void loadShippingAddress(String shippingAddressId) {
        LogUtils.log("读取数据库，默认东西" + shippingAddressId);
        // "0" selects the stored default address; any other id is looked up locally by that id.
        if (shippingAddressId.equals("0")) {
            addressEntity = loadDefaultAddress();
        } else {
            addressEntity = loadAddress(shippingAddressId);
        }
        //如果数据库有默认地址 或者开始添加了地址就走这个
        if (addressEntity != null && isValidText(addressEntity.getShippingName()) && isValidText(addressEntity.getShippingTel()) && isValidText(addressEntity.getFullAddress())) {
            // All three fields must be non-null and not the literal text "null"; for example, a
            // phone of "null" sends the lookup to the server.
            LogUtils.log("读取数据库，默认东西" + addressEntity.getShippingName());
            showAddress();
            otherAddressText.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
        } else {//本地地址不完整时从服务器获取
            // The server fetch reads the field shippingAddressId, not this parameter; every call
            // here passes the field, so they match.
            fetchAddressDetail(false, true);
        }
    }

    private boolean isValidText(String text) {
        // Only null and the literal "null" count as missing; an empty string passes.
        if (text == null || "null".equals(text)){
            return false;
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs after the load in onActivityCreated as well, and again after each return from
        // another activity, so the address shown reflects the current shippingAddressId.
        loadShippingAddress(shippingAddressId);
    }
}
