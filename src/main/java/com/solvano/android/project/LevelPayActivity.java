/*
 * Shows the membership page from the app's assets in a WebView, with a title-bar action that opens
 * SelectPayActivity. The "type" extra from the launching intent is forwarded to the payment
 * screen. When type is 2, leaving through the title back button or the back key first broadcasts
 * INTENT_RECEIVER_REFRESHLOGIN.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.solvano.android.mine.SelectPayActivity;
import com.solvano.android.util.ConstansSeetting;

public class LevelPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, next_tv;
	private Button title_back;
	private WebView web_page;

	private Context context;
	private int type = 0;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_levelpay);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("会员体系");
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setTextColor(getResources().getColor(R.color.txt_btn_green));
		next_tv.setText("成为会员");
		next_tv.setVisibility(View.VISIBLE);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		web_page = (WebView) findViewById(R.id.web_page);
		web_page.loadUrl("file:///android_asset/member.html");
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void setListener() {
		next_tv.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (type == 2) {
				Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
				context.sendBroadcast(intent);
			}
			finish();
			break;
		case R.id.next_tv:
			Intent intent = new Intent(context, SelectPayActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			// Finishing here means backing out of the payment screen does not return to this page,
			// and this path sends no refresh broadcast.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches the title_back branch, so both ways out send the same broadcast when type is 2.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 2) {
				Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
				context.sendBroadcast(intent);
			}
			finish();
		}
		// Returns false for every key, including the back key after finish() has already been
		// called.
		return false;
	}
}
