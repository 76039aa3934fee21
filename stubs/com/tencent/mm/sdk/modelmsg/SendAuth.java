package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** STAND-IN for the WeChat SDK: the sign-in request. */
public class SendAuth {
	public static class Req extends BaseReq {
		public String scope, state;
	}
}
