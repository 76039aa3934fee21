/*
 * Shows a static about screen. initView sets the title, shows the back button and loads the
 * bundled about.html asset into a WebView. setListener wires the back button to onClick, which
 * finishes the activity.
 */
package com.solvano.android.project;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

//关于他它
public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv;
	private Button title_back;
	private WebView webview_about;
	private Context context;
	@Override
	public void setContentView() {
		setContentView(R.layout.act_about);
	}

	@Override
	public void initData() {
		context = this;
	}

	@Override
	public void initView() {
		title_tv=(TextView)findViewById(R.id.title_tv);
		title_tv.setText("关于他它");
		title_back=(Button)findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		webview_about=(WebView)findViewById(R.id.webview_about);
		// JavaScript is switched on before loadUrl so that scripts in about.html run when the page
		// loads.
		webview_about.getSettings().setJavaScriptEnabled(true);
		webview_about.loadUrl("file:///android_asset/about.html");
		
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

}
