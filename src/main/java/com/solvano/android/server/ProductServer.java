/*
 * Wraps product, cart, brand and collection calls of the shop API, each returning NetUtil's
 * response text or "" when it is null or an exception is caught. Reads, cart deletes and merges
 * use GET with concatenated query strings. Cart updates use PUT and cart additions use POST, on
 * the same /Cargo/Cargo path that the cart list reads by GET. updateCar and collect_product share
 * the jsonObject field, so their bodies can carry each other's keys, while addCarProduct builds a
 * fresh object each time.
 */
package com.solvano.android.server;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.solvano.android.util.DataUtil;
import com.solvano.android.util.NetUtil;

import org.json.JSONObject;

public class ProductServer {
	private NetUtil netutil;
	private String url = "http://fw.shopapi.example";
	private Resources resources;
	// Request body shared by all calls; keys put by earlier calls stay in it
	JSONObject jsonObject = new JSONObject();
	public ProductServer(Context context,Handler handler)
	{
		resources = context.getResources();
		netutil = new NetUtil(handler,context);
	}
	/**
	 * Leaves userId out when DataUtil.IsNullOrEmpty(user_token) is true, so such a call sends only
	 * uuid and the two keys.
	 */
	public String rq_pro_info(String id ,String user_token,String randomKey,String secretkey)
	{
		try 
		{
			String data;
			if(DataUtil.IsNullOrEmpty(user_token))
				data = "uuid="+id+"&randomKey="+randomKey+"&secretKey="+secretkey;
			else
				data = "uuid="+id+"&userId="+user_token+"&randomKey="+randomKey+"&secretKey="+secretkey;
			final String result=netutil.get(url+"/Product/Product/Front", data); 
			if (null==result) {
				return "";
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * Sets a cart line's count by PUT; goodCount is a JSON number here, whereas addCarProduct
	 * sends it as a string.
	 */
	public String updateCar(String userId,String propertyId,int goodCount,String randomKey,String secretkey)
	{
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("propertyId", propertyId);
			jsonObject.put("goodCount", goodCount);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretkey); 
			// Writes userId, propertyId and goodCount to standard output on every call.
			System.out.println("===============>>>>userId="+userId+"&propertyId="+propertyId+"&goodCount="+goodCount);
			final String value = netutil.put(
					url, "/Cargo/Cargo",
					jsonObject.toString());
			if (null != value) {
				return value;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String addCarProduct(String user_token,String  products_id,String num,String randomKey,String secretkey)
	{
		try 
		{
			// A new object per call keeps keys left by updateCar or collect_product out of this
			// body.
			JSONObject json = new JSONObject();
			json.put("userId", user_token);
			json.put("goodCount", num);
			json.put("propertyId", products_id);
			json.put("randomKey", randomKey);
			json.put("secretKey", secretkey); 
			System.out.println("=======post=======>>>>userId="+user_token+"&goodCount="+num+"&propertyId="+products_id);
			final String result = netutil.post(url+"/Cargo/Cargo", json.toString());
			if (null != result) {
				return result;
			} 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String addMerge(String user_token,String  products_id,String num,String randomKey,String secretkey)
	{
		try 
		{
			// Merge is a GET with the count sent as goodCountMerge; num is appended as given.
			String data = "userId="+user_token+"&propertyId="+products_id+"&goodCountMerge="+num+"&randomKey="+randomKey+"&secretKey="+secretkey;
			final String value = netutil.get(url+"/Cargo/Cargo/Merge", data);
			if (null != value) {
				return value;
			} 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String getCarList(String  user_id,String randomKey,String secretkey)
	{
		try 
		{
			// Same path that updateCar PUTs to and addCarProduct POSTs to; here a GET reads the
			// cart.
			String data = "/Cargo/Cargo";
			String params = "userId="+user_id+"&randomKey="+randomKey+"&secretKey="+secretkey;
			final String value = netutil.get(url+data, params);
			if (null != value) {
				return value;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String delCar(String  user_id,String  products_id,String randomKey,String secretkey)
	{
		try 
		{
			String data = "/Cargo/Delete";
			// Deletion is a GET keyed by userId and propertyId.
			String params = "userId="+user_id+"&propertyId="+products_id+"&randomKey="+randomKey+"&secretKey="+secretkey;
			final String value = netutil.get(url+data, params);
			if (null != value) {
				return value;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String getBrandsList(String randomKey,String secretKey)
	{
		try 
		{
			// Brands need only the two keys and no user.
			String data = "randomKey="+randomKey+"&secretKey="+secretKey;
			final String value = netutil.get(url+"/Product/Brands/Front", data);
			if (null != value) {
				return value;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String collect_product(String user_token,String product_id,String randomKey,String secretKey)
	{
		try 
		{
			// The body is shared, so after an updateCar call it still holds propertyId and
			// goodCount, and those are posted here too.
			jsonObject.put("userId", user_token);
			jsonObject.put("productId", product_id);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			final String value = netutil.post(url+"/Product/Collection", jsonObject.toString());
			if (null != value) {
				return value;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	public String obtain_product_number(String userId,String randomKey,String secretKey)
	{
		// There is no try block, so an exception from netutil reaches the caller instead of
		// becoming "".
		String data = ("userId=" + userId+"&randomKey="+randomKey+"&secretKey="+secretKey);
		final String value = netutil.get(url + "/Cargo/Cargo/Num", data);
		if (null != value) {
			return value;
		}
		return "";
	}
}
