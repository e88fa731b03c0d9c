package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.draroren.yishenghuo.core.entity.MineWelfareEntity;
import com.draroren.yishenghuo.ui.widget.adapter.MineWelfareAdapter;
import com.draroren.yishenghuo.utils.DateFormatUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 福利列表: mine 为true时是我领取的福利, 否则是小区正在进行的福利 (未领取的点击后领取)
 */
@SuppressLint("ValidFragment")
public class WelfareListFragment extends PropertyListFragment {

	private boolean mine;

	public WelfareListFragment() {
	}

	public WelfareListFragment(Activity activity, boolean mine) {
		super(activity);
		this.mine = mine;
	}

	@Override
	protected void initScreen() {
		setTitle(mine ? "我的福利" : "福利");
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new MineWelfareAdapter(activity);
	}

	@Override
	protected String listUrl() {
		return mine ? "http://service.example/app/index.php?s=/Jmobile/GrabBenefit/myWelfare"
				: "http://service.example/app/index.php?s=/Jmobile/GrabBenefit/lists";
	}

	@Override
	protected Object parseItem(JSONObject json) throws JSONException {
		MineWelfareEntity welfare = new MineWelfareEntity();
		welfare.setId(json.getString("id"));
		welfare.setImgUrl(json.getString("img_url"));
		welfare.setTitle(json.getString("title"));
		welfare.setNum(json.getString("num"));
		welfare.setMoney(json.getString("money"));
		welfare.setTime(DateFormatUtils.formatTimestamp(json.getString("time")));
		welfare.setStatus(json.getString("status"));
		welfare.setType(json.getString("type"));
		return welfare;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MineWelfareEntity welfare = (MineWelfareEntity) items.get(position);
		if (!mine && "0".equals(welfare.getType())) {
			Intent intent = new Intent(activity, GetWelfareActivity.class);
			intent.putExtra("goodsPrice", welfare.getMoney());
			intent.putExtra("goodsName", welfare.getTitle());
			intent.putExtra("goodsID", welfare.getId());
			startActivity(intent);
		} else if (mine && "2".equals(welfare.getStatus())) {
			Intent intent = new Intent(activity, WelfareCommentActivity.class);
			intent.putExtra("id", welfare.getId());
			startActivityForResult(intent, 2);
		}
	}
}
