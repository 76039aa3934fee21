/*
 * Lets the signed-in user set a new password by typing it twice and submitting it for their uuid.
 * A click on the finish label validates the two fields, and modify_psd then posts the request on a
 * worker thread. The worker's outcome comes back to mHandler as message 11 or 12. On 11 the screen
 * closes with RESULT_OK; on 12 it shows a failure toast.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.android.model.User;
import com.solvano.android.server.LoginServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifypsdAct extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, next_tv;
	private Button title_back;
	private EditText mdy_new_psd_et, mdy_agin_psd_et;
	private LoginServer loginserver;
	private Context context;
	private User user;
	private Intent intent;
	/**
	 * Random key and its MD5 digest, created once per instance and sent with the request.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_mdypaypsd);
	}

	@Override
	public void initData() {
		context = this;
		// The user is read once here; its uuid identifies whose password is changed.
		user = DataUtil.getUser(context);
		loginserver = new LoginServer(getApplicationContext(), handler);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("修改 密码");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		next_tv.setText("完成");
		mdy_new_psd_et = (EditText) findViewById(R.id.mdy_new_psd_et);
		mdy_agin_psd_et = (EditText) findViewById(R.id.mdy_agin_psd_et);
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
			String new_psd = mdy_new_psd_et.getText().toString();
			String newAgin_psd = mdy_agin_psd_et.getText().toString();
			// The mismatch check runs first, so two different values never reach the empty check.
			if (!TextUtils.equals(new_psd, newAgin_psd)) {
				showToast("两次输入的密码不一致");
			} else {
				// This is reached only when both texts are equal, so both operands test the same
				// value.
				if ((DataUtil.IsNullOrEmpty(new_psd) && DataUtil.IsNullOrEmpty(mdy_agin_psd_et.getText().toString()))) {
					showToast("密码不能为空");
				}else{
					modify_psd(user.uuid, new_psd,randomKey,secretKey);
				}
			}
			break;
		}

	}

	/**
	 * Runs the request off the main thread. errorCode 12000 maps to message 11, and any other code
	 * or a JSON parse failure maps to 12. The loading dialog shown here is dismissed by mHandler
	 * for either code.
	 */
	private void modify_psd(final String uuid, final String new_psd,final String randomKey,final String secretKey) {
		TApplication.showLoadDialog(ModifypsdAct.this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = loginserver.modify_psd(uuid, new_psd, randomKey, secretKey);
				System.out.println("========responseresponse=====>>>>>"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int ercode = jsonObject.getInt("errorCode");
					// Reading returnMessage throws if the key is absent, which also sends the
					// reply down the failure path.
					jsonObject.getString("returnMessage");
					if (ercode == 12000) {
						mHandler.sendEmptyMessage(11);
					
					}else if (ercode != 12000) {
						mHandler.sendEmptyMessage(12);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(12);
				}
			}
		}).start();
	}

	
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			TApplication.dismissLoadDialog(ModifypsdAct.this);
			if (msg.what == 11) {
				showToast("修改密码成功");
				// RESULT_OK tells the calling screen that the password changed before this one
				// closes.
				setResult(RESULT_OK);
				finish();
			}else if (msg.what == 12) {
				showToast("修改密码失败");
			}
		}
	};
}
