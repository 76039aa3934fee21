/*
 * Shows which social accounts the user has bound and lets them bind QQ or WeChat to their account
 * on the server. A QQ tap logs in through the Tencent SDK; the login result comes back through
 * onActivityResult into loginListener, which stores the openId and then fetches the nickname and
 * avatar before posting message 0 to mHandler. A WeChat tap sends an auth request, and the result
 * arrives as a broadcast carrying the avatar URL and unionid. Both paths set the shared channel
 * field and call Binder_number, whose background result is turned into success or failure on
 * mHandler. setListener relies on the views that initData finds.
 */
package com.solvano.android.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.BinderInfo;
import com.solvano.android.model.User;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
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

public class BinderPhoneActivity extends BaseActivity implements View.OnClickListener {
	private Button title_back; // 返回按钮
	private RelativeLayout my_qq; // qq选项
	private RelativeLayout my_weibo; // 微博选项
	private RelativeLayout my_weixing; // 微信选项
	private TextView already_bind_qq;
	private TextView already_bind_wb;
	private TextView already_bind_wx;
	private Context context;
	private TextView title_tv;

	private PersonServer personserver;// 服务类
	private User user;
	/**
	 * Binder_number's result messages carry no channel, so mHandler reads this field to pick the
	 * QQ or WeChat toast and label; the bind started last decides.
	 */
	private int channel;// 渠道号: 1:qq, 2:微信
	private IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
	private String randomKey = MD5.random();
	/**
	 * Every binder_number call sends this pair, a random key and its MD5, fixed for the life of
	 * this activity instance.
	 */
	private String secretKey = MD5.md5(randomKey);
	// QQ登录
	private static Tencent mTencent;
	private UserInfo mInfo;
	/**
	 * Static, so it outlives this activity; QQ_login resets it to false after each login it
	 * starts.
	 */
	private static boolean isServerSideLogin = false;
	/**
	 * Static and shared with the static initOpenidAndToken: the openId comes from the login result
	 * and the avatar and nickname from updateUserInfo, and all three are read when mHandler
	 * receives message 0.
	 */
	private static BinderInfo binderinfo = new BinderInfo();// 绑定的实体
	/**
	 * Set only after a successful bind on this screen, because user is loaded once in initData and
	 * would still report the account as unbound on a second tap.
	 */
	private Boolean weixinflag = false; // 微信标识符
	private Boolean qqflag = false; // qq标识符

	@Override
	public void setContentView() {
		this.setContentView(R.layout.act_binderphone);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// mTencent is static, so the first instance creates it and later instances reuse it.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
	}

