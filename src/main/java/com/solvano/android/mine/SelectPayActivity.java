/*
 * Pays an order, or the member upgrade when no order uuid is passed, by one of the ways listed in
 * PayViewPop. getData loads the balance, which is copied into the first pop-up row and compared
 * with the amount due. The pop-up's buy tap then either asks the server to pay from the balance or
 * starts WeChat pay. Worker threads report only through handler messages, and a paid result stores
 * the upgraded level in upgrade mode and tells the opener through RESULT_OK.
 */
package com.solvano.android.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.solvano.android.model.SelctPay;
import com.solvano.android.model.User;
import com.solvano.android.order.view.PayViewPop;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.server.LoginServer;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.util.WechatpayUtil;

import org.json.JSONObject;

/**
 * Pays an order (extras "uuid" and "money" in cents) or, without an order, the member upgrade.
 * The ways to pay come in PayViewPop: the shop balance (topped up through ChargeActivity when
 * short), Alipay, or WeChat.
 */
public class SelectPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * CHARGE is matched in onActivityResult so that a return from charging reloads the balance.
	 */
	private static final int BALANCE_MSG = 1, PAID_MSG = 2, FAULT_MSG = 0, CHARGE = 100;

	private TextView title_tv, selectpay_money_tv, selectpay_state_tv;
	private Button title_back, selectpay_btn;
	PayViewPop payViewPop;
	private User user;
	/**
	 * A null orderUuid means upgrade mode; money is a string of cents and may be null.
	 */
	private String orderUuid, money;
	private long balance;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_selectpay);
	}

	@Override
	public void initData() {
		user = DataUtil.getUser(this);
		orderUuid = getIntent().getStringExtra("uuid");
		money = getIntent().getStringExtra("money");
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(orderUuid == null ? "会员升级" : "订单支付");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		selectpay_money_tv = (TextView) findViewById(R.id.selectpay_money_tv);
		selectpay_state_tv = (TextView) findViewById(R.id.selectpay_state_tv);
		selectpay_btn = (Button) findViewById(R.id.selectpay_btn);
		if (money != null) {
			// Double.parseDouble throws on a non-numeric extra; the cents are scaled by 100 for
			// the yuan label.
			selectpay_money_tv.setText("￥" + CalculateUtils.getScaleValue(Double.parseDouble(money), 100));
		}
		payViewPop = new PayViewPop(this);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		selectpay_btn.setOnClickListener(this);
		payViewPop.setBuyItemsListter(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < payViewPop.selectpays.size(); i++) {
					// Keeps only the tapped pop-up row selected.
					payViewPop.selectpays.get(i).setStateselect(i == position);
				}
				payViewPop.selectpayadapter.notifyDataSetChanged();
			}
		});
		// onClick receives the pop-up's buy tap as R.id.txt_bug and starts pay().
		payViewPop.setBuyListter(this);
	}

	@Override
	public void getData() {
		final HomeServer homeserver = new HomeServer(this, handler);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply = new JSONObject(homeserver.getMoney(user.uuid, randomKey, secretKey));
					MessageUtil.sendMsg(handler, BALANCE_MSG, reply.getLong("returnObject"));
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
		if (msg.what == BALANCE_MSG) {
			balance = (Long) MessageUtil.getMsg(msg);
			// The fetched cents go into row 0 of the pop-up's list.
			payViewPop.selectpays.get(0).money = balance;
			// In upgrade mode money is null and false is passed; for an order, a balance of 500
			// against money "800" passes true.
			payViewPop.setOnPayStaus(money != null && balance < Long.parseLong(money));
		} else if (msg.what == PAID_MSG) {
			selectpay_state_tv.setText("支付成功");
			payViewPop.dismiss();
			if (orderUuid == null) {
				// Upgrade mode only: the stored user in userInfo is saved with level "2" before
				// the broadcast, so readers of the saved user see the new level.
				user.level = "2";
				SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
				DataUtil.saveUser(preferences, user);
				// the me tab shows the new level
				sendBroadcast(new Intent(ConstansSeetting.PAY_REFUSAL));
			}
			// An opener such as the order detail screen closes on this result; getData then
			// reloads the balance after the payment.
			setResult(RESULT_OK);
			getData();
		} else if (msg.what == FAULT_MSG) {
			selectpay_state_tv.setText("未支付");
			showToast((String) MessageUtil.getMsg(msg));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.selectpay_btn:
			payViewPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.txt_bug:
			pay();
			break;
		}
	}

	private void pay() {
		SelctPay chosen = null;
		// The item listener keeps at most one row selected; with none selected, chosen stays null.
		for (SelctPay p : payViewPop.selectpays) {
			if (p.isStateselect()) {
				chosen = p;
			}
		}
		if (chosen == null) {
			showToast("请选择支付方式");
		} else if ("3".equals(chosen.getCode())) {
			payFromBalance();
		} else if ("2".equals(chosen.getCode())) {
			selectpay_state_tv.setText("未支付");
			// For an upgrade, WeChat gets "upgrade-" plus the user uuid as the id, and "0" as the
			// amount when no money was passed.
			WechatpayUtil.sendWeiXinpay(this, title_tv.getText().toString(), orderUuid == null ? "upgrade-" + user.uuid : orderUuid,
					money == null ? "0" : money, handler, randomKey, secretKey);
		} else {
			selectpay_state_tv.setText("未支付");
			showToast("支付宝支付暂不可用");
		}
	}

	private void payFromBalance() {
		TApplication.showLoadDialog(this);
		final PersonServer personserver = new PersonServer(this, handler);
		final LoginServer loginserver = new LoginServer(this, handler);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// With an order uuid the order is paid through PersonServer; without one the
					// upgrade goes through LoginServer.
					JSONObject reply = new JSONObject(orderUuid != null ? personserver.order_tata(orderUuid, randomKey, secretKey)
							: loginserver.upgrade(user.uuid, randomKey, secretKey));
					int code = reply.getInt("errorCode");
					// Either 9000 or 41000 is treated as paid; any other code toasts
					// returnMessage.
					if (code == 9000 || code == 41000) {
						MessageUtil.sendMsg(handler, PAID_MSG, "");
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
		if (requestCode == CHARGE) {
			getData();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing the pop-up first keeps it from outliving the window it was shown over.
		payViewPop.dismiss();
		super.onDestroy();
	}
}
