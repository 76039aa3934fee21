/*
 * Drives account registration around a server-issued captcha session. On start, and whenever the
 * refresh button is pressed, a worker thread asks LoginServer for a session id and stores it in
 * returnValue. The handler then loads the captcha image for that id into rgs_verify_iv. Pressing
 * next checks the form, then sends the account name, password, typed code, session id, nickname
 * and the key pair on another worker. Workers never touch views: they post integer codes to
 * mHandler, which shows toasts, runs the refresh countdown, or saves the new user and moves on.
 */
package com.solvano.android.project;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solvano.android.model.User;
import com.solvano.android.server.LoginServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_tv, next_tv;
	private Button title_back, rgs_verify_btn;
	private EditText rgs_username_et, rgs_verify_et, rgs_psd_et,
			rgs_agn_psd_et, rgs_nick_et;
	private ImageView rgs_verify_iv;
	private Intent intent;
	private Context context;
	private LoginServer loginserver;
	/**
	 * Replaced by a fresh User parsed on the register worker, then handed to the main thread
	 * through msg.obj in message 9.
	 */
	private User user = new User();
	/**
	 * returnValue holds the session id from the latest successful session request; it is both the
	 * captcha URL suffix and the value sent on registration.
	 */
	private String accountName, password, verifyCode, nickName, returnValue,
			validCode;
	/**
	 * biaoqian is 1 for the first captcha load from getData and 2 after a refresh click. time
	 * counts the seconds before the refresh button comes back.
	 */
	private int channel, tag, biaoqian, time = 5;
	private String strurl = "http://fw.verify-service.example/VerifyCode/VerifyCode?sessionId=";
	/**
	 * Made once per activity instance, so every session, verify and register request from this
	 * screen carries the same random key and its derived secretKey.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_register);
	}

	@Override
	public void initData() {
		context = this;
		loginserver = new LoginServer(getApplicationContext(), handler);
	}

	@Override
	public void getData() {
		// Marks the first load, so message 5 shows the captcha without starting the refresh
		// countdown.
		biaoqian = 1;
		obtain_sessionid(randomKey, secretKey);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("注册");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		rgs_username_et = (EditText) findViewById(R.id.rgs_username_et);
		rgs_verify_et = (EditText) findViewById(R.id.rgs_verify_et);
		rgs_psd_et = (EditText) findViewById(R.id.rgs_psd_et);
		rgs_agn_psd_et = (EditText) findViewById(R.id.rgs_agn_psd_et);
		rgs_nick_et = (EditText) findViewById(R.id.rgs_nick_et);
		rgs_verify_btn = (Button) findViewById(R.id.rgs_verify_btn);
		rgs_verify_iv = (ImageView) findViewById(R.id.rgs_verify_iv);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		rgs_verify_btn.setOnClickListener(this);
	}

	/**
	 * Built with the no-argument constructor while the activity is being created, so it runs on
	 * the main looper. It is the only place the worker results reach the UI.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs for every message code, including each countdown tick.
			TApplication.dismissLoadDialog(RegisterActivity.this);
			// 下载
			if (msg.what == 5) {
				String sessionId = returnValue;
				if (biaoqian == 1) {
					upload_img(strurl + sessionId);
				} else {
					mHandler.sendEmptyMessage(20);
					upload_img(strurl + sessionId);
				}

			} else if (msg.what == 6) {
				showToast("验证码验证失败，请稍后再试");
				rgs_verify_btn.setBackgroundResource(R.drawable.shape_btn_code);
				rgs_verify_btn.setClickable(true);
			} else if (msg.what == 9) {
				// Registration succeeded: the user is saved to the private "userInfo" preferences,
				// then WithPhoneActivity opens with type 1 and this screen closes.
				user = (User) msg.obj;
				SharedPreferences sp = getSharedPreferences("userInfo",
						Activity.MODE_PRIVATE);
				DataUtil.saveUser(sp, user);
				intent = new Intent(context, WithPhoneActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				finish();
			} else if (msg.what == 8) {
				showToast("获取验证码失败，请稍后重试");
			} else if (msg.what == 7) {
				showToast("该手机号已经被注册,请勿重复注册");
			} else if (msg.what == 20) {
				// Starting from 5, the immediate tick shows 4, and delayed ticks show 3, 2 and 1.
				// The tick after that reaches 0, resets time to 5 and makes the button clickable
				// again, about four seconds after the click.
				time--;
				rgs_verify_btn.setText("刷新(" + time + ")");
				if (time == 0) {
					time = 5;
					rgs_verify_btn.setText("刷新");
					rgs_verify_btn.setBackgroundResource(R.drawable.shape_btn_code);
					rgs_verify_btn.setClickable(true);
				} else {
					mHandler.sendEmptyMessageDelayed(20, 1000);
				}

			} else if (msg.what == 14) {
				showToast("昵称已经存在");
			} else if (msg.what == 10) {
				showToast("验证码错误");
			} else if (msg.what == 15) {
				showToast("注册失败");
			} else if (msg.what == 19) {
				showToast("验证码错误");
			} else if(msg.what==25){
				showToast("改账号已经存在,不能重复注册");
			}
		};

		// Only a completed load replaces the bitmap. A failed or cancelled load leaves the
		// previous captcha in place.
		private void upload_img(String url) {
			ImageLoader.getInstance().displayImage(url, rgs_verify_iv,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							rgs_verify_iv.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});

		}
	};

	/**
	 * 注册新账号
	 */
	public void obtain_register(final String accountName,
			final String password, final String verifyCode,
			final String returnValue, final String nickName,
			final String randomKey, final String secretKey) {
		// The worker blocks on the server call, then reports through mHandler: 9 with the parsed
		// User on errorCode 1000, 14 for 1003, 10 for 1002, and 15 for any other code or
		// unparseable JSON.
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {
			@SuppressWarnings("unused")
			@Override
			public void run() {
				String result = loginserver.obtain_register(accountName,
						password, verifyCode, returnValue, nickName,
						randomKey, secretKey);
				JSONObject data_json;
				try {
					data_json = new JSONObject(result);
					int serverStatus = data_json.getInt("serverStatus");
					int errorCode = data_json.getInt("errorCode");
					String returnMessage = data_json.getString("returnMessage");
					if (errorCode == 1000) {
						user = new User();
						JSONObject jsonobject = data_json
								.getJSONObject("returnObject");
						user.uuid = jsonobject.getString("uuid");
						user.mobile = jsonobject.getString("mobile");
						user.nickname = jsonobject.getString("nickName");
						user.password = jsonobject.getString("password");
						// level, sex and degree arrive as JSON ints and are stored as strings on
						// User.
						user.level = String.valueOf(jsonobject.getInt("level"));
						user.sex = String.valueOf(jsonobject.getInt("sex"));
						user.birthday = jsonobject.getString("birthday");
						user.degree = String.valueOf(jsonobject.getInt("degree"));
						user.accountName = jsonobject.getString("accountName");
						user.keyWord = jsonobject.getString("keyWord");

						Message msg = new Message();
						msg.what = 9;
						msg.obj = user;
						mHandler.sendMessage(msg);
					} else {
						if (errorCode == 1003) {
							mHandler.sendEmptyMessage(14);
						} else if (errorCode == 1002) {
							mHandler.sendEmptyMessage(10);
						}
						else{
							mHandler.sendEmptyMessage(15);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A response missing any expected field also lands here, so a partial success
					// object is reported as failure 15.
					mHandler.sendEmptyMessage(15);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Any click first closes a loading dialog that may still be showing.
		TApplication.dismissLoadDialog(this);
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.next_tv:
			accountName = rgs_username_et.getText().toString();
			password = rgs_psd_et.getText().toString();
			verifyCode = rgs_verify_et.getText().toString();
			nickName = rgs_nick_et.getText().toString();
			// Checks run in order, and only the first failure is toasted. The account must have
			// letters plus digits and be 4 to 10 characters long. Then the password must match its
			// repeat and the code must be non-empty.
			if(!isLetterDigit(rgs_username_et.getText().toString())){
				showToast("用户账号名称必须是字母加数字");
			}else{
			if(rgs_username_et.getText().toString().length()>10||rgs_username_et.getText().toString().length()<4){
				showToast("账号名称长度必须是4到10位");
			}else{
			if (DataUtil.IsNullOrEmpty(accountName)) {
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (!password
						.equals(rgs_agn_psd_et.getText().toString())) {
					Toast.makeText(context, "两次密码输入不相同",
							Toast.LENGTH_SHORT).show();
				} else {
					if (DataUtil.IsNullOrEmpty(verifyCode)) {
						Toast.makeText(context, "验证码不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						// If no session request has succeeded yet, returnValue is still null when
						// it is sent.
						obtain_register(accountName, password,
								verifyCode, returnValue, nickName,
								randomKey, secretKey);
					}
				}
			}
		}}
			break;
		case R.id.rgs_verify_btn:
			// The button stays disabled until the countdown ends or the session request fails with
			// message 6.
			rgs_verify_btn.setClickable(false);
			rgs_verify_btn.setBackgroundResource(R.drawable.shape_btn_verify);
			biaoqian = 2;
			obtain_sessionid(randomKey, secretKey);
			break;
		}
	}

	/**
	 * True only if str has at least one digit, at least one letter, and nothing but ASCII letters
	 * and digits. For example, "abc1" passes, "abcd" fails for lacking a digit, "ab_1" fails the
	 * regex, and an empty string fails. str must be non-null.
	 */
	public static boolean isLetterDigit(String str) {  
	    boolean isDigit=false;//定义一个boolean值，用来表示是否包含数字  
	    boolean isLetter=false;//定义一个boolean值，用来表示是否包含字母  
	    for (int i=0;i<str.length();i++) {  
	        if (Character.isDigit(str.charAt(i))) {   //用char包装类中的判断数字的方法判断每一个字符  
	            isDigit=true;  
	        }  
	        if (Character.isLetter(str.charAt(i))) {  //用char包装类中的判断字母的方法判断每一个字符  
	            isLetter=true;  
	        }  
	    }  
	    String regex="^[a-zA-Z0-9]+$";  
	    boolean isRight=isDigit&&isLetter&&str.matches(regex);   
	    return isRight; 
	}
	/**
	 * A success code 0 stores the session id and posts 5. Any other code, or a parse error, posts
	 * 6, which re-enables the refresh button.
	 */
	private void obtain_sessionid(final String key, final String secretKey) {
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {
			@SuppressWarnings("unused")
			@Override
			public void run() {
				String result = loginserver.obtain_sessionid(key, secretKey);
				JSONObject data_json;
				try {
					data_json = new JSONObject(result);
					int serverStatus = data_json.getInt("serverStatus");
					int errorCode = data_json.getInt("errorCode");
					String returnMessage = data_json.getString("returnMessage");
					if (errorCode == 0) {
						returnValue = data_json.getString("returnValue");
						mHandler.sendEmptyMessage(5);
					} else if (errorCode != 0) {
						mHandler.sendEmptyMessage(6);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(6);
				}
			}
		}).start();
	}

	/**
	 * 验证验证码
	 */
	private void obtain_verify(final String returnvalue,
			final String randomKey, final String secretKey) {
		// On code 0 it only stores returnValue and posts nothing. A non-zero code or a parse error
		// posts 8.
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {
			@SuppressWarnings("unused")
			@Override
			public void run() {
				String result = loginserver.obtain_verify(returnvalue,
						randomKey, secretKey);
				JSONObject data_json;
				try {
					data_json = new JSONObject(result);
					int serverStatus = data_json.getInt("serverStatus");
					int errorCode = data_json.getInt("errorCode");
					String returnMessage = data_json.getString("returnMessage");
					if (errorCode == 0) {
						returnValue = data_json.getString("returnValue");
					} else {
						if (errorCode == 0
								&& errorCode == 1005
								&& errorCode == 1003) {
							if (errorCode == 1005) {
								mHandler.sendEmptyMessage(19);
							} else if (errorCode == 1003) {
								mHandler.sendEmptyMessage(25);
							}
						} else {
							mHandler.sendEmptyMessage(8);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(8);
				}
			}
		}).start();
	}
}
