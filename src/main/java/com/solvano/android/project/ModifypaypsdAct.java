/*
 * Sets a new payment password. Once the two entries pass local checks, the password goes to
 * LoginServer on a background thread, and the reply's errorCode decides, through mHandler, whether
 * the screen closes or shows a failure toast. The random key and its MD5 are made once per
 * instance and sent with the request.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.android.server.LoginServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改支付密码
 */
public class ModifypaypsdAct extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, next_tv;
	private Button title_back;
	private EditText mdy_paypsd_et, mdy_agin_paypsd_et;
	private String password;
	private Context context;
	private Intent intent;
	private LoginServer loginserver;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_modifypsd);
	}

	@Override
	public void initData() {
		context = this;
		loginserver = new LoginServer(getApplicationContext(), handler);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("设置支付密码");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		next_tv.setText("确认");
		mdy_paypsd_et = (EditText) findViewById(R.id.mdy_paypsd_et);
		mdy_agin_paypsd_et = (EditText) findViewById(R.id.mdy_agin_paypsd_et);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.next_tv:
			password = mdy_paypsd_et.getText().toString();
			// Both fields must be non-empty and match exactly before any request starts; "1234"
			// and "1234 " fail the equality check below because the trailing space is kept.
			if (DataUtil.IsNullOrEmpty(password) || DataUtil.IsNullOrEmpty(mdy_agin_paypsd_et.getText().toString())) {
				showToast("设置支付密码信息不能为空");
				return;
			}
			if (!password.equals(mdy_agin_paypsd_et.getText().toString())) {
				showToast("两次输入的支付密码不一致");
				return;
			}
			modfy_paypsd(password, randomKey, secretKey);
			break;

		default:
			break;
		}
	}

	public void modfy_paypsd(final String password, final String random, final String secretKey) {
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Blocking call on the worker thread; the uuid comes from the stored user read at
				// call time.
				String response = loginserver.modfy_paypsd(DataUtil.getUser(ModifypaypsdAct.this).uuid, password, random, secretKey);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// These reads discard their values but throw JSONException when a key is
					// missing, and then no message is posted at all.
					jsonObject.getInt("serverStatus");
					int errorCode = jsonObject.getInt("errorCode");
					jsonObject.getString("returnMessage");
					// 1000 means success and posts 7; any other code posts 8.
					if (errorCode == 1000) {
						mHandler.sendEmptyMessage(7);
					} else if (errorCode != 1000) {
						mHandler.sendEmptyMessage(8);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			// 7 sets result code 0 with an empty intent and closes the screen; 8 shows the failure
			// toast and leaves the entries in place for another try.
			if (message.what == 7) {
				intent = new Intent();
				ModifypaypsdAct.this.setResult(0, intent);
				finish();
			} else if (message.what == 8) {
				showToast("修改失败,请稍后重试");
			}
		};
	};

}
