/*
 * Tops up the wallet: the user types an amount in yuan and picks one of two payment ways, and
 * submitting records the charge at the server on a worker thread. The worker talks back only
 * through handler messages, and handleMessage turns them into toasts or a hand-off to WeChat pay.
 * The random key and its MD5 pair are made once per screen and sent with the charge request and
 * the WeChat call alike.
 */
package com.solvano.android.mine;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.adapter.PaymentAdapter;
import com.solvano.android.model.Payment;
import com.solvano.android.model.User;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.util.WechatpayUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Charges the wallet: an amount in yuan and a way to pay (WeChat or Alipay). The charge is
 * recorded at the shop and then paid through the provider.
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * CHARGED_MSG carries {payType, charge uuid, cents}; FAULT_MSG carries a text to toast.
	 */
	private static final int CHARGED_MSG = 1, FAULT_MSG = 0;

	private TextView title_tv, charge_submit_tv, charge_state_tv;
	private Button title_back;
	private EditText charge_money_et;
	private ListView charge_pay_lv;
	private PaymentAdapter adapter;
	private ArrayList<Payment> payments = new ArrayList<Payment>();
	private User user;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_charge);
	}

	@Override
	public void initData() {
		user = DataUtil.getUser(this);
		// Each row is {type code, shown name}; handleMessage sends type "2" to WeChat pay and any
		// other type to the unavailable toast.
		String[][] ways = { { "2", "微信支付" }, { "1", "支付宝支付" } };
		for (String[] way : ways) {
			Payment payment = new Payment();
			payment.type = way[0];
			payment.name = way[1];
			payments.add(payment);
		}
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("充值");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		charge_money_et = (EditText) findViewById(R.id.charge_money_et);
		charge_submit_tv = (TextView) findViewById(R.id.charge_submit_tv);
		charge_state_tv = (TextView) findViewById(R.id.charge_state_tv);
		charge_pay_lv = (ListView) findViewById(R.id.charge_pay_lv);
		adapter = new PaymentAdapter(this, payments);
		charge_pay_lv.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		charge_submit_tv.setOnClickListener(this);
		charge_pay_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				for (int i = 0; i < payments.size(); i++) {
					// Single choice: only the tapped row stays checked, and the redraw moves the
					// checkmark.
					payments.get(i).ischeck2 = i == position;
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void getData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
			return;
		}
		// Empty or unparseable input falls back to 0, which the check below rejects like any
		// non-positive amount.
		double yuan = DataUtil.tryParseDouble(charge_money_et.getText().toString(), 0);
		Payment chosen = null;
		// The item listener keeps at most one row checked; with none tapped, chosen stays null.
		for (Payment p : payments) {
			if (p.ischeck2) {
				chosen = p;
			}
		}
		if (yuan <= 0) {
			showToast("请输入充值金额");
		} else if (chosen == null) {
			showToast("请选择支付方式");
		} else {
			// Yuan become whole cents: 0.29 times 100 is 28.999999999999996 in double, and
			// Math.round gives 29 where a plain cast would give 28.
			charge(chosen.type, String.valueOf(Math.round(yuan * 100)));
		}
	}

	private void charge(final String payType, final String cents) {
		TApplication.showLoadDialog(this);
		final HomeServer homeserver = new HomeServer(this, handler);
		// Hands the previous request thread in the shared field to ThreadHelper.interrupt before
		// the field is overwritten.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply = new JSONObject(homeserver.userCharge(user.uuid, payType, cents, randomKey, secretKey));
					// Only errorCode 42000 counts as a recorded charge; any other code toasts the
					// server's returnMessage.
					if (reply.getInt("errorCode") == 42000) {
						MessageUtil.sendMsg(handler, CHARGED_MSG, new String[] { payType, reply.getJSONObject("returnObject").getString("uuid"), cents });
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
		if (msg.what == CHARGED_MSG) {
			String[] charge = (String[]) MessageUtil.getMsg(msg);
			// At this point the charge is only recorded, so the state text says payment is pending
			// and the balance unchanged.
			charge_state_tv.setText("待支付,余额未变");
			if ("2".equals(charge[0])) {
				// charge[1] is the server's charge uuid and charge[2] the amount in cents, as
				// packed in charge().
				WechatpayUtil.sendWeiXinpay(this, "钱包充值", charge[1], charge[2], handler, randomKey, secretKey);
			} else {
				showToast("支付宝支付暂不可用");
			}
			// Set once the charge is recorded, whichever way was chosen.
			setResult(RESULT_OK);
		} else if (msg.what == FAULT_MSG) {
			showToast((String) MessageUtil.getMsg(msg));
		}
	}
}
