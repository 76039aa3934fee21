/*
 * Shared string keys for broadcast actions and payment result messages, kept in one place so
 * senders and receivers use the same value; all nine values differ, so an equality check never
 * mistakes one for another.
 */
package com.solvano.android.util;

public class ConstansSeetting {
	/** 添加注册类 和广播的Action 检查action写的不同会造成 消息无法接收 */
	public final static String INTENT_RECEIVER_ACTION ="1";
	/** fragment刷新switch跳转动画》自动登录，登出 */
	public final static String INTENT_RECEIVER_NOREFRESHLOGIN = "4";
	/** fragment刷新switch跳转动画》自动登录，登入 */
	public final static String INTENT_RECEIVER_REFRESHLOGIN = "2";
	/** fragment刷新switch跳转动画》无需自动登录，仅切换 */
	public final static String INTENT_RECEIVER_FAIL = "3";
	/** 购物车fragment要用的广播 */
	public final static String INTENT_RECEIVER_SHOPCAR_REFLASH = "real";
	/** 支付宝支付成功要发返回消息给主页面 */
	public final static String PAY_SEUCESS = "pay_success";
	/** 支付宝拒绝支付要发的消息 */
	public final static String PAY_REFUSAL = "pay_pay_refusal";
	/** 支付宝拒绝支付要发的消息 去购物车 */
	public final static String PAY_REFUSAL_CAR = "pay_pay_CAR";
	/** 支付宝支付失败要发的消息 */
	public final static String PAY_ERROR = "pay_error";
}
