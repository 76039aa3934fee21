/*
 * Shows a membership upgrade screen with a JavaScript-enabled web view and a label that opens the
 * payment-selection screen. Leaving through the title back button broadcasts the refresh-login
 * action before closing, so receivers registered for that action can update.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.solvano.android.mine.SelectPayActivity;
import com.solvano.android.util.ConstansSeetting;

public class MymembupgeActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv, memberupge_tv;
	private Button title_back;
	private Context context;
	private Intent intent;
	private WebView webview_upge;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_mymemberupge);
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("会员升级");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		memberupge_tv = (TextView) findViewById(R.id.memberupge_tv);
		memberupge_tv.setVisibility(View.VISIBLE);
		webview_upge = (WebView) findViewById(R.id.webview_upge);
		// JavaScript is switched on before the load, so scripted content on the fixed page can
		// run.
		webview_upge.getSettings().setJavaScriptEnabled(true);
		webview_upge.loadUrl("http://www.baidu.com");
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		memberupge_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// The broadcast is sent before finish, while the context is still the live activity.
			Intent local_intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
			context.sendBroadcast(local_intent);
			finish();
			break;

		case R.id.memberupge_tv:
			// Payment selection opens on top without finishing this screen, so it stays in the
			// back stack.
			startActivity(new Intent(context, SelectPayActivity.class));
			break;
		}
	}

}
