/*
 * Shows the system-notification layout with its title and closes when the title back button is
 * tapped.
 */
package com.solvano.android.project;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class MysystemActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv, mysystem_tv;
	private Button title_back;
	private ListView mysystem_lv;
	private Context context;
	@Override
	public void setContentView() {
		setContentView(R.layout.act_mysystem);
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("系统通知");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		// The list and text view are looked up from the same layout as the title bar.
		mysystem_lv = (ListView) findViewById(R.id.mysystem_lv);
		mysystem_tv = (TextView) findViewById(R.id.mysystem_tv);
	}

	@Override
	public void setListener() {
		// Only the back button gets this activity as its listener, so onClick handles just that
		// id.
		title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}

	}

}
