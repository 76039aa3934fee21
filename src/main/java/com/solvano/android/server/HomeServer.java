/*
 * Client calls for the shop backend's banner, product, category, order, balance, charge and search
 * endpoints, all sent through one NetUtil built from the caller's Handler and Context. Each method
 * encodes its arguments as a key=value&... query string for netutil.get or as a JSON body for
 * netutil.post, appends a fixed path to the url base and returns the raw response text. A null
 * response, and in most methods a caught exception, becomes an empty string, so callers test for
 * "" rather than null and parse the JSON themselves.
 */
package com.solvano.android.server;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.solvano.android.util.NetUtil;

import org.json.JSONObject;

public class HomeServer {

	/**
	 * Created once in the constructor and reused by every request method, so all calls share its
	 * Handler and Context.
	 */
	private NetUtil netutil;

	@SuppressWarnings("unused")
	private Resources resources;
	/**
	 * Base address that every path below is appended to; changing it moves all requests of this
	 * class.
	 */
	private String url = "http://fw.shop-backend.example";
	/**
	 * Shared body used only by obtain_menuhome; it lives across calls, and because put replaces an
	 * existing key it still holds a single token entry after repeated calls.
	 */
	JSONObject jsonObject = new JSONObject();

	public HomeServer(Context context, Handler handler) {
		this.resources = context.getResources();
		this.netutil = new NetUtil(handler, context);
	}

