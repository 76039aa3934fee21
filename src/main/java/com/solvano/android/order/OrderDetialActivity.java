/*
 * Shows one order, named by the "uuid" extra: getData fetches it on a worker thread, and show
 * fills the status, address, total and goods list from the returned JSON. The pay button, shown
 * only when "type" is 2, opens SelectPayActivity with the order uuid and the total as returned. A
 * RESULT_OK from there is passed on and closes this screen.
 */
package com.solvano.android.order;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.mine.SelectPayActivity;
import com.solvano.android.mine.adapter.OrderDetailAdapter;
import com.solvano.android.model.CarProduct;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One order (extra "uuid"): its status, address, total and goods. Opened from the to-pay tab
 * ("type" 2) it offers paying, and returns RESULT_OK once paid.
 */
public class OrderDetialActivity extends BaseActivity {

	/**
	 * DETAIL_MSG carries the order JSON object and FAULT_MSG a toast text; PAY is the request code
	 * for the payment screen.
	 */
	private static final int DETAIL_MSG = 1, FAULT_MSG = 0, PAY = 1;
	/** Names of the order statuses, by status: 2 to pay ... 6 after sale, 10 cancelled. */
	private static final String[] STATUS = { "", "", "待付款", "待发货", "待收货", "待评价", "退款售后", "", "", "", "已取消" };

	private TextView title_tv, detail_status_tv, detail_address_tv, detail_money_tv;
	private Button title_back, detail_pay_btn;
	/**
	 * The total as the server's string, copied into the pay intent; null until the order has
	 * loaded.
	 */
	private String money;
	private ListView detail_goods_lv;
	/**
	 * Given to the adapter in initView; show() clears and refills this same list, then notifies.
	 */
	private ArrayList<CarProduct> goods = new ArrayList<CarProduct>();
	private OrderDetailAdapter adapter;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_order_detail);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("订单详情");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		detail_status_tv = (TextView) findViewById(R.id.detail_status_tv);
		detail_address_tv = (TextView) findViewById(R.id.detail_address_tv);
		detail_money_tv = (TextView) findViewById(R.id.detail_money_tv);
		detail_goods_lv = (ListView) findViewById(R.id.detail_goods_lv);
		detail_pay_btn = (Button) findViewById(R.id.detail_pay_btn);
		adapter = new OrderDetailAdapter(this, goods);
		detail_goods_lv.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		detail_pay_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(OrderDetialActivity.this, SelectPayActivity.class);
				intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
				intent.putExtra("money", money);
				startActivityForResult(intent, PAY);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed payment closes the screen; a cancelled one returns here unchanged.
		if (requestCode == PAY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void getData() {
		// Read on the main thread and captured, so the worker does not touch the intent.
		final String uuid = getIntent().getStringExtra("uuid");
		final HomeServer homeserver = new HomeServer(this, handler);
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply = new JSONObject(homeserver.getOrderDetail(uuid, randomKey, secretKey));
					// Only errorCode 9000 counts as a loaded order; any other code toasts
					// returnMessage.
					if (reply.getInt("errorCode") == 9000) {
						MessageUtil.sendMsg(handler, DETAIL_MSG, reply.getJSONObject("returnObject"));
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
	protected void handleMessage(Message msg) {
		TApplication.dismissLoadDialog(this);
		if (msg.what == FAULT_MSG) {
			showToast((String) MessageUtil.getMsg(msg));
		} else if (msg.what == DETAIL_MSG) {
			// A missing key or wrong type in the order JSON throws inside show and becomes one
			// generic toast; fields set before the failure stay shown.
			try {
				show((JSONObject) MessageUtil.getMsg(msg));
			} catch (Exception e) {
				showToast("订单数据异常");
			}
		}
	}

	private void show(JSONObject order) throws Exception {
		int status = order.getInt("status");
		// Statuses past the table show empty text and 3 shows STATUS[3]; a negative status throws
		// out of the array and lands in handleMessage's catch.
		detail_status_tv.setText(status < STATUS.length ? STATUS[status] : "");
		JSONObject address = order.getJSONObject("address");
		detail_address_tv.setText(address.getString("name") + " " + address.getString("mobile") + "\n"
				+ address.getString("province") + address.getString("city") + address.getString("area") + address.getString("address"));
		// totalMoney is read as a double for the scaled label, then as a string for the pay extra,
		// so payment receives the server's value unchanged.
		detail_money_tv.setText("￥" + CalculateUtils.getScaleValue(order.getDouble("totalMoney"), 100));
		money = order.getString("totalMoney");
		// Only type 2 shows the button; a missing extra defaults to 0 and hides it.
		detail_pay_btn.setVisibility(getIntent().getIntExtra("type", 0) == 2 ? View.VISIBLE : View.GONE);
		JSONArray cargos = order.getJSONArray("cargos");
		goods.clear();
		for (int i = 0; i < cargos.length(); i++) {
			JSONObject cargo = cargos.getJSONObject(i);
			CarProduct product = new CarProduct();
			// Name and main picture come from each cargo's nested product object; the count comes
			// from the cargo.
			product.setName(cargo.getJSONObject("product").getString("name"));
			product.setGoods_img(cargo.getJSONObject("product").getString("imgsMain"));
			product.setCount(cargo.getInt("goodCount"));
			goods.add(product);
		}
		adapter.notifyDataSetChanged();
	}
}
