package com.solvano.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.solvano.android.model.User;
import com.solvano.android.project.WithPhoneActivity;
import com.solvano.android.server.LoginServer;

import org.json.JSONObject;

/**
 * Third-party sign-in at the shop backend and SMS codes for the account screens.
 */
public class Thirdoath {

	/** Code of a sent SMS code, and of a third-party login. */
	public static final int VALID_CODE_SENT = 1000, LOGIN_OK = 18000;
	/** Messages to the caller's handler: code sent, code not sent. */
	public static final int MSG_SENT = 5, MSG_NOT_SENT = 6;

	/**
	 * Logs the user signed in at a third party (channel 1 QQ, 2 WeChat) in at the backend, saves
	 * the user and tells the screens (broadcast "2"). A user with no phone yet goes on to bind one.
	 */
	public static void thirdoath(final int channel, final Context context, final String openId,
			final String headicon, final String nickname, final String randomKey, final String secretKey) {
		// The application context is used so that the background thread holds no reference to the
		// calling screen.
		final Context app = context.getApplicationContext();
		// The handler is bound to the main looper rather than to the calling thread.
		final LoginServer server = new LoginServer(app, new Handler(Looper.getMainLooper()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A failed request (null reply) or text that is not JSON throws here, and the
					// error is only logged.
					JSONObject json = new JSONObject(server.thirdoath(channel, openId, headicon, nickname, randomKey, secretKey));
					// Any other code ends quietly: nothing is saved, no broadcast is sent and no
					// screen is opened.
					if (json.getInt("errorCode") != LOGIN_OK) {
						return;
					}
					JSONObject object = json.getJSONObject("returnObject");
					User user = new User();
					// uuid and userId are required, and a reply without them throws before
					// anything is saved. The other fields become empty when missing.
					user.uuid = object.getString("uuid");
					user.userId = object.getString("userId");
					user.mobile = object.optString("mobile");
					user.nickname = object.optString("nickName");
					user.icon = object.optString("icon");
					user.level = object.optString("level");
					user.sex = object.optString("sex");
					user.degree = object.optString("degree");
					user.birthday = object.optString("birthday");
					user.accountName = object.optString("accountName");
					user.openId = openId;
					user.tag = channel;
					// The user is saved before the broadcast goes out.
					SharedPreferences preferences = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
					DataUtil.saveUser(preferences, user);
					app.sendBroadcast(new Intent(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN));
					// A user without a mobile number is sent on to bind one.
					if (DataUtil.IsNullOrEmpty(user.mobile)) {
						Intent intent = new Intent(app, WithPhoneActivity.class);
						// NEW_TASK is required to start an activity from the application context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						app.startActivity(intent);
					}
				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
			}
		}).start();
	}

	/** Asks the backend to send an SMS code to mobile; the handler gets MSG_SENT or MSG_NOT_SENT. */
	public static void verify(final int channel, final String mobile, Context context, final Handler handler,
			final String randomKey, final String secretKey) {
		final LoginServer server = new LoginServer(context, handler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as not sent, so any failure, including a null reply, still reaches the
				// handler as MSG_NOT_SENT.
				int what = MSG_NOT_SENT;
				try {
					if (new JSONObject(server.verify(channel, mobile, randomKey, secretKey)).getInt("errorCode") == VALID_CODE_SENT) {
						what = MSG_SENT;
					}
				} catch (Exception e) {
					ErrorHelper.printError(e);
				}
				// Sent from the background thread. The handler delivers the message on its own
				// looper.
				handler.sendEmptyMessage(what);
			}
		}).start();
	}
}
