/*
 * Handles the settings screen's three rows, each wired to onClick in onActivityCreated. Changing
 * the password sends a logged-out user to LoginActivity instead of UpdatePassActivity. Sharing
 * opens ShareActivity. Logging out first asks for confirmation, with MineSetLogoutClickListener on
 * the confirm button and MineSetDismissClickListener on cancel, both given this fragment.
 */
package com.draroren.yishenghuo.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draroren.yishenghuo.R;

/*
 * 设置: 修改密码, 分享好友, 退出登录 (确认后清除登录和小区信息)
 */
@SuppressLint("ValidFragment")
public class MineSetFragment extends BaseFragment
{
	public MineSetFragment()
	{
		super();
	}

	public MineSetFragment(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.mine_set_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setTitle("设置");
		showLeftBtn();
		View v = getView();
		v.findViewById(R.id.set_update_pass).setOnClickListener(this);
		v.findViewById(R.id.set_share).setOnClickListener(this);
		v.findViewById(R.id.set_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The base handling runs first for every click; the switch then acts only on the three
		// setting rows and ignores other ids.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.set_update_pass:
			// The login state is checked at tap time, so the target follows the state at that
			// moment.
			if (isLoggedOut())
			{
				startActivity(new Intent(activity, LoginActivity.class));
			} else
			{
				startActivity(new Intent(activity, UpdatePassActivity.class));
			}
			break;
		case R.id.set_share:
			startActivity(new Intent(activity, ShareActivity.class));
			break;
		case R.id.set_logout:
			new AlertDialog.Builder(activity).setTitle(R.string.tips).setMessage("确定要退出登录吗？")
					.setPositiveButton("退出", new MineSetLogoutClickListener(this))
					.setNegativeButton(R.string.cancel, new MineSetDismissClickListener(this)).show();
			break;
		default:
			break;
		}
	}
}
