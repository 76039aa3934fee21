/*
 * Wraps the shop API's user-account calls: nickname, gender, birthday and degree edits, SMS
 * verification, addresses, collections, password change, orders, feedback and third-party binding.
 * Each method builds a request and hands it to NetUtil. It uses get with a query string, post with
 * a JSON body and the full URL, or put with the base URL and path passed separately. It returns
 * the response text, or "" when the response is null or a caught exception occurs. JSON-bodied
 * calls all write into the one shared jsonObject, so a body can carry keys from any earlier call
 * on the same instance.
 */
package com.solvano.android.server;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.solvano.android.model.User;
import com.solvano.android.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonServer {
	/**
	 * Base address: put calls pass it with the path as a separate argument, while get and post
	 * calls concatenate the path onto it.
	 */
	private String url = "http://fw.shopapi.example";
	private Resources resources;
	private NetUtil netutil;
	// Request body shared by all calls; keys put by earlier calls stay in it,
	// except the password fields of save_psd
	JSONObject jsonObject = new JSONObject();
	public PersonServer(Context context,Handler handler)
	{
		resources = context.getResources();
		// One NetUtil per server, built from the caller's handler and context; every request
		// method goes through it.
		netutil = new NetUtil(handler,context);
	}
	/**
	 * Sends uuid, nickName and both keys by PUT to /User/NickName; any exception, including one
	 * from netutil, is printed and turned into "".
	 */
	public String obtain_nick_modify(String uuid, String nickName,
			String randomKey, String secretKey)
	{
		try {
			jsonObject.put("uuid", uuid);
			jsonObject.put("nickName", nickName);
			jsonObject.put("randomKey", randomKey); 
			jsonObject.put("secretKey", secretKey); 
			final String value = netutil.put(
					url, "/User/NickName",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Requests an SMS by POST: the verify argument goes under "token" and the number comes from
	 * user.mobile. A null user throws inside the try, is caught as Exception, and yields "".
	 */
	public String verify(User user, String verify, String randomKey,
			String secretKey) {
		try {
			jsonObject.put("token", verify);
			jsonObject.put("mobile", user.mobile);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			final String value = netutil
					.post(url+"/index.php?m=api&c=user&a=sendSms", jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * GET whose parameters are joined into the query string exactly as given, with the token sent
	 * as userId.
	 */
	public String obtain_address(String user_token,String randomKey,String secretKey) {
		String data = ("userId=" + user_token+"&randomKey="+randomKey+"&secretKey="+secretKey);
		final String value = netutil.get(url + "/User/Addresses", data);
		if (null != value) {
			return value;
		}
		return "";
	}

	/**
	 * Paged collection list: pageNo 2 and pageSize 10 append "&pageNo=2&pageSize=10" as decimal
	 * text. There is no try block, so an exception from netutil reaches the caller.
	 */
	public String obtain_collect(String user_token, int pageNo, int pageSize,String randomKey,String secretKey) {
		String data = ("userId=" + user_token + "&pageNo=" + pageNo
				+ "&pageSize=" + pageSize+"&randomKey="+randomKey+"&secretKey="+secretKey);
		final String value = netutil.get(url + "/Product/Collections", data);
		if (null != value) {
			return value;
		}
		return "";
	}

	/**
	 * Changes the password by POST; user_token, the verify token and both keys stay in the shared
	 * body afterwards.
	 */
	public String save_psd(String user_token, String token, String psd,
			String newpsd, String newpsd_conf,String randomKey,String secretKey) {
		try {
			jsonObject.put("token", token);
			jsonObject.put("user_token", user_token);
			jsonObject.put("old_password", psd);
			jsonObject.put("password", newpsd);
			jsonObject.put("confirm_password", newpsd_conf);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			final String value = netutil.post(
					url+"/index.php?m=api&c=UserBase&a=modifyPass", jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including the return of value and an exception from netutil, so
			// the three password fields never reach a later call's body. Only JSONException is
			// caught above; other exceptions propagate after this cleanup.
			jsonObject.remove("old_password");
			jsonObject.remove("password");
			jsonObject.remove("confirm_password");
		}
		return "";
	}

	/**
	 * Removes a product from the user's collection by POST to /Product/Collection/Delete, with the
	 * token sent as userId.
	 */
	public String rq_pro_noconlect(String user_token, String goods_id,String randomKey,String secretKey) {
		try {
			jsonObject.put("userId", user_token);
			jsonObject.put("productId", goods_id);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			// Post
			final String value = netutil.post(
					url + "/Product/Collection/Delete", jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 我的地址中添加地址
	public String obtain_add_address(String mobile,String user_name, String user_address, String province_id,
			String city_id, String town_id, String user_token,String randomKey,String secretKey) {
		// Adds an address: town_id is sent as areaId and user_token as userId. Any "uuid" put by
		// an earlier call, such as obtain_nick_modify, travels along in the same body.
		try {
			jsonObject.put("userId", user_token);
			jsonObject.put("name", user_name);
			jsonObject.put("provinceId", province_id);
			jsonObject.put("cityId", city_id);
			jsonObject.put("areaId", town_id);
			jsonObject.put("address", user_address);
			jsonObject.put("mobile", mobile);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);

			final String value = netutil.post(url + "/User/Address",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 修改地址中默认地址
	public String obtain_default(String user_token, String id,String randomKey,String secretKey) {
		// Marks an address as default by PUT to /User/Address; the address id goes under "uuid",
		// replacing any user uuid a profile edit left there.
		try {
			jsonObject.put("userId", user_token);
			jsonObject.put("uuid", id);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey); 
			final String value = netutil.put(
					url, "/User/Address",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 修改地址
	public String obtain_save_address(String mobile,String name, String address,
			String provinceId, String cityId, String areaId, String uuid,String randomKey,String secretKey) {
		// Edits an address by POST; no userId is put here, so the body holds whatever userId an
		// earlier call stored, or none.
		try {
			jsonObject.put("mobile", mobile);
			jsonObject.put("name", name);
			jsonObject.put("address", address);
			jsonObject.put("provinceId", provinceId);
			jsonObject.put("cityId", cityId);
			jsonObject.put("areaId", areaId);
			jsonObject.put("uuid", uuid);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey); 
			final String value = netutil.post(url + "/User/Address/Modify",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	// 删除地址
	public String obtain_detele(String id,String randomKey,String secretKey) {
		// Deletes by GET with the address id sent as uuid in the query string; there is no try
		// block, so netutil exceptions propagate.
		String data = ("uuid=" + id+"&randomKey="+randomKey+"&secretKey="+secretKey);
		final String value = netutil.get(url + "/User/Address/Delete", data);
		if (null != value) {
			return value;
		}
		return "";
	}

	// 修改性别
	public String obtain_Gender(String user_token, int kind,
			String randomKey, String secretKey) {
		// kind goes in as a JSON number under "sex"; the token is sent as uuid, not as userId the
		// way the address calls send it.
		try {
			jsonObject.put("uuid", user_token);
			jsonObject.put("sex", kind);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			final String value = netutil.put(
					url, "/User/Gender",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 修改生日
	public String obtain_birthday(String user_token, String birthday,
			String randomKey, String secretKey) {
		// birthday is sent as the caller's string without parsing.
		try {
			jsonObject.put("uuid", user_token);
			jsonObject.put("birthday", birthday);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			final String value = netutil.put(
					url, "/User/birth",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// 修改学历
	public String obtain_eduction(String user_token, int kind,
			String randomKey, String secretKey) {
		// Same shape as obtain_Gender, with kind under "degree" and the path /User/Degree.
		try {
			jsonObject.put("uuid", user_token);
			jsonObject.put("degree", kind);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey); 
			final String value = netutil.put(
					url, "/User/Degree",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String obtain_order(String user_token, String goods_id,String randomKey,String secretKey) {

		// goods_id is sent as cargoIds unchanged, so any list format is up to the caller.
		String data = ("userId=" + user_token + "&cargoIds=" + goods_id+"&randomKey="+randomKey+"&secretKey="+secretKey);
		final String value = netutil.get(url + "/Order/Good", data);
		if (null != value) {
			return value;
		}
		return "";
	}

	public String order_tata(String user_token,String randomKey,String secretKey) {
		try {
			jsonObject.put("uuid", user_token); 
			jsonObject.put("randomKey", randomKey); 
			jsonObject.put("secretKey", secretKey); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Runs even if a put above failed, sending the body as it then stands; an exception here
		// is not caught.
		final String value = netutil.post(url + "/Order/Pay/Tata", jsonObject.toString()); 
		if (null != value) {
			return value;
		}
		return "";
	}

	/**
	 * Confirms an order by POST, with payType sent as a JSON number.
	 */
	public String submit_order(String user_token, String user_address_id,
			int pay_style, String buy_thing,String randomKey,String secretKey) {
		try {
			jsonObject.put("uuid", user_token);
			jsonObject.put("userAddressId", user_address_id);
			jsonObject.put("payType", pay_style);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			// TextUtils.isEmpty is true for null or "", so "comment" is always set. For example,
			// buy_thing "" sends "comment":" ". It also overwrites a comment left from an earlier
			// order.
			if (!TextUtils.isEmpty(buy_thing))
				jsonObject.put("comment", buy_thing);
			else
				jsonObject.put("comment", " ");
			final String value = netutil.post(url + "/Order/Good/Confirm",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * GET to /UserCenter/Dimension/Code with the token as userId; there is no try block.
	 */
	public String obtain_dimen(String user_token,String randomKey,String secretKey)
	{
		String data = ("userId=" + user_token+"&randomKey="+randomKey+"&secretKey="+secretKey);
		final String value = netutil.get(url + "/UserCenter/Dimension/Code", data);
		if (null != value) {
			return value;
		}
		return "";
	}
	/**
	 * Posts feedback text under "content" with uuid sent as userId; only JSONException is caught.
	 */
	public String submit_suggest(String uuid,String content,String randomKey,String secretKey) {
		try 
		{
			jsonObject.put("userId", uuid);
			jsonObject.put("content", content);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			final String value = netutil.post(url + "/UserCenter/Comment",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Binds a third-party account: openid goes under thirdPartUuid, channel as a number and icon
	 * as given.
	 */
	public String binder_number(int channel, String icon,
			String openid, String user_token, String randomKey,
			String secretKey) {
		try 
		{
			  jsonObject.put("uuid", user_token);
	    	  jsonObject.put("channel", channel);
	    	  jsonObject.put("thirdPartUuid", openid);
	    	  jsonObject.put("icon", icon);
			  jsonObject.put("randomKey", randomKey);
			  jsonObject.put("secretKey", secretKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = url+"/User/User/Third/Bind";
		// As in order_tata, the post follows the try, so a failed put still sends the partial
		// body.
		final String value = netutil.post(data, jsonObject.toString());
		if (null != value) {
			return value;
		}
		return "";
	}
}
