package com.tencent.tauth;

/** STAND-IN for the QQ login SDK (not served by any registry): the sign-in callback. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
