/*
 * Builds the user's personal page: a header with name and avatar, balance, points and
 * property-currency figures, a grid of the user's skills, and many entry rows that open other
 * screens. Lifecycle callbacks drive it: onActivityCreated binds views and wires clicks, onResume
 * reloads the figures and skills, and onActivityResult refreshes or resets the header when the
 * login, profile, skill or settings screens return. Three inner NetworkRequestHelper subclasses
 * each turn one JSON reply into a value and write it back into the fragment's fields and views.
 * Most rows first send a logged-out user to login and an owner whose status is not "1" to owner
 * verification.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.draroren.yishenghuo.R;
import com.draroren.yishenghuo.core.entity.SkillEntity;
import com.draroren.yishenghuo.core.entity.UserEntity;
import com.draroren.yishenghuo.core.http.NetworkRequestHelper;
import com.draroren.yishenghuo.ui.widget.CircelImageView;
import com.draroren.yishenghuo.ui.widget.adapter.SkillAdapter;
import com.draroren.yishenghuo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced because the class has a constructor taking an Activity
 * besides the no-argument one.
 */
@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment {

    private LinearLayout userBackground;
    private CircelImageView userIcon;
    private TextView userName;
    private ImageView detailIcon;
    private RelativeLayout orderLayout;
    private RelativeLayout payLayout;
    private TextView amendButton;
    private GridView amendGridView;
    private SkillAdapter skillAdapter;
    /**
     * Last skill list accepted by SkillListTask and handed to the adapter through refreshSkills;
     * it is null until the first successful reply, which is why the reset for request code 2
     * checks it.
     */
    private List skillList;
    private LinearLayout balanceLayout;
    private LinearLayout integralLayout;
    private LinearLayout propertyCurrencyLayout;
    private TextView balanceNum;
    private TextView integralNum;
    private TextView propertyCurrencyNum;
    private RelativeLayout complainLayout;
    private RelativeLayout repairsLayout;
    private RelativeLayout visitorLayout;
    private RelativeLayout expensesLayout;
    private RelativeLayout releaseLayout;
    private RelativeLayout carpoolingReleaseLayout;
    private RelativeLayout houseReleaseLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout welfareLayout;
    private RelativeLayout parkingLockLayout;
    private RelativeLayout supermarketOrdersLayout;
    private RelativeLayout userInfoLayout;

    /**
     * Balance and points from the last accepted BalanceTask reply; showBalance reads this field
     * and is only called right after applyUser has set it.
     */
    private UserEntity userEntity;
    /**
     * Property-currency amount from the last PropertyMoneyTask reply, written both while parsing
     * and again in showMoney.
     */
    private String propertyMoney;

    public MineFragment() {
    }

    /**
     * Stores the host activity in the inherited field that every request, intent and loadUserInfo
     * call in this class uses.
     */
    public MineFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The container is not passed as parent, so the view is not attached here; getView()
        // returns it once this method has returned, which findViews relies on.
        return inflater.inflate(R.layout.mine_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The right image button set up here is handled in onClick under the id right_btn_img,
        // which opens settings.
        setTitleRes(R.string.user);
        showRightImgBtn();
        setRightImgBackground(R.drawable.set_selector);
        // findViews must run before initAdapter and setListeners, since both dereference the
        // fields it fills.
        findViews();
        initAdapter();
        setListeners();
        requestUserInfo(activity);
        requestParkingList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for the login, profile and skill-edit screens; on success the
        // header and skills are refreshed from the stored user info.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Skills are fetched only when the stored info has a user id and the owner status is
            // exactly "1".
            if (!StringUtils.isEmpty(loadUserInfo(activity).getUserId()) && !isOwnerUnverified()) {
                loadSkills();
            }
            userUid = loadUserInfo(activity).getUserId();
            userName.setText(loadUserInfo(activity).getNickname());
            loadMineImage(loadUserInfo(activity).getAvatar(), userIcon);
            // Falls back to the account when the nickname is blank or the literal text "null"; for
            // example a nickname "null" shows the account instead.
            if ("null".equals(loadUserInfo(activity).getNickname().toString().trim()) || StringUtils.isEmpty(loadUserInfo(activity).getNickname().toString().trim())) {
                userName.setText(loadUserInfo(activity).getAccount());
            }
        }
        // Request code 2 comes back from the settings screen; the header returns to its signed-out
        // look and all three figures to "0.00".
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // skillList stays null until a skill reply has been accepted, so clearing is skipped
            // then.
            if (skillList != null) {
                skillList.clear();
                skillAdapter.notifyDataSetChanged();
            }
            // userUid is re-read so later onResume calls use the id stored after settings
            // returned; when it is empty, onResume skips the per-user reloads.
            userUid = loadUserInfo(activity).getUserId();
            userName.setText("未登录");
            userIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.mine_icon));
            balanceNum.setText("0.00");
            propertyCurrencyNum.setText("0.00");
            integralNum.setText("0.00");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Balance is requested on every resume regardless of userUid; name, avatar, skills and
        // property currency only when userUid is non-empty.
        loadBalance();
        if (!StringUtils.isEmpty(userUid)) {
            userName.setText(loadUserInfo(activity).getNickname());
            loadMineImage(loadUserInfo(activity).getAvatar(), userIcon);
            if ("null".equals(loadUserInfo(activity).getNickname().toString().trim()) || StringUtils.isEmpty(loadUserInfo(activity).getNickname().toString().trim())) {
                userName.setText(loadUserInfo(activity).getAccount());
            }
            // Skills and property currency are re-requested on each resume, so values changed on
            // other screens appear on return.
            loadSkills();
            loadPropertyFee();
        }
    }

    /**
     * Each cast must match the view type declared in the layout; a mismatch fails here with
     * ClassCastException.
     */
    private void findViews() {
        View view = getView();
        parkingLockLayout = (RelativeLayout) view.findViewById(R.id.mine_layout_parking_lock);
        userBackground = (LinearLayout) view.findViewById(R.id.mine_user_background);
        userIcon = (CircelImageView) view.findViewById(R.id.mine_user_icon);
        userName = (TextView) view.findViewById(R.id.mine_user_name);
        detailIcon = (ImageView) view.findViewById(R.id.mine_detail);
        orderLayout = (RelativeLayout) view.findViewById(R.id.mine_ll_order);
        payLayout = (RelativeLayout) view.findViewById(R.id.mine_ll_pay);
        amendButton = (TextView) view.findViewById(R.id.mine_btn_amend);
        propertyCurrencyNum = (TextView) view.findViewById(R.id.mine_property_currency_num);
        amendGridView = (GridView) view.findViewById(R.id.mine_gv_amend);
        supermarketOrdersLayout = (RelativeLayout) view.findViewById(R.id.mine_ll_property_supermarket_orders);
        complainLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_complain);
        repairsLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_repairs);
        visitorLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_visitor);
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.user_info_layout);

        expensesLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_expenses);
        releaseLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_release);
        carpoolingReleaseLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_release_carpooling);
        houseReleaseLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_release_house);
        balanceLayout = (LinearLayout) view.findViewById(R.id.mine_balance_ll);
        integralLayout = (LinearLayout) view.findViewById(R.id.mine_integral_ll);
        propertyCurrencyLayout = (LinearLayout) view.findViewById(R.id.mine_property_currency_ll);
        balanceNum = (TextView) view.findViewById(R.id.mine_balance_num);
        integralNum = (TextView) view.findViewById(R.id.mine_integral_num);
        collectLayout = (RelativeLayout) view.findViewById(R.id.mine_rl_collect);

        welfareLayout = (RelativeLayout) view.findViewById(R.id.mine_ll_fuli);
    }

    /**
     * Every listed view reports to this fragment's onClick, which dispatches on the view id.
     */
    private void setListeners() {
        parkingLockLayout.setOnClickListener(this);
        supermarketOrdersLayout.setOnClickListener(this);
        propertyCurrencyLayout.setOnClickListener(this);
        detailIcon.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        amendButton.setOnClickListener(this);
        complainLayout.setOnClickListener(this);
        repairsLayout.setOnClickListener(this);
        visitorLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        expensesLayout.setOnClickListener(this);
        releaseLayout.setOnClickListener(this);
        carpoolingReleaseLayout.setOnClickListener(this);
        houseReleaseLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
    }

    /**
     * Request code 1 makes onActivityResult refresh the header and skills once login returns OK.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(activity, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * True for any owner status other than exactly "1", such as "0", "2" or null; calling equals
     * on the literal means a null status yields true instead of throwing.
     */
    protected boolean isOwnerUnverified() {
        return !"1".equals(loadUserInfo(activity).getOwnerStatus());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs for every click whenever the stored owner status is "0", before the dispatch and
        // including rows that need no verification.
        if ("0".equals(loadUserInfo(activity).getOwnerStatus())) {
            checkUserAuth(activity);
        }
        // Rows use one of two gates: login only (balance, welfare, points, collection, orders,
        // parking lock), or login then owner verification (the rest); a blocked user is sent to
        // login or OwnerAauthenticationOneActivity instead of the row's screen.
        switch (v.getId()) {
            case R.id.mine_property_currency_ll:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    Intent intent = new Intent(activity, MinePropertyCurrencyActivity.class);
                    // Hands over the figure currently shown, so the next screen gets whatever
                    // showMoney or onError last wrote, for example "0.00" after a failed request.
                    intent.putExtra("balance", propertyCurrencyNum.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.mine_balance_ll:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(activity, MineBalanceActivity.class));
                }
                break;
            case R.id.mine_ll_fuli:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(activity, MineWelfareActivity.class));
                }
                break;
            case R.id.mine_integral_ll:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(activity, IntegralActivity.class));
                }
                break;
            case R.id.mine_rl_collect:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(activity, MineCollectionActivity.class));
                }
                break;
            case R.id.right_btn_img:
                // Settings open without a login check; request code 2 makes onActivityResult reset
                // the header when the screen returns OK.
                startActivityForResult(new Intent(activity, MineSetActivity.class), 2);
                break;
            case R.id.user_info_layout:
                if (isLoggedOut()) {
                    // Both branches use request code 1, so returning from login or profile editing
                    // refreshes the name and avatar.
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                } else {
                    startActivityForResult(new Intent(activity, UpdatePersonalInfoActivity.class), 1);
                }
                break;
            case R.id.mine_detail:
                // the detail icon has no action of its own
                break;
            case R.id.mine_ll_order:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(activity, OrderListActivity.class));
                }
                break;
            case R.id.mine_ll_pay:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    startActivity(new Intent(activity, MinePaymentListActivity.class));
                }
                break;
            case R.id.mine_layout_parking_lock:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else {
                    startActivity(new Intent(activity, MineParkingLockActivity.class));
                }
                break;
            case R.id.mine_btn_amend:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    // Opened with request code 1, so saving skills leads to loadSkills in
                    // onActivityResult.
                    startActivityForResult(new Intent(activity, UpdateSkillActivity.class), 1);
                }
                break;
            case R.id.mine_ll_property_supermarket_orders:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    startActivity(new Intent(activity, PropertySupermarketOrdersActivity.class));
                }
                break;
            case R.id.mine_rl_complain:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    Intent intent = new Intent(activity, MineContentrsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_rl_repairs:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    startActivity(new Intent(activity, MineRepairsActivity.class));
                }
                break;
            case R.id.mine_rl_visitor:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    startActivity(new Intent(activity, MineVisitorActivity.class));
                }
                break;
            case R.id.mine_rl_expenses:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    // The fee history is shown as a web page; WebViewActivity receives its address
                    // under "url" and the heading under "title".
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", "http://service.example/app/index.php?s=/Jmobile/PropertyFeeHistory/lists");
                    intent.putExtra("title", getString(R.string.mine_expenses_txt));
                    startActivity(intent);
                }
                break;
            case R.id.mine_rl_release:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    startActivity(new Intent(activity, MineReleaseListActivity.class));
                }
                break;
            case R.id.mine_rl_release_carpooling:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    startActivity(new Intent(activity, MineCarpoolingListActivity.class));
                }
                break;
            case R.id.mine_rl_release_house:
                if (isLoggedOut()) {
                    startLoginActivity();
                } else if (isOwnerUnverified()) {
                    startActivity(new Intent(activity, OwnerAauthenticationOneActivity.class));
                } else {
                    startActivity(new Intent(activity, MineReleaseHousingListActivity.class));
                }
                break;
        }
    }

    /**
     * The adapter starts empty and gets data only through refreshSkills.
     */
    private void initAdapter() {
        skillAdapter = new SkillAdapter(activity);
        amendGridView.setAdapter(skillAdapter);
    }

    /**
     * The reply is handled by SkillListTask; by the constructor's parameter names the two flags
     * mean cancelable true and showDialog false.
     */
    private void loadSkills() {
        Map requestData = new HashMap<String, String>();
        requestData.put("user_id", userUid);
        String url = "http://service.example/app/index.php?s=/Jmobile/Skill/getUserSkillListv2";
        SkillListTask task = new SkillListTask(activity, getResources().getString(R.string.please_wait_a_latter),
                true, false);
        task.request(url, requestData);
    }

    /**
     * onSuccess casts its argument to List, matching what parseResponse returns, and applySkills
     * then stores and displays it.
     */
    private class SkillListTask extends NetworkRequestHelper {
        public SkillListTask(Activity activity, String progressMessage, boolean cancelable, boolean showDialog) {
            super(activity, progressMessage, cancelable, showDialog);
        }

        @Override
        public Object parseResponse(JSONObject jsonObject) {
            return parseSkills(jsonObject);
        }

        @Override
        public void onSuccess(Object object) {
            applySkills((List) object);
        }

        @Override
        public void onError(VolleyError volleyError) {
        }

        /**
         * Reads the "data" array and builds one SkillEntity from each item's "id" and
         * "skill_name"; any missing key makes the whole result null and sets lastError, so a reply
         * of three items whose third lacks "skill_name" shows nothing. The local list shadows the
         * fragment's field, which only applySkills writes.
         */
        public List parseSkills(JSONObject jsonObject) {
            List skillList = null;
            try {
                JSONArray itemsJson = jsonObject.getJSONArray("data");
                skillList = new ArrayList();
                for (int i = 0; i < itemsJson.length(); i++) {
                    JSONObject item = itemsJson.getJSONObject(i);
                    SkillEntity skillEntity = new SkillEntity();
                    skillEntity.setId(item.getString("id"));
                    skillEntity.setSkillName(item.getString("skill_name"));
                    skillList.add(skillEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                skillList = null;
            }
            return skillList;
        }

        /**
         * Only a list parsed without error replaces the fragment's list; otherwise the grid keeps
         * its previous contents.
         */
        public void applySkills(List skillList) {
            if (lastError == null && skillList != null) {
                MineFragment.this.skillList = skillList;
                refreshSkills();
            }
        }
    }

    private void refreshSkills() {
        skillAdapter.setData(skillList);
    }

    /**
     * This endpoint takes the id under "user_uid", unlike the others' "user_id"; BalanceTask fills
     * balance and points from the reply.
     */
    private void loadBalance() {
        Map requestData = new HashMap<String, String>();
        requestData.put("user_uid", userUid);
        String url = "http://service.example/app/index.php?s=/Jmobile/Balance/lists";
        BalanceTask task = new BalanceTask(activity, getResources().getString(R.string.please_wait_a_latter), true,
                false);
        task.request(url, requestData);
    }

    /**
     * 检索用户余额和积分的类
     */
    private class BalanceTask extends NetworkRequestHelper {
        public BalanceTask(Activity activity, String progressMessage, boolean cancelable, boolean showDialog) {
            super(activity, progressMessage, cancelable, showDialog);
        }

        @Override
        public Object parseResponse(JSONObject jsonObject) {
            return parseUserEntity(jsonObject);
        }

        @Override
        public void onSuccess(Object object) {
            applyUser((UserEntity) object);
        }

        @Override
        public void onError(VolleyError volleyError) {

        }

        /**
         * Expects a "data" object with "balance" and "integral"; either key missing yields null
         * and sets lastError, so applyUser leaves the figures untouched.
         */
        public UserEntity parseUserEntity(JSONObject jsonObject) {
            UserEntity userEntity = null;
            try {
                userEntity = new UserEntity();
                JSONObject data = jsonObject.getJSONObject("data");
                userEntity.setBalance(data.getString("balance"));
                userEntity.setIntegral(data.getString("integral"));
            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
                userEntity = null;
            }
            return userEntity;
        }

        /**
         * Stores the entity before showBalance, because showBalance reads the field rather than a
         * parameter.
         */
        public void applyUser(UserEntity userEntity) {
            if (lastError == null && userEntity != null) {
                MineFragment.this.userEntity = userEntity;
                showBalance();
            }
        }
    }


    /**
     * Values are shown as received and then replaced by "0.00" when empty or the text "null",
     * which org.json's getString returns for a JSON null; a null balance shows "0.00", while
     * "12.50" stays as is.
     */
    private void showBalance() {
        balanceNum.setVisibility(View.VISIBLE);
        integralNum.setVisibility(View.VISIBLE);
        balanceNum.setText(userEntity.getBalance().toString());
        integralNum.setText(userEntity.getIntegral().toString());
        if (StringUtils.isEmpty(userEntity.getBalance().toString()) || "null".equals(userEntity.getBalance().toString())) {
            balanceNum.setText("0.00");
        }
        if (StringUtils.isEmpty(userEntity.getIntegral().toString()) || "null".equals(userEntity.getIntegral().toString())) {
            integralNum.setText("0.00");
        }
    }

    /**
     * 检索物业币
     */
    private void loadPropertyFee() {
        // The amount comes back through PropertyMoneyTask, whose error callback shows "0.00".
        Map requestData = new HashMap<String, String>();
        requestData.put("user_id", userUid);
        String url = "http://service.example/app/index.php?s=/Jmobile/User/getOwnerPropertyFee";
        PropertyMoneyTask task = new PropertyMoneyTask(activity, getResources().getString(R.string.please_wait_a_latter), true,
                false);
        task.request(url, requestData);
    }

    /**
     * 检索用户物业币的类
     */
    private class PropertyMoneyTask extends NetworkRequestHelper {
        public PropertyMoneyTask(Activity activity, String progressMessage, boolean cancelable, boolean showDialog) {
            super(activity, progressMessage, cancelable, showDialog);
        }

        @Override
        public Object parseResponse(JSONObject jsonObject) {
            return parseMoney(jsonObject);
        }

        @Override
        public void onSuccess(Object object) {
            showMoney((String) object);
        }

        @Override
        public void onError(VolleyError volleyError) {
            // A failed request shows "0.00", which a later click on the row then passes on as the
            // balance extra.
            propertyCurrencyNum.setText("0.00");
        }

        /**
         * Reads "property_money" inside "data" and also writes it to the fragment's field; on a
         * missing key lastError is set and null is returned, so showMoney changes nothing.
         */
        public String parseMoney(JSONObject jsonObject) {
            String propertyMoney = null;
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                MineFragment.this.propertyMoney = propertyMoney = data.getString("property_money");

            } catch (JSONException e) {
                e.printStackTrace();
                lastError = new VolleyError("JSON解析错误");
            }
            return propertyMoney;
        }

        /**
         * 将解析结果显示在物业币文本中
         */
        public void showMoney(String propertyMoney) {
            // Nothing is displayed after a parse error or for a null value; an empty amount shows
            // "0.00", any other text is shown as received.
            if (lastError == null && propertyMoney != null) {
                MineFragment.this.propertyMoney = propertyMoney;
                if (StringUtils.isEmpty(MineFragment.this.propertyMoney)) {
                    propertyCurrencyNum.setText("0.00");
                } else {
                    propertyCurrencyNum.setText(MineFragment.this.propertyMoney);
                }
            }
        }
    }

}
