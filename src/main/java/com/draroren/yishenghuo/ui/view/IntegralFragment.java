/*
 * Shows the user's points balance and three menu rows. Views are looked up and click listeners
 * bound once in onActivityCreated, while the balance is requested again in every onResume, so
 * returning to the screen refreshes it. The request posts user_uid to the balance endpoint.
 * BalanceRequest parses the data object into a UserEntity and stores it in this fragment, and
 * showBalance then writes the points text. All three menu rows show the same toast.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
@SuppressLint("ValidFragment")
public class IntegralFragment extends BaseFragment {

    private RelativeLayout aboutLayout, buyLayout, deductibleLayout;
    private TextView balanceView;
    private UserEntity userEntity;

    public IntegralFragment() {
    }

    public IntegralFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * 重载父类的方法，设置layout的view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.mine_integral_layout, null);
    }

    /**
     * 重载父类方法，设置title和button
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("积分");
        showLeftBtn();
        initViews();
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBalance();
    }

    private void initViews() {
        View view = getView();
        aboutLayout = (RelativeLayout) view.findViewById(R.id.integral_about_rl);
        buyLayout = (RelativeLayout) view.findViewById(R.id.integral_buy_rl);
        deductibleLayout = (RelativeLayout) view.findViewById(R.id.integral_deductible_rl);
        balanceView = (TextView) view.findViewById(R.id.integral_balance);
        // Before any balance arrives, an empty user id in the locally loaded user info makes the
        // view show a not-logged-in label instead.
        if (StringUtils.isEmpty(loadUserInfo(activity).getUserId())) {
            balanceView.setText("未登录");
        }
    }

    private void bindClickListeners() {
        aboutLayout.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        deductibleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.integral_about_rl:
                showToast("敬请期待", activity);
                break;
            case R.id.integral_buy_rl:
                showToast("敬请期待", activity);
                break;
            case R.id.integral_deductible_rl:
                showToast("敬请期待", activity);
                break;
            default:
                break;
        }
    }

    /**
     * 获取积分数据
     */
    private void loadBalance() {
        // Runs on every resume, and BalanceRequest handles the response asynchronously; the helper
        // gets cancelable true and showDialog false.
        Map map = new HashMap();
        map.put("user_uid", userUid);
        new BalanceRequest(activity, getResources().getString(R.string.please_wait_a_latter), true, false).postJson("http://community.example/app/index.php?s=/Jmobile/Balance/lists", map);
    }

    private class BalanceRequest extends NetworkRequestHelper {

        public BalanceRequest(Activity activity, String message, boolean cancelable, boolean showDialog) {
            super(activity, message, cancelable, showDialog);
        }

        @Override
        public Object parseResponse(JSONObject response) {
            return parseEntity(response);
        }

        @Override
        public void onSuccess(Object result) {
            handleEntity((UserEntity) result);
        }

        /**
         * Network failures are ignored, so the balance view keeps whatever text it already shows.
         */
        @Override
        public void onError(VolleyError volleyError) {
        }

        /**
         * Expects a data object with balance and integral fields. A missing key throws
         * JSONException, which records a parse error in lastError and returns null rather than a
         * partial entity.
         */
        public UserEntity parseEntity(JSONObject response) {
            try {
                UserEntity userEntity = new UserEntity();
                JSONObject jsonObject = response.getJSONObject("data");
                userEntity.setBalance(jsonObject.getString("balance"));
                userEntity.setIntegral(jsonObject.getString("integral"));
                return userEntity;
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                return null;
            }
        }

        /**
         * The fragment's userEntity is replaced only when no error was recorded and the entity is
         * non-null, so a failed response leaves the previous balance on screen.
         */
        public void handleEntity(UserEntity userEntity) {
            if (lastError == null && userEntity != null) {
                IntegralFragment.this.userEntity = userEntity;
                showBalance();
            }
        }

    }

    private void showBalance() {
        // An empty integral and the literal text "null" both display as 0 points; any other value
        // is inserted as is, so "120" produces the sentence with 120 in it.
        if (StringUtils.isEmpty(userEntity.getIntegral().toString()) || "null".equals(userEntity.getIntegral().toString())) {
            balanceView.setText("亲，您现在拥有0积分哦！");
        } else {
            balanceView.setText("亲，您现在拥有" + userEntity.getIntegral() + "积分哦！");
        }
    }

}
