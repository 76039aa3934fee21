/*
 * Lets the signed-in user replace their phone number in two steps: a verification code is
 * requested for the typed number, then the code and number are submitted together. Both steps send
 * the same randomKey/secretKey pair, created when the activity is built. Both steps report back
 * through mHandler on the main thread. mHandler also runs the resend countdown by posting message
 * 20 to itself once a second. The verify button stays disabled from the request until the
 * countdown ends or the request fails.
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

public class ModifyphoneAct extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, next_tv;
	private Button title_back;
	private Button mdyverify_btn;
	private EditText mdyverify_et,mdyphone_et;
	private String validCode,mobile;
	private LoginServer loginserver;
	private Context context;
	private Intent intent;
	private int channel;
	/**
	 * Seconds left in the resend countdown; each tick decrements it, and it is restored to 60 when
	 * it reaches zero.
	 */
	private int time=60;
	/**
	 * Random key created once per instance; its MD5 digest becomes secretKey, and the same pair
	 * goes to both the code request and the final submission.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_modifyphone);
	}

	@Override
	public void initData() {
		context = this;
		loginserver = new LoginServer(getApplicationContext(), handler);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("修改手机号码");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		next_tv.setText("完成");
		
		mdyverify_btn = (Button) findViewById(R.id.mdyverify_btn);
		mdyphone_et = (EditText) findViewById(R.id.mdyphone_et);
		mdyverify_et = (EditText) findViewById(R.id.mdyverify_et);
	
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		mdyverify_btn.setOnClickListener(this);
		next_tv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The number is read on every click, so both the code request and the submit branch use
		// the field's current text.
		mobile = ModifyphoneAct.this.mdyphone_et.getText().toString();
		switch (v.getId()) {
		case R.id.mdyverify_btn:
			if (DataUtil.IsNullOrEmpty(mobile)) {
				ModifyphoneAct.this.showToast("手机号码不能为空");
			} else {
				channel=1;//获取验证码渠道,1短信
				 mdyverify_btn.setBackgroundResource(R.drawable.shape_btn_verify);
				 // The button stays unclickable until mHandler sees a failure (6) or the countdown
				 // finishes, which blocks repeated code requests.
				 mdyverify_btn.setClickable(false);
				TApplication.showLoadDialog(ModifyphoneAct.this);
				 // The outcome arrives asynchronously on mHandler as what 5 (sent) or 6 (failed).
				 Thirdoath.verify(channel,mobile, context,mHandler,randomKey,secretKey);
			}
			break;
		case R.id.title_back:
			finish();
			break;

		case R.id.next_tv:
			validCode = ModifyphoneAct.this.mdyverify_et.getText().toString();
			// Submitting needs both fields; a filled number with an empty code is rejected here
			// without a network call.
			if (DataUtil.IsNullOrEmpty(mobile) || DataUtil.IsNullOrEmpty(validCode)) {
				ModifyphoneAct.this.showToast("手机号码或验证码不能为空");
			} else {
				Mdypsd_phone(validCode,mobile,randomKey,secretKey);

			}
			break;
		}

	}
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message code, countdown ticks included.
			TApplication.dismissLoadDialog(ModifyphoneAct.this);
			if (msg.what == 5) {
				ModifyphoneAct.this.showToast("验证码发送成功,请稍等短信查看...");
				// The countdown starts at once rather than after a second, so the label drops to
				// 59 immediately.
				mHandler.sendEmptyMessage(20);

			} else if (msg.what ==6) {
				ModifyphoneAct.this.showToast("验证码获取失败,请稍后重试...");
				mdyverify_btn.setBackgroundResource(R.drawable.shape_btn_code);
				mdyverify_btn.setClickable(true);
				
			}else if (msg.what ==7) {
				intent = new Intent();
				// A successful change returns result code 0 with an empty intent to the caller
				// before closing.
				setResult(0, intent);
				ModifyphoneAct.this.finish();

			}else if (msg.what ==8) {
				ModifyphoneAct.this.showToast("修改失败,请稍后重试");
				
			}
      else if(msg.what==20){
            	
				// Worked example: starting at 60, the first tick shows (59); after 59 more ticks,
				// each 1000 ms apart, time reaches 0, the label resets and the button becomes
				// clickable again.
				time--;
				mdyverify_btn.setText("重新获取" + "(" + time + ")");
				if (time == 0) {
					time = 60;
					mdyverify_btn.setText("重新获取");
					mdyverify_btn.setBackgroundResource(R.drawable.shape_btn_code);
					mdyverify_btn.setClickable(true);
				} else {
					mHandler.sendEmptyMessageDelayed(20, 1000);
				}

			}
		
		};
	};
	/**
	 * Sends the code and new number for the stored user's uuid on a background thread and maps the
	 * reply: errorCode 1000 becomes message 7, and any other code becomes 8.
	 */
	public void Mdypsd_phone(final String validCode, final String mobile, final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(ModifyphoneAct.this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {
			public void run() {
				String response = loginserver.mdypsd_phone(DataUtil.getUser(ModifyphoneAct.this).uuid, validCode,mobile, randomKey, secretKey);
				System.out.println("========responseresponse=====>>>>>"+response);
				try {
					// A reply that is not a JSON object, or that lacks an integer errorCode,
					// throws JSONException and is reported as failure 8.
					JSONObject jsonObject = new JSONObject(response);
					int ercode = jsonObject.getInt("errorCode");
					if(ercode == 1000){
						mHandler.sendEmptyMessage(7);
					}else if(ercode != 1000){
						mHandler.sendEmptyMessage(8);
					}
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(8);
					e.printStackTrace();
				}
			}
		}).start();
	}


}
