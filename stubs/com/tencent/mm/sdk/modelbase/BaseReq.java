package com.tencent.mm.sdk.modelbase;

/** STAND-IN for the WeChat SDK: a request to the WeChat app. */
public abstract class BaseReq {
	public String transaction;
}
