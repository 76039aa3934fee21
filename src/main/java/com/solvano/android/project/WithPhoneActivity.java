/*
 * Links a phone number to the stored user in two steps: it first requests an SMS verification
 * code, then submits the phone and code together to bind them. The code request goes through
 * Thirdoath.verify with mHandler. The bind runs LoginServer.obtain_bindphone on a worker thread,
 * which reports back to mHandler with code 7 or 8. mHandler also drives a 60-step resend countdown
 * on the code button. The type extra decides where the screen goes on leaving: with type 1, back
 * broadcasts a login refresh, and binding or skipping opens LevelPayActivity with type 2.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.android.model.User;
import com.solvano.android.server.LoginServer;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.PatternUtil;
import com.solvano.android.util.Thirdoath;

import org.json.JSONException;
import org.json.JSONObject;

public class WithPhoneActivity extends BaseActivity implements View.OnClickListener{
	private static LoginServer loginserver;
	private Context context;
	private Intent intent;
	private Button title_back,btn_ok;
	private TextView title_tv, next_tv;
	
	private EditText find_phone_et, find_verify_et;
	private Button find_verify_btn;
	String mobile,validCode;
	/**
	 * Seconds left on the resend countdown; each message 20 lowers it by one, and it is set back
	 * to 60 when it reaches zero.
	 */
	private int time = 60;
	/**
	 * Read from the intent's type extra in initData, defaulting to 0; only the values 1 and 2
	 * change behaviour in this class.
	 */
	private int type = 1;
	private User user;
	private int channel,tag;
	
	/**
	 * A random key and its MD5 hash, made once per activity instance and passed with every verify
	 * and bind request.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	
	@Override
	public void setContentView() {
		setContentView(R.layout.act_findpsd); 
	}
	@Override
	public void initData() {
		context = this;
		loginserver = new LoginServer(context, handler);
		user = DataUtil.getUser(context);
		type = getIntent().getIntExtra("type", 0);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		type = this.getIntent().getIntExtra("type", 0);
	}
	@Override
	public void initView() {
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("关联手机号");
		
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		
		find_verify_btn = (Button) findViewById(R.id.find_verify_btn);
		find_phone_et = (EditText) findViewById(R.id.find_phone_et);
		find_verify_et = (EditText) findViewById(R.id.find_verify_et);
		// With type 2 the skip action is hidden, so the user can only bind or go back.
		if(type==2){
			next_tv.setVisibility(View.GONE);
		}
	}
	@Override
	public void setListener() {	
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		find_verify_btn.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_verify_btn:
			mobile = find_phone_et.getText().toString();
			if ((DataUtil.IsNullOrEmpty(mobile))) {
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// The stored user's tag is passed to the verify call as the channel.
			channel = user.tag;
			// The button stays disabled until the countdown in mHandler reaches zero or the
			// request fails (code 6).
			find_verify_btn.setClickable(false);
			find_verify_btn.setBackgroundResource(R.drawable.shape_btn_verify);
			TApplication.showLoadDialog(this);
			Thirdoath.verify(channel, mobile, context, mHandler,randomKey,secretKey);
			break;
		case R.id.btn_ok:
			// The phone format is checked only here, at submit; the send-code branch checks only
			// that the phone is not empty.
			mobile = find_phone_et.getText().toString();
			validCode = find_verify_et.getText().toString();
			if ((DataUtil.IsNullOrEmpty(validCode))) {
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if ((DataUtil.IsNullOrEmpty(mobile))) {
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else{
				if(!PatternUtil.isValidMobilePhone(mobile)){
					Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			obtain_bindphone(user.uuid, mobile, validCode, randomKey,secretKey);
			break;
		case R.id.title_back:
			if (type == 1) {
				Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
				context.sendBroadcast(intent);
			}
			finish();
			break;
		case R.id.next_tv:
			// Skipping with type 1 moves on to LevelPayActivity with type 2; any other type just
			// closes the screen.
			if (type == 1) {
				intent = new Intent(context, LevelPayActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
			finish();
		}
	}
	/**
	 * Runs the bind request off the UI thread and turns the reply into a message for mHandler.
	 * errorCode 26000 sends 7 with the stored user carrying the new mobile; any other code sends 8
	 * with the server's returnMessage. If the reply is not JSON, or lacks errorCode, returnMessage
	 * or type, a JSONException is raised and only printed, so no message is sent.
	 */
	public void obtain_bindphone(final String uuid, final String mobile, final String validCode, final String randomKey, final String secretKey){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = loginserver.obtain_bindphone(uuid, mobile, validCode, randomKey, secretKey);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int errorCode = jsonObject.getInt("errorCode");
					String returnMessage = jsonObject.getString("returnMessage");
					jsonObject.getInt("type");
					if (errorCode == 26000) {
						// The user is reloaded from storage rather than taken from the field, then
						// persisted by mHandler when it handles message 7.
						User user = DataUtil.getUser(WithPhoneActivity.this);
						user.mobile = mobile;
						Message msg = new Message();
						msg.what = 7;
						msg.obj = user;
						mHandler.sendMessage(msg);
					}else {
						if (errorCode !=26000) {
							Message msg = new Message();
							msg.what = 8;
							msg.obj = returnMessage;
							mHandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Codes 5 and 6 are handled here but not posted in this class; mHandler is handed to
	 * Thirdoath.verify. The loading dialog is dismissed after every message, countdown ticks
	 * included.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 5) {
				showToast("验证码发送成功,请稍等短信查看...");
				// Starts the countdown at once: the first tick shows 59, then each later tick is
				// posted one second apart until time reaches 0, about 60 seconds in all.
				mHandler.sendEmptyMessage(20);
			} else if (msg.what == 6) {
				showToast("验证码获取失败,请稍后重试...");
				find_verify_btn.setBackgroundResource(R.drawable.shape_btn_code);
				find_verify_btn.setClickable(true);
			} else if (msg.what == 7) {
				user = (User) msg.obj;
				// Persists the updated user, including its new mobile, in the userInfo preferences
				// before the screen closes.
				SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
				DataUtil.saveUser(preferences, user);
				showToast("关联手机号成功");
				setResult(RESULT_OK);
				if (type == 1) {				
					intent = new Intent(context, LevelPayActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);	
				}	
				finish();
			} else if (msg.what == 8) {
				showToast(msg.obj.toString());
			} else if (msg.what == 20) {
				time--;
				find_verify_btn.setText("重新获取(" + time + ")");
				// At zero the counter returns to 60 and no further tick is posted, which ends the
				// loop.
				if (time == 0) {
					time = 60;
					find_verify_btn.setText("重新获取");
					find_verify_btn.setBackgroundResource(R.drawable.shape_btn_code);
					find_verify_btn.setClickable(true);
				} else {
					mHandler.sendEmptyMessageDelayed(20, 1000);
				}
			}
			TApplication.dismissLoadDialog(WithPhoneActivity.this);
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the title back button, so with type 1 it broadcasts a
		// login refresh first. Returning false for every key leaves the event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (type == 1) {
				Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
				context.sendBroadcast(intent);
			}
			finish();
		}
		return false;
	}
	
}
