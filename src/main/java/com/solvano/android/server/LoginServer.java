/*
 * Account requests to the backend: verification codes, registration, login, third-party sign-in,
 * password, phone, email and avatar changes, membership upgrade and a prepaid payment order. Each
 * method packs its arguments into a query string for netutil.get, a JSON body for netutil.post, or
 * a JSON body passed with a separate base and path to netutil.put. It then returns the response
 * text, or an empty string when the response is null or a caught exception occurs. Most
 * body-building methods refill the shared jsonObject field from scratch, so it only ever holds the
 * latest such request.
 */
package com.solvano.android.server;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;

import com.solvano.android.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  登录业务
 */
public class LoginServer 
{
    /**
     * Created in the constructor; every request below goes through it.
     */
    private NetUtil netutil;

    private Resources resources;
    
    //服务器访问路径
    private String url = "http://fw.shop-backend.example";
    
    /**
     * Reassigned at the top of each method that uses it, so keys from an earlier request do not
     * leak into the next body.
     */
    JSONObject jsonObject = new JSONObject();
    
	/**
	 * Both arguments go straight to NetUtil; the context is also asked for its Resources.
	 */
	public LoginServer(Context context, Handler handler) 
	{
		this.resources = context.getResources();
		this.netutil = new NetUtil(handler,context);
	}
	
