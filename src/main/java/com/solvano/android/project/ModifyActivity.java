/*
 * Shows the change-password screen with a title, a back button and a next button. Both buttons
 * only close the screen, and none of its methods read the password fields or keys declared here.
 */
package com.solvano.android.project;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.android.util.MD5;

/**
 * 
 * 修改密码
 */
public class ModifyActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, next_tv;
	private Button title_back;
	private Context context;
	/**
	 * A random value and its MD5, made once when the instance is created.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	private EditText act_mody_psd, act_mody_againpsd;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_modify);
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("修改密码");
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
	}

	@Override
	public void setListener() {
		next_tv.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and next both end the activity without setting a result.
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.next_tv:
			finish();
			break;

		default:
			break;
		}
	}

}
