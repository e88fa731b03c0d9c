/*
 * Two-step setup for a smart hub: step one is a view inflated by hand where the user enters the
 * Wi-Fi name and password, and step two is a fragment that waits for the hub to come online. Step
 * two is added on top of step one while step one is only hidden, so the typed values are still
 * there when restartSetup shows step one again. uid is package-private because the step-two
 * fragment reads it for its search calls.
 */
package com.draroren.yishenghuo.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draroren.yishenghuo.R;
import com.orvibo.homemate.api.DeviceApi;

/**
 * 添加智能主机: 第一步输入主机要连的Wi-Fi, 第二步等待主机上线
 */
public class AddSmartHostActivity extends BaseActivity implements View.OnClickListener {

	String uid;
	private View step1;
	private AddSmartHostStep2Fragment step2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_steps);
		// Null if the login_info preferences hold no uid; the value is passed on unchanged.
		uid = getSharedPreferences("login_info", MODE_PRIVATE).getString("uid", null);
		((TextView) findViewById(R.id.title_txt)).setText("添加智能主机");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		// attachToRoot is false so the view gets the container's layout params; the next line
		// attaches it to the container.
		step1 = LayoutInflater.from(this).inflate(R.layout.add_step, (ViewGroup) findViewById(R.id.add_steps_content), false);
		((ViewGroup) findViewById(R.id.add_steps_content)).addView(step1);
		((TextView) step1.findViewById(R.id.add_step_tip)).setText("接通智能主机电源，输入主机要连接的Wi-Fi");
		step1.findViewById(R.id.add_step_ssid).setVisibility(View.VISIBLE);
		step1.findViewById(R.id.add_step_password).setVisibility(View.VISIBLE);
		((TextView) step1.findViewById(R.id.add_step_btn)).setText("下一步");
		step1.findViewById(R.id.add_step_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_step_btn) {
			// Only the Wi-Fi name is required, and a name made only of spaces counts as empty
			// because it is trimmed first; the password may be left blank.
			if (((EditText) step1.findViewById(R.id.add_step_ssid)).getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "请输入Wi-Fi名称", Toast.LENGTH_SHORT).show();
				return;
			}
			step1.setVisibility(View.GONE);
			step2 = new AddSmartHostStep2Fragment();
			// add, not replace, so step1 stays in the container and only its visibility changes.
			getSupportFragmentManager().beginTransaction().add(R.id.add_steps_content, step2).commit();
		} else {
			finish();
		}
	}

	/*** 配置成功 */
	void finishSetup() {
		// RESULT_OK is one of the codes the device-type chooser treats as success.
		setResult(RESULT_OK);
		finish();
	}

	/*** 配置失败: 回到第一步 */
	void restartSetup() {
		// step2 must be non-null here; it is only assigned when step one's button moves on.
		getSupportFragmentManager().beginTransaction().remove(step2).commit();
		step2 = null;
		step1.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Runs on every exit with a null listener, whether or not step two ever started a search.
		DeviceApi.stopSearchNewDevice(uid, null);
		super.onDestroy();
	}
}
