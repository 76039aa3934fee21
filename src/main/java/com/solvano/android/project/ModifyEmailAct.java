/*
 * Lets the user change the account email in two steps: request a verification code for the entered
 * address, then submit the address with that code. The code request goes to Thirdoath.verify, and
 * the change goes to LoginServer on a new background thread. The change request reports to
 * mHandler by message code, and mHandler shows a toast or, on success, sets a result and closes
 * the screen. The random key and its MD5 are made once per instance and sent with both requests.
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
import com.solvano.android.util.Thirdoath;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改邮箱
 */
public class ModifyEmailAct extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, next_tv;
	private Button title_back, mdyemail_vefy_btn;
	private EditText mdyemail_et, mdyemail_vefy_et;
	private Context context;
	private String email, valiCode;
	private LoginServer loginserver;
	private Intent intent;

	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_modifyemail);
	}

	@Override
	public void initData() {
		context = this;
		loginserver = new LoginServer(getApplicationContext(), handler);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("修改邮箱");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		next_tv.setText("完成");
		mdyemail_et = (EditText) findViewById(R.id.mdyemail_et);
		mdyemail_vefy_et = (EditText) findViewById(R.id.mdyemail_vefy_et);
		mdyemail_vefy_btn = (Button) findViewById(R.id.mdyemail_vefy_btn);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		mdyemail_vefy_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The email is read again on every click, so both the send-code branch and the finish
		// branch check the current text of the field.
		email = mdyemail_et.getText().toString();
		switch (v.getId()) {
		case R.id.mdyemail_vefy_btn:
			// A blank email stops here with a toast before any request is made.
			if (DataUtil.IsNullOrEmpty(email)) {
				showToast("邮箱不能为空");
				return;
			}
			Thirdoath.verify(1, email, context, mHandler, randomKey, secretKey);
			break;
		case R.id.title_back:
			finish();
			break;
		case R.id.next_tv:
			valiCode = mdyemail_vefy_et.getText().toString();
			if (DataUtil.IsNullOrEmpty(email) || DataUtil.IsNullOrEmpty(valiCode)) {
				showToast("邮箱或验证码不能为空");
				return;
			}
			modify_email(email, valiCode, randomKey, secretKey);
			break;

		default:
			break;
		}
	}

	public void modify_email(final String email, final String valiCode, final String random, final String secretKey) {
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The blocking server call runs off the UI thread; the uuid comes from the user
				// that DataUtil returns at call time.
				String response = loginserver.modify_email(DataUtil.getUser(ModifyEmailAct.this).uuid, email, valiCode, random, secretKey);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The serverStatus and returnMessage reads discard their values but still
					// throw JSONException if a key is missing. That lands in the catch and posts
					// no message, so the screen stays open with no toast.
					jsonObject.getInt("serverStatus");
					int errorCode = jsonObject.getInt("errorCode");
					jsonObject.getString("returnMessage");
					// errorCode 1000 posts 7, the success path; any other code posts 8, the
					// failure toast.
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
			// No code in this class posts codes 5 and 6, which show the send-code outcome; 7
			// closes the screen with result code 0 and an empty intent, and 8 keeps it open for
			// another try.
			if (message.what == 5) {
				showToast("验证码发送成功,请稍等短信查看...");
			} else if (message.what == 6) {
				showToast("验证码获取失败,请稍后重试...");
			} else if (message.what == 7) {
				intent = new Intent();
				ModifyEmailAct.this.setResult(0, intent);
				finish();
			} else if (message.what == 8) {
				showToast("修改失败,请稍后重试");
			}
		};
	};
}
