/*
 * Resets a password by phone number. Tapping the code button sends the number through
 * Thirdoath.verify, and tapping the title-bar next text checks the form and posts the change from
 * a background thread via LoginServer. Both paths report back to mHandler as integer codes; it
 * closes the loading dialog, shows a toast and, after a code is sent, runs a countdown on the code
 * button. One randomKey and secretKey pair is created per activity instance and passed to both
 * calls.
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

import com.solvano.android.model.User;
import com.solvano.android.server.LoginServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.Thirdoath;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class FindPsdActivity extends BaseActivity implements View.OnClickListener {

	private String mobile;
	private String validCode;
	private String password;
	private String agn_password;

	/**
	 * Passed unchanged to Thirdoath.verify as its channel argument.
	 */
	private int channel = 8;
	/**
	 * Seconds left in the resend countdown; it is decremented by each handler tick and set back to
	 * 60 when it reaches 0.
	 */
	private int time = 60;
	/**
	 * Created when the activity is constructed, so the verify call and the later change request
	 * share the same pair; secretKey is MD5.md5 of randomKey.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	private User user;
	private LoginServer loginserver;

	private TextView title_tv, next_tv;
	private Button title_back;
	private EditText mody_username_et, mody_verify_et;

	// 新密码和再次确认新密码
	private EditText mody_new_psd, mody_agn_new_psd;
	private Button mody_verify_btn;
	// 定义标识
	private int psd_tag;

	private Intent intent;

	private Context context;

	/**
	 * Runs on the main thread and dismisses the loading dialog for every message. Codes 5 and 6
	 * answer the code request, 11 and 12 answer the password change, and 20 is one countdown tick.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			TApplication.dismissLoadDialog(FindPsdActivity.this);

			if (msg.what == 5) {// 验证码发送成功
				showToast("验证码发送成功,请稍等短信查看...");
				// Starts the countdown at once: the first tick shows 59, and each later tick is
				// queued one second apart with sendEmptyMessageDelayed.
				mHandler.sendEmptyMessage(20);
			} else if (msg.what == 6) {// 验证码获取失败
				showToast("验证码获取失败,请稍后重试...");
				return;
			} else if (msg.what == 11) {// 密码修改成功
				showToast("密码修改成功");
				finish();
			} else if (msg.what == 12) {// 密码修改失败
				showToast("密码修改失败，请稍后重试");
			} else if (msg.what == 20) {
				time--;
				mody_verify_btn.setText("重新获取(" + time + ")");
				mody_verify_btn.setText("重新获取(" + time + ")");
				// The display goes from 59 to 0 over about 59 seconds; at 0 the counter returns to
				// 60 and the button becomes clickable again.
				if (time == 0) {
					time = 60;
					mody_verify_btn.setText("重新获取");
					mody_verify_btn.setText("重新获取");
					mody_verify_btn.setBackgroundResource(R.drawable.shape_btn_code);
					mody_verify_btn.setClickable(true);
				} else {
					mHandler.sendEmptyMessageDelayed(20, 1000);
				}
			}
		};
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.act_findpassword);
	}

	@Override
	public void initData() {
		context = this;

		loginserver = new LoginServer(getApplicationContext(), handler);

		intent = getIntent();
		psd_tag = intent.getIntExtra("psd_tag", 0);
		user = DataUtil.getUser(context);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("找回密码");
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);

		mody_username_et = (EditText) findViewById(R.id.mody_username_et);
		mody_verify_et = (EditText) findViewById(R.id.mody_verify_et);
		mody_verify_btn = (Button) findViewById(R.id.mody_verify_btn);

		mody_username_et.setHint("请输入手机号");

		// 新密码和再次确认新密码
		mody_agn_new_psd = (EditText) findViewById(R.id.mody_agn_new_psd);
		mody_new_psd = (EditText) findViewById(R.id.mody_new_psd);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		mody_verify_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mody_verify_btn: {// 获取验证码

			mobile = mody_username_et.getText().toString();

			if (DataUtil.IsNullOrEmpty(mobile)) {
				showToast("手机号码不能为空");
			} else {
				// Disabled before the request so repeated taps cannot ask for several codes; the
				// only place that re-enables it is the end of the countdown.
				mody_verify_btn.setClickable(false);
				mody_verify_btn.setBackgroundResource(R.drawable.shape_btn_verify);
				TApplication.showLoadDialog(this);
				Thirdoath.verify(channel, mobile, context, mHandler, randomKey, secretKey);
			}

		}
			break;
		case R.id.title_back: {// 退出
			this.finish();
		}
			break;
		case R.id.next_tv: {// 点击完成，修改密码

			mobile = mody_username_et.getText().toString();
			validCode = mody_verify_et.getText().toString();

			password = mody_new_psd.getText().toString();
			agn_password = mody_agn_new_psd.getText().toString();

			// Checks run in this order. Two blank fields are equal, so a fully blank form passes
			// this test and is stopped by the emptiness check below.
			if (!password.equals(agn_password)) {
				showToast("两次密码输入不相同");
			} else {

				if (DataUtil.IsNullOrEmpty(password) || DataUtil.IsNullOrEmpty(validCode)) {
					showToast("密码或验证码不能为空");
				} else {

					if (DataUtil.IsNullOrEmpty(mobile)) {
						showToast("手机号码不能为空");
					} else {
						// 修改密码
						obtain_mdy_psd(mobile, password, validCode, randomKey, secretKey);
					}
				}
			}

		}
			break;

		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	public void obtain_mdy_psd(final String mobile, final String password, final String validCode, final String randomKey, final String secretKey) {
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {

			@Override
			public void run() {

				String serverStr;
				// Runs on the worker thread. The reply must parse as a JSON object with integer
				// serverStatus and errorCode fields and a string returnMessage, or JSONException
				// is thrown.
				serverStr = loginserver.obtain_mdy_psd(mobile, password, validCode, randomKey, secretKey);
				JSONObject result;
				try {
					result = new JSONObject(serverStr);
					@SuppressWarnings("unused")
					int serverStatus = result.getInt("serverStatus");
					int errorCode = result.getInt("errorCode");
					@SuppressWarnings("unused")
					String returnMessage = result.getString("returnMessage");

					// Only errorCode 12000 posts 11, which toasts and finishes the activity; any
					// other code posts 12. On a parse exception the trace is printed and no
					// message is posted.
					if (errorCode == 12000) {// 修改密码成功
						mHandler.sendEmptyMessage(11);
					} else if (errorCode != 12000) {
						mHandler.sendEmptyMessage(12);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}).start();
	}
}
