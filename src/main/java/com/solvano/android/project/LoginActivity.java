/*
 * Runs the login screen: a name-and-password form plus QQ and WeChat sign-in buttons, each path
 * ending with a user saved or passed to Thirdoath.thirdoath before the screen closes. Password
 * login calls LoginServer.obtain_login on a worker thread and reports back to mHandler with a
 * numeric what code; the success code saves the User to the "userInfo" preferences and sends a
 * refresh broadcast. QQ login goes through the shared Tencent instance and loginListener, then
 * fetches the profile in updateUserInfo, which also posts to mHandler. WeChat login sends an auth
 * request and waits for a broadcast caught by mBroadcastReceiver_login. The static user object is
 * shared by all these paths and by onClick, which stores its tag after most taps.
 */
package com.solvano.android.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.android.model.User;
import com.solvano.android.server.LoginServer;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.Thirdoath;
import com.solvano.android.util.ThreadHelper;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	public static IWXAPI WXapi;

	private LoginServer loginserver;
	private Button title_back;
	private TextView title_tv;
	private EditText login_name_et;
	private EditText login_psd_et;
	private Button login_btn;
	private TextView login_register_tv;
	private ImageView login_qq_iv;
	private ImageView login_weixin_iv;
	private ImageView login_weibo_iv;
	private TextView login_findpsd_tv;

	
	private Intent intent;
	private String keyword;
	private String password;
	/**
	 * Static so that the static initOpenidAndToken can write openId into it; initData replaces it,
	 * and so does a successful password login.
	 */
	private static User user;
	private Context context;
	/**
	 * Route code that onClick writes into user.tag: 4 register, 5 QQ, 6 WeChat, 7 Weibo; any other
	 * tap keeps the last value.
	 */
	private int tag;
	/**
	 * Passed to Thirdoath.thirdoath as 1 for QQ and 2 for WeChat.
	 */
	private int channel;
	// 定义一个AppId，申请QQ登陆的时候获得
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * Shared across instances and created once in setContentView; initOpenidAndToken and QQ_login
	 * need it set first.
	 */
	private static Tencent mTencent;

	private static boolean isServerSideLogin = false;
	
	/**
	 * A new random key for each screen instance; secretKey is its MD5, and the pair goes with
	 * every login request, whether password or third-party.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	// 创建监听对象
	IUiListener loginListener = new BaseUiListener() {
		// Runs only after BaseUiListener.onComplete has rejected null and empty responses. The
		// token has to be stored first, because updateUserInfo does nothing without a valid
		// session.
		@Override
		protected void doComplete(JSONObject values) {
			// 调用初始化方法

			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	// 创建个人信息对象

	private UserInfo mInfo;

	// 创建一个Handler，来更新UI界面
	Handler mHandler = new Handler() {
		// Results from the worker thread and the QQ profile listener arrive here on the main
		// thread, so UI work and finish() happen here. what 0 carries a Bundle of QQ profile
		// fields and 11 a logged-in User; 12, 18 and 21 only choose a toast. The load dialog is
		// dismissed for every code, including unlisted ones.
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bundle bundle = (Bundle) msg.obj;
				user.figureurl_qq_1 = bundle.getString("figureurl_qq_1");
				user.nickname = bundle.getString("nickname");

				channel = 1;	//QQ
				Thirdoath.thirdoath(channel,LoginActivity.this.context,
						user.openId, user.figureurl_qq_1,
						user.nickname,randomKey,
						secretKey);
				finish();
			}else if(msg.what == 11){
				// Saved to the same "userInfo" preferences that onClick writes, and the refresh
				// broadcast goes out before the screen closes.
				user = (User)msg.obj;
				SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
				DataUtil.saveUser(sp, user);
				Intent intent = new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
				context.sendBroadcast(intent);	//发送广播
				finish();
			}else if(msg.what == 12){
				showToast("账户或密码错误");
			}else if(msg.what == 18){
				showToast("该账号还未注册,请注册登录");
			}else if(msg.what == 21){
				showToast("登录失败,请稍后重试");
			}
			TApplication.dismissLoadDialog(context);
		}
	};


	@Override
	public void setContentView() {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_login);

		// 新建Tencent实例
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APP_ID, this); // 第一个参数就是AppId，第二个参数就是activity的上下文
		}
	}

	/**
	 * Created in the field initializer with the activity as context; WX_login sends its request
	 * through it.
	 */
	private IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);

	@Override
	public void initData() {
		context = this;
		user = new User();
		loginserver = new LoginServer(getApplicationContext(),
				handler);
		
	}

	@Override
	public void initView() {
		login_name_et = (EditText) findViewById(R.id.login_name_et);
		login_psd_et = (EditText) findViewById(R.id.login_psd_et);
		login_btn = (Button) findViewById(R.id.login_btn);

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("登录");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);

		login_register_tv = (TextView) findViewById(R.id.login_register_tv);
		login_qq_iv = (ImageView) findViewById(R.id.login_qq_iv);
		login_weixin_iv = (ImageView) findViewById(R.id.login_weixin_iv);
		login_weibo_iv = (ImageView) findViewById(R.id.login_weibo_iv);
		login_findpsd_tv = (TextView) findViewById(R.id.login_findpsd_tv);
		login_ll = (LinearLayout) findViewById(R.id.login_ll);

		// Both fields start blank each time the view is built.
		login_name_et.setText("");
		login_psd_et.setText("");

	}
	private LinearLayout login_ll;

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		login_register_tv.setOnClickListener(this);
		login_qq_iv.setOnClickListener(this);
		login_weixin_iv.setOnClickListener(this);
		login_weibo_iv.setOnClickListener(this);
		login_findpsd_tv.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}
	
	/**
	 * Shows the load dialog, then calls the server off the main thread. A null or empty response
	 * maps to code 18. errorCode 18000 builds a new User from returnObject and sends it as 11;
	 * 18003 or 18004 send 12 with the server message. Any other code, or a JSON parse error, sends
	 * 21.
	 */
	public void obtain_login(final String keyWord, final String password, final String randomKey, final String secretKey){
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = loginserver.obtain_login(keyWord, password, randomKey, secretKey);
				if(DataUtil.IsNullOrEmpty(response)){
					mHandler.sendEmptyMessage(18);
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					int errorCode = jsonObject.getInt("errorCode");
					String returnMessage = jsonObject.getString("returnMessage");
					if(errorCode == 18000){
						user = new User();
						// A missing field in returnObject throws JSONException, so a partial
						// success still ends as code 21, not 11.
						JSONObject returnObject = jsonObject.getJSONObject("returnObject");
						user.uuid = returnObject.getString("uuid");
						user.userId = returnObject.getString("userId");
						user.mobile = returnObject.getString("mobile");
						user.nickname = returnObject.getString("nickName");
						user.password = returnObject.getString("password");
						user.level = String.valueOf(returnObject.getString("level"));
						user.sex = String.valueOf(returnObject.getInt("sex"));
						user.icon = returnObject.getString("icon");
						user.degree = String.valueOf(returnObject.getInt("degree"));
						user.birthday = returnObject.getString("birthday");
						user.accountName = returnObject.getString("accountName");
						user.keyWord = returnObject.getString("keyWord");
						user.qqbind = returnObject.getString("qqbind");
						user.weiboBind = returnObject.getString("weiboBind");
						user.weinxinBind = returnObject.getString("weinxinBind");
						
						Message msg = new Message();
						msg.what = 11;
						msg.obj = user;
						mHandler.sendMessage(msg);
					}else if(errorCode == 18004 || errorCode == 18003){	//账户或密码错误
						Message msg = new Message();
						msg.what = 12;
						msg.obj = returnMessage;
						mHandler.sendMessage(msg);
					}else if(errorCode == 18004 || errorCode == 18003 || errorCode == 18000){
					}else{
						mHandler.sendEmptyMessage(21);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(21);
				}
			}

		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back: // 左上角按钮
			finish();
			break;
		case R.id.login_register_tv: // 新用户注册
			tag = 4;
			startActivity(new Intent(context, RegisterActivity.class));
			finish();
			break;
		case R.id.login_btn: // 登录
			keyword = login_name_et.getText().toString();
			// Validation returns early, so empty fields also skip the user.tag save at the end of
			// this method.
			if (DataUtil.IsNullOrEmpty(keyword)) {
				showToast("昵称不能为空");
				return;
			}
			password = login_psd_et.getText().toString();
			if (DataUtil.IsNullOrEmpty(password)) {
				showToast("密码不能为空");
				return;
			}
			obtain_login(keyword, password, randomKey, secretKey);
			
			break;
		case R.id.login_findpsd_tv: // 找回密码
			showToast("功能开发中...");
			break;
		case R.id.login_qq_iv: // QQ
			tag = 5;
			QQ_login();
			break;
		case R.id.login_weixin_iv: // 微信
			// The receiver is registered before the request goes out, so the result broadcast can
			// be caught. All three social icons are then disabled to block repeat taps.
			registerBoradcastReceiver();
			tag = 6;
			WX_login();
			login_weixin_iv.setClickable(false);
			login_qq_iv.setClickable(false);
			login_weibo_iv.setClickable(false);
			break;
		case R.id.login_weibo_iv: // 微博
			// Only records the tag and disables the icons; this branch sends no login request.
			tag = 7;
			login_weixin_iv.setClickable(false);
			login_qq_iv.setClickable(false);
			login_weibo_iv.setClickable(false);
			break;
		default:
			break;
		}
		// Runs for every case that does not return, so even Back and the forgot-password toast
		// rewrite the stored user with the current tag.
		user.tag = tag;
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		DataUtil.saveUser(sp, user);
	}

	/**
	 * Asks WeChat for the snsapi_userinfo scope; the result is expected through
	 * mBroadcastReceiver_login, which is registered just before this call.
	 */
	private void WX_login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	/**
	 * With no valid session, starts a fresh QQ login whose result goes to loginListener. With a
	 * valid session, logs out first, then either logs in again or, on the client-side branch, goes
	 * straight to updateUserInfo.
	 */
	private void QQ_login() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
		} else {
			if (isServerSideLogin) { // Server-Side 登录
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
			} else { // Client-Side 登录
				mTencent.logout(this);
				updateUserInfo();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// QQ登录及应用吧的请求码
		if (requestCode == 11101 || requestCode == 10102) {
			// Hands QQ results to loginListener; other request codes go only to the superclass.
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 自定义监听器实现IUiListener接口后，需要实现的3个方法
	 * onComplete完成 onError错误 onCancel取消
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response and an empty JSON object both get a failure dialog, so doComplete
			// only ever receives a non-empty object.
			if (null == response) {
				DataUtil.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				DataUtil.showResultDialog(LoginActivity.this, "返回为空", "登录失败");
				return;
			}
			doComplete((JSONObject) response);

		}

		/**
		 * Empty hook; loginListener overrides it to store the token and load the profile.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			// Only dismisses the dialog; nothing is posted to mHandler, so the screen stays open.
			DataUtil.dismissDialog();
		}

		@Override
		public void onCancel() {
			DataUtil.dismissDialog();
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	/**
	 * 获取QQ登陆之后的access_token, expires_in, openid并保存
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		// Token, expiry and openid are applied only when all three are non-empty. A missing key
		// throws, and the catch drops it, so the session and user.openId stay as they were.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");

			String openId = jsonObject.getString("openid");

			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				user.openId = openId;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the QQ profile only when a session is valid. The listener copies nickname and
	 * figureurl_qq_1 into user and posts them to mHandler as what 0, which passes them with openId
	 * to Thirdoath.thirdoath. Errors, cancels and JSON failures post nothing.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {

					JSONObject json = (JSONObject) response;
					try {
						user.figureurl_qq_1 = json.getString("figureurl_qq_1");
						user.nickname = json.getString("nickname");
						Message msg = handler.obtainMessage();
						msg.what = 0;
						Bundle bundle = new Bundle();
						bundle.putString("nickname", user.nickname);
						bundle.putString("figureurl_qq_1",
								user.figureurl_qq_1);
						msg.obj = bundle;
						mHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	private BroadcastReceiver mBroadcastReceiver_login = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles only intents whose action is "1". It reads unionid as the open id and passes
			// it, with nickname and head image, to Thirdoath.thirdoath on channel 2. The receiver
			// then unregisters itself and closes the screen, so a later WeChat tap must register
			// it again.
			if (intent.getAction().equals("1")) {
				String openId = intent.getStringExtra("unionid");
				String nickname = intent.getStringExtra("nickname");
				String headimgurl = intent.getStringExtra("headimgurl");

				channel = 2;	//微信为2
				Thirdoath.thirdoath(channel,context, openId,
						headimgurl, nickname,randomKey,secretKey);
				unregisterReceiver(mBroadcastReceiver_login);
				finish();
			}
		}

	};

	/**
	 * Listens for ConstansSeetting.INTENT_RECEIVER_ACTION through registerAppReceiver; the WeChat
	 * click calls this before sending its request.
	 */
	public void registerBoradcastReceiver() { // 动态注册广播接收者
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConstansSeetting.INTENT_RECEIVER_ACTION);

		registerAppReceiver(mBroadcastReceiver_login, myIntentFilter);
	}

}
