/*
 * Answers at once from the test's Tencent.signedIn entry with nickname and figureurl_qq_1, or
 * calls onError when no token, openid or signed-in user exists.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/** STAND-IN for the QQ login SDK: the profile of the signed-in user (nickname, figureurl_qq_1). */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token == null || token.openId == null || Tencent.signedIn == null) {
			listener.onError(new UiError(-1, "not signed in", null));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("nickname", Tencent.signedIn[1]).put("figureurl_qq_1", Tencent.signedIn[2]));
		} catch (Exception e) {
			listener.onError(new UiError(-2, e.getMessage(), null));
		}
	}
}
