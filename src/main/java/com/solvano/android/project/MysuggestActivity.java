/*
 * Collects free-text feedback and sends it for the signed-in user's uuid. The submit label in the
 * title bar checks the text, and submit_suggest posts it on a worker thread. mHandler turns the
 * reply into a toast and closes the screen only on success.
 */
package com.solvano.android.project;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.android.model.User;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MysuggestActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv, memberupge_tv;
	private Button title_back;
	private EditText mysuggest_et;
	private Context context;
	/**
	 * Key pair generated once per instance and passed unchanged with the feedback request.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	private PersonServer personserver;
	private User user;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_mysuggest);
	}

	@Override
	public void initData() {
		context = this;
		user = DataUtil.getUser(context);
		personserver = new PersonServer(context, handler);
	}

	@Override
	public void initView() {
		mysuggest_et = (EditText) findViewById(R.id.mysuggest_et);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("意见反馈");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		memberupge_tv = (TextView) findViewById(R.id.memberupge_tv);
		memberupge_tv.setVisibility(View.VISIBLE);
		// The title-bar label is reused as the submit action and recoloured black.
		memberupge_tv.setText("提交");
		memberupge_tv.setTextColor(getResources().getColor(R.color.black));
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
			finish();
			break;
		case R.id.memberupge_tv:
			String content = mysuggest_et.getText().toString();
			// Blank feedback is stopped here, so no request or loading dialog is started.
			if (DataUtil.IsNullOrEmpty(content)) {
				showToast("意见反馈内容不能为空");
			} else {
				submit_suggest(user.uuid, content, randomKey, secretKey);
			}
			break;
		}
	}

	/**
	 * errorCode 62000 becomes message 1 (success). Any other code, or a reply without errorCode or
	 * returnMessage, becomes message 0.
	 */
	public void submit_suggest(final String uuid, final String content, final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(MysuggestActivity.this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {
			public void run() {
				String response = personserver.submit_suggest(uuid, content, randomKey, secretKey);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int ercode = jsonObject.getInt("errorCode");
					jsonObject.getString("returnMessage");
					if (ercode == 62000) {
						mHandler.sendEmptyMessage(1);
					
					}else if (ercode != 62000) {
						mHandler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 0 keeps the screen open, so the user can retry with the same text.
			if (msg.what == 0) {
				showToast("提交失败,请稍后重试");
			}else if (msg.what == 1) {
				showToast("提交成功,非常感谢您提供的宝贵意见...");
				finish();
			}
			// Dismissal comes after the branches, so it runs for both codes, even after the
			// success branch has called finish.
			TApplication.dismissLoadDialog(context);
		}
	};
}
