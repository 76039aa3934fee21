/*
 * Asks the backend through LoginServer for payment parameters on a new thread, fills the static
 * PayReq from the reply and signals an internal Handler that passes the request to the WXAPI. All
 * state is static, so each call to sendWeiXinpay overwrites the context, api and server that the
 * next Handler message uses.
 */
package com.solvano.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solvano.android.server.LoginServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatpayUtil 
{
	private static Handler mHandler;
	private static PayReq request = new PayReq();
	private static IWXAPI api;
	private static Context context;
	private static LoginServer loginserver;
	/**
	 * Created when the class loads, on that thread's looper: what 20 sends the filled request
	 * through api.sendReq, and what 19 shows a failure toast.
	 */
	static Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			if (msg.what==20) {

				api.sendReq(request);

			}else if (msg.what==19) {
				Toast.makeText(context, "微信请求失败,请稍后重试", 1000).show();
			}
		}
		
	};
	public static void sendWeiXinpay(Context context,final String body,final String out_trade_no,final String total_fee,
			Handler mHander,final String randomKey,final String secretKey)
	{
		WechatpayUtil.context = context;
		mHandler = mHander;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		// The server gets the internal handler, not the caller's mHander.
		loginserver = new LoginServer(context, handler);
		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result=loginserver.sendWeixinpay(body, out_trade_no, total_fee, randomKey, secretKey);
				try {
					JSONObject jsonObject=new JSONObject(result);
					// Only status 1 counts as success; any other status sends 19, and a reply
					// missing "status" or "msg" ends in the catch with no message.
					int returnCode=jsonObject.getInt("status");
					System.out.println("--------->>"+jsonObject.toString());
					if (returnCode == 1)//成功
					{
						JSONObject jsonObject2=jsonObject.getJSONObject("msg");
						request.appId=jsonObject2.getString("appid");
						request.partnerId=jsonObject2.getString("partnerid");
						request.prepayId=jsonObject2.getString("prepayid");
						// A fixed value that is not taken from the reply, unlike the other request
						// fields.
						request.packageValue="Sign=WXPay";
						request.nonceStr=jsonObject2.getString("noncestr");
						request.timeStamp=jsonObject2.getString("timestamp");
						request.sign=jsonObject2.getString("sign");
						handler.sendEmptyMessage(20);
					}else {
						handler.sendEmptyMessage(19);
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}).start();
	}
}
