/*
 * Confirms an order built from the cart lines passed as "buglist". On one worker thread, getData
 * loads the user's addresses and keeps the default one, then asks the server to price the joined
 * cargo ids and sends the lines and the total to the handler. Submitting needs an address: it
 * creates the order, broadcasts so that the cart tab reloads, and opens SelectPayActivity with the
 * new order's uuid and total before closing. An address picked in AddressMdyActivity replaces the
 * loaded one.
 */
package com.solvano.android.order;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.adapter.OkorderAdapter;
import com.solvano.android.mine.SelectPayActivity;
import com.solvano.android.model.Address_huoqu;
import com.solvano.android.model.AlongModel;
import com.solvano.android.model.CarProduct;
import com.solvano.android.model.User;
import com.solvano.android.project.AddressMdyActivity;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Confirms an order of the cart lines chosen at settle: the default address (or one picked from
 * the address list), the goods and the total; submitting creates the order and opens its payment.
 */
public class OkorderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * ADDRESS_MSG and PICK_ADDRESS share the value 1 without clashing: one is a handler code, the
	 * other an activity request code.
	 */
	private static final int ADDRESS_MSG = 1, GOODS_MSG = 2, SUBMIT_MSG = 3, TOTAL_MSG = 4, FAULT_MSG = 0, PICK_ADDRESS = 1;

	private TextView title_tv, okorder_address_tv, okorder_money_tv, okorder_submit_tv;
	private Button title_back;
	private EditText okorder_comment_et;
	private ListView okorder_lv;
	private OkorderAdapter adapter;
	private ArrayList<CarProduct> buglist;
	/**
	 * Written by the worker thread in getData and read on the main thread by showAddress and
	 * submit.
	 */
	private Address_huoqu address;
	private User user;
	private PersonServer personserver;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_okorder);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initData() {
		user = DataUtil.getUser(this);
		buglist = (ArrayList<CarProduct>) getIntent().getSerializableExtra("buglist");
		personserver = new PersonServer(this, handler);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("确认订单");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		okorder_address_tv = (TextView) findViewById(R.id.okorder_address_tv);
		okorder_money_tv = (TextView) findViewById(R.id.okorder_money_tv);
		okorder_submit_tv = (TextView) findViewById(R.id.okorder_submit_tv);
		okorder_comment_et = (EditText) findViewById(R.id.okorder_comment_et);
		okorder_lv = (ListView) findViewById(R.id.okorder_lv);
		// Starts empty; GOODS_MSG supplies the priced lines from the server.
		adapter = new OkorderAdapter(this, new ArrayList<AlongModel>());
		okorder_lv.setAdapter(adapter);
		// Shows the passed total as is until TOTAL_MSG replaces it with the server's scaled value.
		okorder_money_tv.setText("￥" + getIntent().getStringExtra("money"));
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		okorder_address_tv.setOnClickListener(this);
		okorder_submit_tv.setOnClickListener(this);
	}

	@Override
	public void getData() {
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject addresses = new JSONObject(personserver.obtain_address(user.uuid, randomKey, secretKey));
					// Any code other than 11000 leaves address as it was and sends no ADDRESS_MSG,
					// but the goods are still loaded.
					if (addresses.getInt("errorCode") == 11000) {
						ArrayList<?> list = DataUtil.resolving(addresses.getJSONArray("returnObject"), Address_huoqu.class);
						for (Object a : list) {
							// Starting from null, the first address is taken and any default one
							// overrides it: with A, B (default), C the result is B, and with no
							// default it stays A.
							if (address == null || ((Address_huoqu) a).isDefault == 1) {
								address = (Address_huoqu) a;
							}
						}
						MessageUtil.sendMsg(handler, ADDRESS_MSG, address);
					}
					StringBuilder cargoIds = new StringBuilder();
					for (CarProduct p : buglist) {
						// Joins the line uuids with commas and no trailing comma, so a, b, c
						// become "a,b,c".
						cargoIds.append(cargoIds.length() == 0 ? "" : ",").append(p.uuid);
					}
					JSONObject goods = new JSONObject(personserver.obtain_order(user.uuid, cargoIds.toString(), randomKey, secretKey));
					// Any code other than 9000 stops here with the server message, so neither
					// lines nor total are sent.
					if (goods.getInt("errorCode") != 9000) {
						MessageUtil.sendMsg(handler, FAULT_MSG, goods.getString("returnMessage"));
						return;
					}
					JSONObject order = goods.getJSONObject("returnObject");
					JSONArray cargos = order.getJSONArray("cargos");
					ArrayList<AlongModel> lines = new ArrayList<AlongModel>();
					for (int i = 0; i < cargos.length(); i++) {
						JSONObject cargo = cargos.getJSONObject(i);
						// Name, picture and count come from the cargo itself, while the spec text
						// and unit price come from its nested propertyValue object.
						JSONObject spec = cargo.getJSONObject("propertyValue");
						AlongModel line = new AlongModel();
						line.producename = cargo.getString("productName");
						line.imgsMain = cargo.getString("productPic");
						line.goodCount = cargo.getString("goodCount");
						line.propertyValue1 = spec.getString("propertyValue");
						line.price = spec.getString("price");
						lines.add(line);
					}
					MessageUtil.sendMsg(handler, GOODS_MSG, lines);
					// The total is sent as the raw string; handleMessage parses it and scales it
					// by 100.
					MessageUtil.sendMsg(handler, TOTAL_MSG, order.getString("totalMoney"));
				} catch (Exception e) {
					MessageUtil.sendMsg(handler, FAULT_MSG, "连接超时");
				}
			}
		});
		ThreadHelper.start(thread);
	}

	@Override
	protected void handleMessage(Message msg) {
		// One load sends several messages, and the first to arrive dismisses the dialog.
		TApplication.dismissLoadDialog(this);
		if (msg.what == ADDRESS_MSG) {
			showAddress();
		} else if (msg.what == GOODS_MSG) {
			adapter.setDatas((ArrayList<AlongModel>) MessageUtil.getMsg(msg));
			adapter.notifyDataSetChanged();
		} else if (msg.what == TOTAL_MSG) {
			okorder_money_tv.setText("￥" + CalculateUtils.getScaleValue(Double.parseDouble((String) MessageUtil.getMsg(msg)), 100));
		} else if (msg.what == SUBMIT_MSG) {
			String[] order = (String[]) MessageUtil.getMsg(msg);
			// the ordered goods have left the cart, which the cart tab reloads
			sendBroadcast(new Intent(ConstansSeetting.PAY_REFUSAL_CAR));
			// The new order's uuid and total become the uuid and money extras SelectPayActivity
			// reads; finishing means that going back from payment skips this screen.
			Intent intent = new Intent(this, SelectPayActivity.class);
			intent.putExtra("uuid", order[0]);
			intent.putExtra("money", order[1]);
			startActivity(intent);
			finish();
		} else if (msg.what == FAULT_MSG) {
			showToast((String) MessageUtil.getMsg(msg));
		}
	}

	private void showAddress() {
		// Name and mobile go on the first line, and province, city, area and street joined on the
		// second.
		okorder_address_tv.setText(address == null ? "请选择收货地址"
				: address.name + " " + address.mobile + "\n" + address.province + address.city + address.area + address.address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.okorder_address_tv:
			// Extra tag 1 opens the address list for picking; a pick comes back with result code 2
			// and the address under "trans".
			startActivityForResult(new Intent(this, AddressMdyActivity.class).putExtra("tag", 1), PICK_ADDRESS);
			break;
		case R.id.okorder_submit_tv:
			// address is still null when the list was empty, the load failed or no reply has come
			// yet.
			if (address == null) {
				showToast("请选择收货地址");
			} else {
				submit(okorder_comment_et.getText().toString());
			}
			break;
		}
	}

	private void submit(final String comment) {
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sends the user, the address uuid, the fixed value 3 and the comment; the
					// goods are not passed again.
					JSONObject reply = new JSONObject(personserver.submit_order(user.uuid, address.uuid, 3, comment, randomKey, secretKey));
					if (reply.getInt("errorCode") == 9000) {
						JSONObject order = reply.getJSONObject("returnObject");
						MessageUtil.sendMsg(handler, SUBMIT_MSG, new String[] { order.getString("uuid"), order.getString("totalMoney") });
					} else {
						MessageUtil.sendMsg(handler, FAULT_MSG, reply.getString("returnMessage"));
					}
				} catch (Exception e) {
					MessageUtil.sendMsg(handler, FAULT_MSG, "连接超时");
				}
			}
		});
		ThreadHelper.start(thread);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with data counts as a pick; backing out keeps the current address.
		if (requestCode == PICK_ADDRESS && resultCode == 2 && data != null) {
			address = (Address_huoqu) data.getSerializableExtra("trans");
			showAddress();
		}
	}
}