	@Override
	public void initData() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);

		my_qq = (RelativeLayout) findViewById(R.id.my_qq);
		my_weixing = (RelativeLayout) findViewById(R.id.my_weixing);
		my_weibo = (RelativeLayout) findViewById(R.id.my_weibo);

		already_bind_wb = (TextView) findViewById(R.id.already_bind_wb);
		already_bind_wx = (TextView) findViewById(R.id.already_bind_wx);
		already_bind_qq = (TextView) findViewById(R.id.already_bind_qq);

		title_tv.setText("绑定社交账号");

		context = this;
		user = DataUtil.getUser(context);
		personserver = new PersonServer(context, mHandler);
		// The bind states are strings compared with "true", so any other value hides the label;
		// the fields must be non-null.
		if (user.qqbind.equals("true")) {
			already_bind_qq.setVisibility(View.VISIBLE);
		} else {
			already_bind_qq.setVisibility(View.GONE);
		}
		if (user.weiboBind.equals("true")) {
			already_bind_wb.setVisibility(View.VISIBLE);
		} else {
			already_bind_wb.setVisibility(View.GONE);
		}
		if (user.weinxinBind.equals("true")) {
			already_bind_wx.setVisibility(View.VISIBLE);
		} else {
			already_bind_wx.setVisibility(View.GONE);
		}

	}

	@Override
	public void initView() {

	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		my_qq.setOnClickListener(this);
		my_weixing.setOnClickListener(this);
		my_weibo.setOnClickListener(this);
		// Registered here and unregistered in onDestroy.
		registerBoradcastReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回按钮
			case R.id.title_back:
				finish();
				break;
			case R.id.my_qq:
				if (user.qqbind.equals("true") || qqflag) {
					this.showToast("QQ已经绑定");
				} else {
					QQ_login();
				}
				break;

			// 微信
			case R.id.my_weixing:
				if (user.weinxinBind.equals("true") || weixinflag) {
					this.showToast("已经绑定");
				} else {
					WX_login();
				}
				break;
			case R.id.my_weibo:
				this.showToast("功能开发中...");
				break;
		}

	}

	// ====================================微信 逻辑===========================
	private void WX_login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);
	}

	// ================================== QQ 逻辑===========================
	private void QQ_login() {

		// Three cases: with no valid session, it logs in. With a server-side session, it logs out
		// and then logs in again. Otherwise it logs out and goes straight to updateUserInfo, which
		// only acts while the session is still valid.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", loginListener);
			isServerSideLogin = false;
		} else {
			if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
				mTencent.logout(this);
				mTencent.login(this, "all", loginListener);
				isServerSideLogin = false;
			} else {
				mTencent.logout(this);
				updateUserInfo();
			}
		}
	}

	/**
	 * Completes the login chain: it stores the token and openId, then requests the profile that
	 * starts the bind.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * getString throws if any of the three keys is missing; the catch swallows that, so
	 * binderinfo.openId keeps whatever value it had before. Empty values are also skipped.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
				binderinfo.openId = openId;

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Rejects a null or empty JSON response with a failure dialog and passes any other response to
	 * doComplete, which does nothing unless a subclass such as loginListener overrides it.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				DataUtil.showResultDialog(BinderPhoneActivity.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				DataUtil.showResultDialog(BinderPhoneActivity.this, "返回为空", "登录失败");
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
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
	 * Does nothing without a valid session. On a profile response it copies figureurl_qq_1 and
	 * nickname into binderinfo and posts message 0, so the bind starts on the main thread; if
	 * either key is missing, the JSONException stops the chain before any message is sent.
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
						binderinfo.figureurl_qq_1 = json.getString("figureurl_qq_1");
						binderinfo.nickname = json.getString("nickname");
						Message msg = handler.obtainMessage();
						msg.what = 0;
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

	// 绑定账号
	protected void Binder_number(final int channel, final String figureurl_qq_1, final String openId,
			final String uuid, final String randomKey, final String secretKey) {
		// Shows the loading dialog, which mHandler dismisses after handling any message.
		TApplication.showLoadDialog(BinderPhoneActivity.this);
		ThreadHelper.interrupt(thread);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the main thread. errorCode 29000 posts 2, which means
				// success; any other code posts 3. A response that is not valid JSON posts
				// nothing.
				String returnMsg = personserver.binder_number(channel, figureurl_qq_1, openId, uuid, randomKey,
						secretKey);
				try {
					JSONObject jsonObject = new JSONObject(returnMsg);
					final int errorCode = jsonObject.getInt("errorCode");
					final String returnMessage = jsonObject.getString("returnMessage");
					if (errorCode == 29000) {
						mHandler.sendEmptyMessage(2);
					} else if (errorCode != 29000) {
						mHandler.sendEmptyMessage(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Runs on the main thread. Message 0 starts the QQ bind with channel 1, message 2 reports
	 * success and message 3 reports failure for the current channel.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {// 已获取QQ用户信息，开始绑定
				channel = 1;
				Binder_number(channel, binderinfo.figureurl_qq_1, binderinfo.openId, user.uuid, randomKey, secretKey);
			} else if (msg.what == 2) {
				if (channel == 1) {
					showToast("qq绑定成功");
					already_bind_qq.setVisibility(View.VISIBLE);
					qqflag = true;
				} else if (channel == 2) {
					showToast("微信绑定绑定成功");
					already_bind_wx.setVisibility(View.VISIBLE);
					weixinflag = true;
				}
			} else if (msg.what == 3) {
				if (channel == 1) {
					showToast("qq绑定失败");
				} else if (channel == 2) {
					showToast("微信绑定绑定失败");
				}
			}
			// This also runs for message 0, just after Binder_number has shown the dialog again
			// for the new request.
			TApplication.dismissLoadDialog(context);
		}
	};

	// 广播动态注册
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(ConstansSeetting.INTENT_RECEIVER_ACTION)) {
				channel = 2;
				Binder_number(channel, intent.getStringExtra("headimgurl"), intent.getStringExtra("unionid"), user.uuid,
						randomKey, secretKey);
			}

		}
	};

	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConstansSeetting.INTENT_RECEIVER_ACTION);
		// 注册广播
		registerAppReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in setListener.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录回调的请求码
		if (requestCode == 11101 || requestCode == 10102) {
			// Hands the QQ login result to the SDK so that it reaches loginListener.
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
