package com.tencent.connect.auth;

/** STAND-IN for the QQ login SDK: the signed-in session. */
public class QQToken {
	public String openId, accessToken, expiresIn;
}