	/**
	 * 获取广告
	 * 
	 * @param secretKey
	 * @param randomKey
	 * @return
	 */
	public String obtain_banner(String secretKey, String randomKey) {
		// Pairs are joined in this fixed order, e.g. ("s", "r") gives secretKey=s&randomKey=r.
		String jsonString = "secretKey" + "=" + secretKey + "&" + "randomKey"
				+ "=" + randomKey;
		String result = null;
		String origUrl = "/Page/Front";
		// Nothing is caught here, unlike most methods below; only a null result is turned into an
		// empty string.
		result = netutil.get(url + origUrl, jsonString);
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * 获取拓客列表
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param randomKey
	 * @param secretKey
	 * @return
	 */
	public String obtain_prolist(int pageNo, int pageSize, String randomKey,
			String secretKey) {
		// Worked example: (1, 10, "r", "s") gives pageNo=1&pageSize=10&randomKey=r&secretKey=s.
		String jsonString = "pageNo" + "=" + pageNo + "&" + "pageSize" + "="
				+ pageSize + "&" + "randomKey" + "=" + randomKey + "&"
				+ "secretKey" + "=" + secretKey;
		String result = null;
		String origUrl = "/Product/Products/Front";
		result = netutil.get(url + origUrl, jsonString);
		if (result == null) {
			result = "";
		}
		return result;
	}
	
	public String  obtain_menuhome(String token){
		try {
			jsonObject.put("token", token);
			// This path carries its own query string, while the token travels in the POST body as
			// {"token":...}.
			String path= "/index.php?m=api&c=home&a=menu";
			String value = netutil.post(url + path, jsonObject.toString());
			if (value != null) {
				
				return value;
			}

		} catch (Exception e) {
			// A JSONException from put or any exception from post ends here, so the method falls
			// through to the empty string.
			e.printStackTrace();
		}
		
		return "";
	}

	/*
	 * 首页顶部推荐分类
	 */
	public String recommend_allcategory(String randomKey, String secretKey) {
		try {
			String jsonstring = "randomKey" + "=" + randomKey + "&"
					+ "secretKey" + "=" + secretKey;
			String path = "/Category/Recommend/Categories";
			String value = netutil.get(url + path, jsonstring);
			if (value != null) {
				return value;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 分类列表
	 */
	public String obtain_Categories(String randomKey, String secretKey) {
		try {
			String jsonstring = "randomKey" + "=" + randomKey + "&"
					+ "secretKey" + "=" + secretKey;
			String path = "/Category/Categories";
			String value = netutil.get(url + path, jsonstring);
			if (value != null) {
				return value;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取子类
	 * 
	 * @param typeuid 父分类标识
	 * @param seachtype 请求路径
	 * @param randomKey
	 * @param secretKey
	 * @return
	 */
	public String obtain_ChildrenCategories(String typeuid, String seachtype,
			String randomKey, String secretKey) {
		String jsonString = "uuid" + "=" + typeuid + "&" + "randomKey" + "="
				+ randomKey + "&" + "secretKey" + "=" + secretKey;
		try {
			// seachtype is appended to url as the path, so the caller picks the endpoint; typeuid
			// goes out under the key uuid.
			String result = netutil.get(url + seachtype, jsonString);
			if (result != null) {
				return result;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 根据分类搜索产品
	 */
	public String getCategoryProducts(String categoryId, String randomKey,
			String secretKey) {
		try {
			String jsonstring = "categoryId" + "=" + categoryId + "&"
					+ "randomKey" + "=" + randomKey + "&" + "secretKey" + "="
					+ secretKey;
			String path = "/Product/Category/Products";
			String value = netutil.get(url + path, jsonstring);
			if (value != null) {
				return value;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 获取订单列表
	 */
	public String getOrderList(String userId, int orderItem, String randomKey,
			String secretKey) {
		// orderItem is sent under the key status, e.g. ("u1", 2, "r", "s") queries
		// userId=u1&status=2&randomKey=r&secretKey=s.
		String jsonString = "userId" + "=" + userId + "&" + "status" + "="
				+ orderItem + "&" + "randomKey" + "=" + randomKey + "&"
				+ "secretKey" + "=" + secretKey;

		try {
			String path = "/Order/Orders/Status";
			String utl = url + "" + path;
			// Prints the full request address; the empty string adds nothing, so it equals the
			// address passed to get next.
			System.out.println(utl);
			String result = netutil.get(url + path, jsonString);
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 获取订单详情
	 */
	public String getOrderDetail(String uuid, String randomKey, String secretKey) {
		String jsonString = "uuid" + "=" + uuid + "&" + "randomKey" + "="
				+ randomKey + "&" + "secretKey" + "=" + secretKey;
		try {
			String path = "/Order/Order/Detail";
			String result = netutil.get(url + path, jsonString);
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 获取用户资产
	 */
	public String getMoney(String userId, String randomKey, String secretKey) {
		String jsonString = "userId" + "=" + userId + "&" + "randomKey" + "="
				+ randomKey + "&" + "secretKey" + "=" + secretKey;
		try {
			String path = "/User/User/Money";
			String result = netutil.get(url + path, jsonString);
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 用户充值
	 */
	public String userCharge(String userId, String payType, String actureMoney,
			String randomKey, String secretKey) {

		try {
			// Local object shadows the field, so this request never touches the body that
			// obtain_menuhome reuses.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("payType", payType);
			// The amount arrives as a String and is sent as a JSON string, not a number.
			jsonObject.put("actureMoney", actureMoney);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			String path = "/Order/User/Charge";
			String result = netutil.post(url + path, jsonObject.toString());
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getSearchHot() {
		try {
			// Nothing is put into it, so the POST body is just {}.
			JSONObject jsonObject = new JSONObject();
			String path = "/Search/Log";
			String result = netutil.post(url + path, jsonObject.toString());
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getSearchSearch(String name, int pageNo, int pageSize,
			String randomKey, String secretKey) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", name);
			// pageNo and pageSize go in as JSON numbers, unlike the query-string paging in
			// obtain_prolist.
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			String path = "/Product/Search";
			String result = netutil.post(url + path, jsonObject.toString());
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 设置订单的状态
	 */
	public String changeOrderStatus(String uuid, int type, String randomKey,
			String secretKey) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uuid", uuid);
			// type is sent as the numeric status field; the caller decides what each value means.
			jsonObject.put("status", type);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			String path = "/Order/Order/Status";
			String result = netutil.post(url + path, jsonObject.toString());
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*
	 * 退货订单
	 */
	public String changeOrderReturn(String uuid, String randomKey,
			String secretKey) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uuid", uuid);
			jsonObject.put("randomKey", randomKey);
			jsonObject.put("secretKey", secretKey);
			// Same body as changeOrderStatus without status; only the path marks this as a return.
			String path = "/Order/Order/Return";
			String result = netutil.post(url + path, jsonObject.toString());
			if (result != null) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
