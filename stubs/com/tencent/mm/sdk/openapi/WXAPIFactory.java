package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * STAND-IN for the WeChat SDK (sign-in and payment services, not rebuilt). A payment is never
 * made: sendReq of a PayReq answers false and nothing is paid. A sign-in is cancelled unless a
 * test's own call to {@link #signInForTest} names a user; then the user's unionid, nickname and
 * picture are broadcast (action "1") as the WeChat sign-in screen does.
 */
public class WXAPIFactory {

	/** unionid, nickname, picture of the account a test signed in; null: nobody. */
	static String[] signedIn;

	public static void signInForTest(String unionid, String nickname, String picture) {
		signedIn = unionid == null ? null : new String[] { unionid, nickname, picture };
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (req instanceof PayReq || !(req instanceof SendAuth.Req) || signedIn == null) {
					return false;
				}
				// Broadcast here; the real SDK answers through the app's WXEntryActivity callback.
				context.sendBroadcast(new Intent("1").putExtra("unionid", signedIn[0]).putExtra("nickname", signedIn[1])
						.putExtra("headimgurl", signedIn[2]));
				return true;
			}
		};
	}
}