	/**
	 * 获取验证码
	 * @param channel 验证码渠道
	 * @param mobile 手机号
	 * @param randomKey 随机数
	 * @param secretKey 安全Key
	 * @return
	 */
	public String verify(int channel,String mobile, String randomKey,String secretKey) {
			try {
				jsonObject = new JSONObject();
				jsonObject.put("mobile",mobile);
				// channel is sent as a JSON number and mobile as a string.
				jsonObject.put("channel", channel);
				jsonObject.put("randomKey", randomKey);
				jsonObject.put("secretKey", secretKey);
				String path= "/ValidCode/ValidCode";
				String value = netutil.post(url + path, jsonObject.toString());
				if (value != null) {
					return value;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

	/**
	 * 第三方登录
	 * @param channel 平台类型 
	 * @param method 标识
	 * @param headicon 头像路径
	 * @param nikename 用户名
	 * @param randomKey
	 * @param secretKey 
	 * @return
	 */
	public String thirdoath(int channel, String method,String headicon,
            String nikename, String randomKey, String secretKey) {
		try 
		{
			jsonObject = new JSONObject();
			jsonObject.put("channel", channel);
			// The method argument is sent under thirdPartUuid and nikename under nickName.
			jsonObject.put("thirdPartUuid", method);
			jsonObject.put("icon", headicon);
			jsonObject.put("nickName", nikename);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			String path= "/User/User/Third";
			String value = netutil.post(url + path, jsonObject.toString());
			if (value != null) 
			{
				return value;
			}

		} 
		catch (JSONException e) 
		{
			// Only JSONException is caught, so a runtime exception from netutil.post reaches the
			// caller instead of producing an empty string.
			e.printStackTrace();
		}
		return "";
	}
	
	/*
	 * 第三方登录发送手机号，绑定手机号
	 */
	public String obtain_bindphone(String uuid, String mobile,
			String validCode, String randomKey, String secretKey) {
		try {
			jsonObject = new JSONObject();
			jsonObject.put("uuid", uuid);
			jsonObject.put("mobile", mobile);
			jsonObject.put("validCode", validCode);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			String path= "/User/User/Mobile";
			String value = netutil.post(url + path, jsonObject.toString());
			if (value != null) {
				return value;
			}

		} catch (JSONException e) {
			// Same narrow catch as thirdoath: only JSONException becomes an empty string.
			e.printStackTrace();
		}
		return "";
	}
	
	/*
	 * 注册信息提交
	 * 
	 */
	public String obtain_register(String useraccount, String userpsd,String num, String returnvalue,
			String userrealname, String randomKey, String secretKey) {
		try {
			
			jsonObject = new JSONObject();
			// Parameters map to server names: useraccount to accountName, num to verifyCode,
			// returnvalue to sessionId and userrealname to nickName.
			jsonObject.put("accountName", useraccount);
			jsonObject.put("password", userpsd);
			jsonObject.put("verifyCode", num);
			jsonObject.put("sessionId", returnvalue);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			jsonObject.put("nickName", userrealname);
			String path= "/User/User/New";
			String value = netutil.post(url + path, jsonObject.toString());
			if (value != null) {
				
				return value;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	/*
	 * 用户登陆
	 */
	public String obtain_login(String userkeyword, String userpsd,
			String randomKey, String secretKey) {
		// Uri.encode percent-escapes keyword and password so an & or = inside them cannot split
		// the pair; randomKey and secretKey are inserted as given.
		String jsonString = "keyWord" + "=" + Uri.encode(userkeyword) + "&" + "password"
				+ "=" + Uri.encode(userpsd) + "&" + "randomKey" + "=" + randomKey + "&"
				+ "secretKey" + "=" + secretKey;
		String result = null;
		// Credentials go out as a GET query, to the same path obtain_register posts its body to.
		String origUrl = "/User/User/New";
		result = netutil.get(url + origUrl, jsonString);
		if (result == null) {
			result = "";
		}
		return result;

	}
	
	/*
	 * 修改密码
	 */
	public String obtain_mdy_psd(String useraccount, String userpsd,String num, String randomKey, String secretKey) {
		try {
			
			jsonObject = new JSONObject();
			// useraccount is sent as mobile and num as validCode.
			jsonObject.put("mobile", useraccount);
			jsonObject.put("password", userpsd);
			jsonObject.put("validCode",num);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			String path= "/User/Password/Change";
			// put takes the base and the path as separate arguments, unlike get and post, which
			// receive them already joined.
			String value = netutil.put(url, path, jsonObject.toString());
			if (value != null) {
				
				return value;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/*
	 * 会员升级
	 */
	public String upgrade(String userId,String randomKey, String secretKey) {
		String jsonString = "userId" + "=" + userId + "&" + "randomKey"
				+ "=" + randomKey + "&"+ "secretKey" + "=" + secretKey ;
		String result = null;
		String origUrl = "/Order/User/Upgrade";
		// Sent as GET; nothing is caught, and only a null response becomes an empty string.
		result = netutil.get(url + origUrl, jsonString);
		if (result == null) {
			result = "";
		}
		return result;
	}
	/*
	 * 微信生成预支付订单
	 */
	public String sendWeixinpay(String userdesctribe,String userordernumber,String usermoney,
			String randomKey, String secretKey) {
		// total_fee sits between randomKey and secretKey, e.g. ("d", "n1", "9", "r", "s") gives
		// body=d&out_trade_no=n1&randomKey=r&total_fee=9&secretKey=s.
		String jsonString = "body" + "=" + userdesctribe + "&" +"out_trade_no" + "=" 
				+ userordernumber + "&"+ "randomKey"+ "=" + randomKey + "&"+ "total_fee" + "=" 
				+ usermoney + "&"+ "secretKey" + "=" + secretKey ;
		String result = null;
		// Absolute address on a different host, so the url field is not used, and
		// getAppendingQuery is called instead of get.
		String origUrl = "http://www.shop-backend.example/index.php?m=app_pay&a=get_pay";
		result = netutil.getAppendingQuery(origUrl, jsonString);
		if (result == null) {
			result = "";
		}
		return result;
	}
	 /**
     * 修改用户头像
     * @param uuid
     * @param weburl
     * @param randomKey
     * @param secretKey
     * @return String
     */
    public String uploadicon(String uuid, String weburl,String randomKey, String secretKey)
    {
        try
        {
			// Local object shadows the field, so this call leaves jsonObject untouched.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uuid", uuid);
			// The uploaded image address weburl is sent under the key icon.
			jsonObject.put("icon", weburl);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			String path= "/User/User/Icon";
			String value = netutil.put(url, path, jsonObject.toString());
			if (value != null) {
				
				return value;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
    }
    /*
     * 更换手机号
     */
    public String mdypsd_phone(String uuid, String smscode, String phonenum,String randomKey, String secretKey) {
    	try {
    		jsonObject = new JSONObject();
    		jsonObject.put("uuid", uuid);
    		// smscode goes under validCode and phonenum under mobile.
    		jsonObject.put("validCode", smscode);
    		jsonObject.put("mobile", phonenum);
    		jsonObject.put("randomKey", randomKey);
    		jsonObject.put("secretKey", secretKey);
    		String path= "/User/Modyphone/Change";
    		String value = netutil.put(url, path, jsonObject.toString());
    		if (value != null) {
    			
    			return value;
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return "";
    }
    /*
     * 更换邮箱
     */
    public String modify_email(String uuid, String emailaddress, String smscode,String randomKey, String secretKey) {
    	try {
    		jsonObject = new JSONObject();
    		jsonObject.put("uuid", uuid);
    		jsonObject.put("email", emailaddress);
    		// The code is sent under the key valiCode, spelled differently from the validCode used
    		// elsewhere in this class.
    		jsonObject.put("valiCode", smscode);
    		jsonObject.put("randomKey", randomKey);
    		jsonObject.put("secretKey", secretKey);
    		String path= "/User/Modyemail/Change";
    		String value = netutil.put(url, path, jsonObject.toString());
    		if (value != null) {
    			
    			return value;
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return "";
    }
    /*
     * 修改支付密码
     */
    public String modfy_paypsd(String uuid, String paypsd,String randomKey, String secretKey) {
    	try {
    		jsonObject = new JSONObject();
    		jsonObject.put("uuid", uuid);
    		// The new pay password uses the same password key as the login password methods; only
    		// the path tells them apart.
    		jsonObject.put("password", paypsd);
    		jsonObject.put("randomKey", randomKey);
    		jsonObject.put("secretKey", secretKey);
    		String path= "/User/Modypaypsd/Change";
    		String value = netutil.put(url, path, jsonObject.toString());
    		if (value != null) {
    			
    			return value;
    		}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return "";
    }
    /*
     * 修改密码
     * return string
     */
    public String modify_psd(String uuid, String newPsd,String strRandomKey, String strSecretKey) {
	// Local and built before the try block, so the field is not touched; a JSONException from put
	// is still caught below.
	JSONObject json = new JSONObject();
	try {
		json.put("uuid", uuid);
		json.put("password", newPsd);
		json.put("randomKey", strRandomKey);
		json.put("secretKey", strSecretKey);
		// Unlike obtain_mdy_psd, this request names the user by uuid and sends no validCode or
		// mobile.
		String path= "/User/Password";
		String value = netutil.put(url, path, json.toString());
		if (value != null) {
			
			return value;
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return "";
    
    }
    
    /*
	 * 获取sessionid
	 */
	public String obtain_sessionid(String strRandomKey, String strSecretKey) {
		// Only the two keys are sent, and the response comes back raw, with no parsing.
		String jsonString =  "randomKey" + "=" + strRandomKey +"&" +"secretKey" + "=" + strSecretKey ;
		String result = null;
		String origUrl = "/VerifyCode/SessionId";
		result = netutil.get(url + origUrl, jsonString);
		if (result == null) {
			result = "";
		}
		return result;

	}
	
	/*
	 * 获取验证码
	 */
	public String obtain_verify(String returnvalue, String strRandomKey, String strSecretKey) {
		// returnvalue is sent as sessionId, the same key that obtain_register fills from its own
		// returnvalue argument.
		String jsonstring =  "sessionId" + "=" + returnvalue + "&"+"randomKey" + "=" + strRandomKey +"&" +"secretKey" + "=" + strSecretKey ;
		String result = null;
		String origUrl = "/VerifyCode/VerifyCode";
		result = netutil.get(url + origUrl, jsonstring);
		if (result == null) {
			result = "";
		}
		return result;

	}
	public String obtain_ceshi(String uuid, String activationCode, String strRandomKey, String strSecretKey) {
		// activationCode is sent under the key password, e.g. ("u", "c", "r", "s") gives
		// uuid=u&password=c&randomKey=r&secretKey=s.
		String jsonString =  "uuid" + "=" + uuid + "&" + "password" + "=" + activationCode + "&"+"randomKey" + "=" + strRandomKey + "&" +"secretKey" + "=" + strSecretKey ;
		String result = null;
		String origUrl = "/User/Password/Secret";
		result = netutil.get(url + origUrl, jsonString);
		if (result == null) {
			result = "";
		}
		return result;
	}
}
