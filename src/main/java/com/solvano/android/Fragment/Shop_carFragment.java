/*
 * Shows and edits a shopping cart, kept in the file cat.txt under TApplication.SD_BASE_PATH while
 * user.uuid is empty and on the server once it is set. Server calls run on a worker thread held in
 * the shared thread field and report back through handler message codes, which handleMessage turns
 * into list and view changes. After login, getCarList fills severListData, message 10 reads the
 * local file, getJosnList merges those lines into the server list and sends them with addMerge,
 * and message 11 reloads the server cart. CardAdapter callbacks drive quantity changes, deletion,
 * the empty view and the totals, and four broadcast actions reload the list.
 */
package com.solvano.android.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.adapter.CardAdapter;
import com.solvano.android.model.CarProduct;
import com.solvano.android.model.User;
import com.solvano.android.order.OkorderActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.ProductServer;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.util.WriteFileUtil;
import com.solvano.android.view.LoginDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shop_carFragment extends BaseFragment {

	private View mainView;
	private TextView title_tv;
	private Button shop_car_btn;
	private TextView txt_count, txt_num, txt_settle;
	private RelativeLayout go_stroll_rl, carlist_rl;

	private ListView listview_car;
	private CheckBox check_all;
	private CardAdapter mCardAdapter;
	/**
	 * listData is what the adapter shows and holds the same objects as severListData or localData;
	 * localData holds the lines parsed from cat.txt and is cleared before each parse.
	 */
	private ArrayList<CarProduct> listData, localData;
	/**
	 * Filled only by getCarList, which clears it first; lines whose propertyValue is null never
	 * enter it.
	 */
	private ArrayList<CarProduct> severListData = new ArrayList<CarProduct>();// 服务器上面的集合
	private HomeFragment.IntentCall intentcall; // 切换fragmnet的回调对象
	private LinearLayout ll_bg;
	private ProductServer productserver;
	private Intent intent;
	private User user;
	/**
	 * One random key per fragment instance; secretKey is its MD5, and both go unchanged to every
	 * server call.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	/**
	 * Row position to delete, set when the dialog is confirmed and read once the delete is done:
	 * right away offline, in message 105 online.
	 */
	private int delTag = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement HomeFragment.IntentCall, or this cast throws
		// ClassCastException.
		intentcall = (HomeFragment.IntentCall) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The user is read here and again only on the login broadcasts; the login checks in this
		// class all test its uuid.
		user = DataUtil.getUser(getActivity());
		mainView = inflater.inflate(R.layout.shop_car_nologin, container, false);
		registerBoradcastReceiver();
		return mainView;
	}

	@Override
	public void initView() {
		go_stroll_rl = (RelativeLayout) mainView
				.findViewById(R.id.go_stroll_rl);
		carlist_rl = (RelativeLayout) mainView.findViewById(R.id.carlist_rl);
		shop_car_btn = (Button) mainView.findViewById(R.id.shop_car_btn);
		listview_car = (ListView) mainView.findViewById(R.id.listview_car);
		check_all = (CheckBox) mainView.findViewById(R.id.check_all);
		txt_count = (TextView) mainView.findViewById(R.id.txt_count);
		txt_num = (TextView) mainView.findViewById(R.id.txt_num);
		txt_settle = (TextView) mainView.findViewById(R.id.txt_settle);
		title_tv = (TextView) mainView.findViewById(R.id.title_tv);
		ll_bg = (LinearLayout) mainView.findViewById(R.id.ll_bg);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText("购物车");
		listData = new ArrayList<CarProduct>();
		localData = new ArrayList<CarProduct>();
		// listData is handed to the adapter here, and the code below changes this same list and
		// then calls notifyDataSetChanged or setAdapter to show it.
		mCardAdapter = new CardAdapter(getActivity(), check_all, listData);
		productserver = new ProductServer(getActivity(), handler);
		listview_car.setAdapter(mCardAdapter);
		// The selected state, not the checked state, tracks whether all rows are on; each click
		// flips it and sets every row to match.
		check_all.setSelected(false);
		check_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!check_all.isSelected()) {
					for (int i = 0; i < listData.size(); i++) {
						listData.get(i).isSelect = true;
					}
					mCardAdapter.notifyDataSetChanged();
					check_all.setSelected(true);
				} else {
					for (int i = 0; i < listData.size(); i++) {
						listData.get(i).isSelect = false;
					}
					mCardAdapter.notifyDataSetChanged();
					check_all.setSelected(false);
				}
				// Rebinding the rows fires no check listener, so the total is worked out here.
				setCountMoney();
			}
		});
	}

	@Override
	public void getData() {
		super.getData();
		listData.clear();
		// Logged in, the server cart is loaded and the local file is merged later in message 10;
		// otherwise the local file alone fills the list.
		if (!TextUtils.isEmpty(user.uuid)) {
			getCarList(randomKey, secretKey);
		} else {
			String JosnStr = WriteFileUtil.readFileData(TApplication.SD_BASE_PATH+ "cat.txt");
			getJosnList(JosnStr);
		}
	}

	/**
	 * Parses the cached cart JSON array into localData, with optXxx defaults for missing keys; a
	 * malformed entry stops the loop, keeping the lines parsed before it.
	 */
	public void getJosnList(String josnSrt) {
		localData.clear();
		if (!TextUtils.isEmpty(josnSrt)) {
			try {
				JSONArray josnlist = new JSONArray(josnSrt);
				for (int i = 0; i < josnlist.length(); i++) {
					JSONObject jsonObj = josnlist.getJSONObject(i);
					CarProduct mbean = new CarProduct();
					mbean.setGoods_id(jsonObj.optString("goods_id"));
					mbean.setName(jsonObj.optString("name"));
					mbean.setSelect(jsonObj.optBoolean("isSelect"));
					mbean.setShop_price(jsonObj.optDouble("shop_price"));
					mbean.setSpecification(jsonObj.optString("specification"));
					mbean.setCount(jsonObj.optInt("count"));
					mbean.setGoods_img(jsonObj.optString("goods_img"));
					mbean.setProducts_id(jsonObj.optString("products_id"));
					mbean.setUuids(jsonObj.optString("uuids"));
					localData.add(mbean);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Offline, the local lines are appended to listData, which getData or the receiver cleared
		// just before.
		if (TextUtils.isEmpty(user.uuid)) {
			listData.addAll(localData);
			mCardAdapter.notifyDataSetChanged();
		} else {
			// Server lines go first, so at each index below severListData.size() listData and
			// severListData hold the same object.
			listData.clear();
			ArrayList<CarProduct> temlsit = new ArrayList<CarProduct>();
			listData.addAll(severListData);
			if (localData.size() > 0) {
				for (int j = 0; j < localData.size(); j++) {
					// Matching relies on CarProduct's equals. Example: the server has A with count
					// 2 and the file has A with count 3 and B with count 1; listData becomes A
					// with 5 and B with 1, and both go into temlsit.
					if (severListData.contains(localData.get(j))) {
						int index = severListData.indexOf(localData.get(j));
						int count = severListData.get(index).count;
						listData.get(index).count = count
								+ localData.get(j).count;
						temlsit.add(listData.get(index));
					} else {
						listData.add(localData.get(j));
						temlsit.add(localData.get(j));
					}
				}
			}

			// Joins the uuids and counts as comma lists, here "uA,uB" and "5,1"; substring drops
			// the last comma, and the size check keeps it from running on an empty string.
			if (temlsit.size() > 0) {
				String uuids = "", count = "";
				for (int i = 0; i < temlsit.size(); i++) {
					uuids += temlsit.get(i).getUuids() + ",";
					count += temlsit.get(i).getCount() + ",";
				}
				uuids = uuids.substring(0, uuids.length() - 1);
				count = count.substring(0, count.length() - 1);
				System.out.println("==addMerge======uuids===>>>>" + uuids);
				System.out.println("==addMerge=====count===>>>>" + count);
				addMerge(uuids, count, randomKey, secretKey);
			}
			mCardAdapter.notifyDataSetChanged();
			// The local cart is emptied and written back, so the same lines are not merged and
			// sent again on the next load.
			localData.clear();
			WriteFileUtil.saveCache(TApplication.SD_BASE_PATH+ "cat.txt", localData, 1);
		}
	}

	/**
	 * The list is parsed only for errorCode 36000, and message 10 follows even if the cargos array
	 * fails partway. Any other code sends its msg as message 0, and a response that cannot be read
	 * sends message 0 with a connection-timeout text.
	 */
	private void getCarList(final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(getActivity());
		ThreadHelper.interrupt(thread);
		// Cleared before the thread starts, so severListData holds only this response's lines.
		severListData.clear();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = productserver.getCarList(
						DataUtil.getUser(getActivity()).uuid, randomKey,
						secretKey);
				System.out
						.println("==============getCarList=responseresponse====>>>>>>"
								+ response);
				try {
					JSONObject jsonobject = new JSONObject(response);
					if (jsonobject.getInt("errorCode") == 36000) {
						JSONObject jsonObject = jsonobject
								.getJSONObject("returnObject");
						try {
							JSONArray josnlist = jsonObject
									.getJSONArray("cargos");
							for (int i = 0; i < josnlist.length(); i++) {
								JSONObject jsonObj = josnlist.getJSONObject(i);
								CarProduct mbean = new CarProduct();
								mbean.setName(jsonObj.optString("productName"));
								mbean.setCount(jsonObj.optInt("goodCount"));
								mbean.setGoods_img(jsonObj
										.optString("productPic"));
								mbean.setUuid(jsonObj.optString("uuid"));
								// A JSON null propertyValue reads as the string "null" and that
								// line is skipped; price, ids, spec and uuids come from the nested
								// object.
								if (!jsonObj.getString("propertyValue").equals(
										"null")) {
									JSONObject json = jsonObj
											.getJSONObject("propertyValue");
									mbean.setGoods_id(json
											.optString("productId"));
									mbean.setShop_price(json.optDouble("price"));
									mbean.setProducts_id(json
											.optString("products_id"));
									mbean.setSpecification(json
											.optString("propertyValue"));
									mbean.setUuids(json.optString("uuid"));
									severListData.add(mbean);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						MessageUtil.sendMsg(handler, 10, "");
					} else {
						String msg = jsonobject.getString("msg");
						MessageUtil.sendMsg(handler, 0, msg);
					}
				} catch (JSONException e) {
					MessageUtil.sendMsg(handler, 0, "连接超时");
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}

	@Override
	public void setListener() {
		// The empty listener makes ll_bg consume taps so they do not reach views behind it.
		ll_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		shop_car_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the host to the first tab through the IntentCall callback.
				intentcall.OnTabSelected("tab_one");
			}
		});

		txt_settle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// money is the ￥-prefixed total from setCountMoney, and count is the whole label
				// text, which goes to OkorderActivity as it is.
				String money = txt_count.getText().toString();
				String count = txt_num.getText().toString();
				if (!DataUtil.IsNullOrEmpty(user.uuid)) {
					ArrayList<CarProduct> buglist = new ArrayList<CarProduct>();
					for (int i = 0; i < listData.size(); i++) {
						if (listData.get(i).isSelect) {
							buglist.add(listData.get(i));
						}
					}
					// Checks run in order: logged in, at least one selected row, a total above
					// zero, then a user level other than "1"; only then does OkorderActivity open
					// with the selected rows.
					if (buglist.size() == 0) {
						showToast("请选择商品在结算");
					} else {
						money = money.substring(1, money.length());
						if (Double.parseDouble(money) <= 0) {
							showToast("请添加商品的数量");
						} else {
							if (DataUtil.getUser(getActivity()).level
									.equals("1")) {
								showToast("升级会员后才能购买，请先升级会员");
							} else {
								intent = new Intent(getActivity(),
										OkorderActivity.class);
								intent.putExtra("buglist", buglist);
								intent.putExtra("count", count);
								intent.putExtra("money", money);
								startActivity(intent);
							}
						}
					}
				} else {
					showToast("请先登录在结算");
				}
			}
		});

		mCardAdapter.setMonClickBtn(new CardAdapter.onClickBtn() {

			@Override
			public void upateCar(String goods_id, int num, int isZero) {
				// delCarNum treats a non-negative isZero as the index of a row to remove once the
				// server accepts the update.
				delCarNum(goods_id, num, isZero, randomKey, secretKey);
			}

			@Override
			public void addCarNum(String goods_id, int num) {
				// Each tap adds one unit: the string "1" is sent and num is not used.
				addCarProduct(goods_id, "1", randomKey, secretKey);
			}

			@Override
			public void delCar(final int position, final String products_id) {
				LoginDialog logindialog = new LoginDialog(getActivity())
						.builder();
				logindialog
						.setCancelable(true)
						.setMsg("是否删除该商品")
						.setTitle("提示")
						.setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {

							}
						})
						.setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The position is kept for delCarObj and message 105, which remove
								// that row.
								delTag = position;
								delCarObj(products_id, randomKey, secretKey);
							}
						});
				logindialog.show();
			}

			@Override
			public void isHaveGoods(boolean isHave) {
				// The adapter reports whether it has rows, and this switches between the empty
				// view and the list.
				if (isHave) {
					go_stroll_rl.setVisibility(View.GONE);
					carlist_rl.setVisibility(View.VISIBLE);
				} else {
					go_stroll_rl.setVisibility(View.VISIBLE);
					carlist_rl.setVisibility(View.GONE);
				}
			}

			@Override
			public void resherUi() {
				setCountMoney();
			}
		});
	}

	/**
	 * Offline, the row at delTag is removed, the file rewritten and the totals redone at once.
	 * Online, errorCode 38000 sends message 105, where the row is removed; any other code shows
	 * returnMessage.
	 */
	private void delCarObj(final String products_id, final String randomKey,
			final String secretKey) {
		TApplication.showLoadDialog(getActivity());
		if (TextUtils.isEmpty(user.uuid)) {
			listData.remove(delTag);
			WriteFileUtil.saveCache(TApplication.SD_BASE_PATH+ "cat.txt",listData, 1);
			// Setting the adapter again redraws every row after the removal.
			listview_car.setAdapter(mCardAdapter);
			setCountMoney();
			TApplication.dismissLoadDialog(getActivity());
		} else {
			ThreadHelper.interrupt(thread);
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String response = productserver.delCar(
							DataUtil.getUser(getActivity()).uuid, products_id,
							randomKey, secretKey);
					try {
						JSONObject jsonobject = new JSONObject(response);
						if (jsonobject.getInt("errorCode") == 38000) {
							MessageUtil.sendMsg(handler, 105, "");
						} else {
							String msg = jsonobject.getString("returnMessage");
							MessageUtil.sendMsg(handler, 0, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			ThreadHelper.start(thread);
		}
	}

	/**
	 * Offline, the current listData is written to cat.txt and no request is made. Online, the new
	 * count goes to updateCar; on errorCode 37000 a non-negative zero removes that row, and
	 * otherwise message 4 only ends the load dialog.
	 */
	private void delCarNum(final String goods_id, final int count,
			final int zero, final String randomKey, final String secretKey) {
		if (TextUtils.isEmpty(user.uuid)) {
			WriteFileUtil.saveCache(TApplication.SD_BASE_PATH+ "cat.txt",
					listData, 1);
		} else {
			ThreadHelper.interrupt(thread);
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String response = productserver.updateCar(
							DataUtil.getUser(getActivity()).uuid, goods_id,
							count, randomKey, secretKey);
					try {
						JSONObject jsonobject = new JSONObject(response);
						System.out.println("=======jsonobjectjsonobject=======>>>>"
								+ jsonobject.toString());
						if (jsonobject.getInt("errorCode") == 37000) {
							if (zero >= 0) {
								// The row is removed on the UI thread, where the adapter reads
								// listData; message 101 then tells the adapter.
								handler.post(new Runnable() {
									public void run() {
										listData.remove(zero);
									}
								});
								MessageUtil.sendMsg(handler, 101, "");
							} else {
								MessageUtil.sendMsg(handler, 4, "");
							}
						} else {
							String msg = jsonobject.getString("msg");
							MessageUtil.sendMsg(handler, 0, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			ThreadHelper.start(thread);
		}
	}

	/**
	 * Offline, listData is saved as it stands. Online, errorCode 35000 sends message 4, which only
	 * dismisses the load dialog, and other codes show msg.
	 */
	private void addCarProduct(final String uuid, final String count,
			final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(getActivity());
		if (TextUtils.isEmpty(user.uuid)) {
			WriteFileUtil.saveCache(TApplication.SD_BASE_PATH+ "cat.txt",listData, 1);
			TApplication.dismissLoadDialog(getActivity());
		} else {
			ThreadHelper.interrupt(thread);
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String response = productserver.addCarProduct(
							DataUtil.getUser(getActivity()).uuid, uuid, count,
							randomKey, secretKey);
					try {
						JSONObject jsonobject = new JSONObject(response);
						System.out.println("=======jsonobjectjsonobject=======>>>>"
								+ jsonobject.toString());
						if (jsonobject.getInt("errorCode") == 35000) {
							MessageUtil.sendMsg(handler, 4, "");
						} else {
							String msg = jsonobject.getString("msg");
							MessageUtil.sendMsg(handler, 0, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			ThreadHelper.start(thread);
		}
	}

	/**
	 * Sends the joined uuids and counts from getJosnList in one call; errorCode 35000 sends
	 * message 11, which reloads the server cart. Nothing is sent while user.uuid is empty.
	 */
	private void addMerge(final String uuid, final String count,
			final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(getActivity());
		if (!TextUtils.isEmpty(user.uuid)) {
			TApplication.showLoadDialog(getActivity());
			ThreadHelper.interrupt(thread);
			thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String response = productserver.addMerge(
							DataUtil.getUser(getActivity()).uuid, uuid, count,
							randomKey, secretKey);
					try {
						JSONObject jsonobject = new JSONObject(response);
						System.out.println("=======addMerge=======>>>>"
								+ jsonobject.toString());
						if (jsonobject.getInt("errorCode") == 35000) {
							MessageUtil.sendMsg(handler, 11, "");
						} else {
							String msg = jsonobject.getString("msg");
							MessageUtil.sendMsg(handler, 0, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			ThreadHelper.start(thread);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			showToast(msg.obj.toString());
		} else if (msg.what == 4) {

		} else if (msg.what == 11) {
			// The merged lines are in the server cart now; they are shown from there, as after a payment.
			listData.clear();
			getCarList(randomKey, secretKey);
		} else if (msg.what == 10) {
			// With no local file content the server lines are shown as they are; otherwise
			// getJosnList merges them and may start addMerge, which later leads to message 11.
			String JosnStr = WriteFileUtil.readFileData(TApplication.SD_BASE_PATH+ "cat.txt");
			if (TextUtils.isEmpty(JosnStr)) {
				listData.addAll(severListData);
				mCardAdapter.notifyDataSetChanged();
			} else {
				getJosnList(JosnStr);
			}
		} else if (msg.what == 101) {
			mCardAdapter.notifyDataSetChanged();
		} else if (msg.what == 105) {
			showToast("删除成功");
			// delTag was set when the dialog was confirmed, and the row goes only after the server
			// confirmed the delete.
			listData.remove(delTag);
			listview_car.setAdapter(mCardAdapter);
			setCountMoney();
			System.out.println("====================>>>>"+listData.size());
			// The empty view or the list is picked from the size left after the removal.
			if(listData.size() > 0){
				go_stroll_rl.setVisibility(View.GONE);
				carlist_rl.setVisibility(View.VISIBLE);
			}else{
				go_stroll_rl.setVisibility(View.VISIBLE);
				carlist_rl.setVisibility(View.GONE);
			}
		}
		TApplication.dismissLoadDialog(getActivity());
	}

	// 注册广播息数管理器
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN);
		myIntentFilter.addAction(ConstansSeetting.INTENT_RECEIVER_NOREFRESHLOGIN);
		myIntentFilter.addAction(ConstansSeetting.INTENT_RECEIVER_SHOPCAR_REFLASH);
		myIntentFilter.addAction(ConstansSeetting.PAY_REFUSAL_CAR);
		// The receiver is registered here on every onCreateView, and unregistered in
		// onDestroyView.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	/**
	 * Each branch that reloads clears listData first, since both load paths append to it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The user is read again so later checks see the new uuid, and the server cart load
			// also merges any local lines through message 10.
			if (action.equals(ConstansSeetting.INTENT_RECEIVER_REFRESHLOGIN)) {
				listData.clear();
				user = DataUtil.getUser(activity);
				getCarList(randomKey, secretKey);
			} else if (action.equals(ConstansSeetting.INTENT_RECEIVER_SHOPCAR_REFLASH)) {
				listData.clear();
				if (!TextUtils.isEmpty(user.uuid)) {
					getCarList(randomKey, secretKey);
				} else {
					String JosnStr = WriteFileUtil.readFileData(TApplication.SD_BASE_PATH+ "cat.txt");
					getJosnList(JosnStr);
				}
			} else if (action.equals(ConstansSeetting.INTENT_RECEIVER_NOREFRESHLOGIN)) {
				// Only the user is reread and the emptied list shown; nothing is loaded.
				listData.clear();
				user = DataUtil.getUser(activity);
				mCardAdapter.notifyDataSetChanged();
			} else if (action.equals(ConstansSeetting.PAY_REFUSAL_CAR)) {
				// Reloads the server cart without rereading the user.
				listData.clear();
				getCarList(randomKey, secretKey);
			}
		}
	};

	/**
	 * Sums count times price over the selected rows only. Example: two at 12.5 and one at 3.0 give
	 * 28.0 and 3 items. The one-character ￥ prefix is what the settle handler strips with
	 * substring(1).
	 */
	public void setCountMoney() {
		double dcount = 0;
		int contNum = 0;
		for (int i = 0; i < listData.size(); i++) {
			if (listData.get(i).isSelect) {
				double price = listData.get(i).getShop_price();
				System.out.println("===========price===>>>>>>" + price);
				System.out.println("===========count===>>>>>>"
						+ listData.get(i).count);
				dcount += listData.get(i).count * price;
				contNum += listData.get(i).count;
			}
		}
		txt_count.setText("￥" + CalculateUtils.getScaleValue(dcount, 100));
		txt_num.setText("结算商品数量:" + contNum + "件");
	}

}
