package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * STAND-IN for the QQ login SDK (a sign-in service, not rebuilt). By default nobody signs in: a
 * login is cancelled. Only a test's own call to {@link #signInForTest} makes the next logins answer
 * that user (openid, then nickname and picture through UserInfo).
 */
public class Tencent {

	/** openid, nickname, picture of the account a test signed in; null: nobody. */
	public static String[] signedIn;

	private final QQToken token = new QQToken();

	public static void signInForTest(String openId, String nickname, String picture) {
		signedIn = openId == null ? null : new String[] { openId, nickname, picture };
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token.openId != null && token.accessToken != null;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (signedIn == null) {
			listener.onCancel();
			return -1;
		}
		try {
			// Answers at once with a made-up token; the real SDK first opens QQ's login screen.
			listener.onComplete(new JSONObject().put("openid", signedIn[0]).put("access_token", "token-" + signedIn[0])
					.put("expires_in", "7776000"));
		} catch (Exception e) {
			listener.onError(new UiError(-2, e.getMessage(), null));
		}
		return 0;
	}

	public void logout(Context context) {
		token.openId = token.accessToken = null;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		token.expiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	public QQToken getQQToken() {
		return token;
	}

	/** The login answers at once, so no activity result carries it. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
