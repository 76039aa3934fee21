/*
 * Shows the wallet balance and opens ChargeActivity to top it up. getData fetches the balance on a
 * worker thread and posts it to the handler, which formats it for display; any return from the
 * charge screen triggers a fresh fetch.
 */
package com.solvano.android.mine;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvano.android.model.User;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONObject;

/**
 * The wallet: the shop balance, and the way to charge it.
 */
public class MywalletActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * CHARGE is the request code for the charge screen; onActivityResult refreshes whatever code
	 * or result comes back.
	 */
	private static final int BALANCE_MSG = 1, FAULT_MSG = 0, CHARGE = 100;

	private TextView title_tv, wallet_money_tv, wallet_charge_tv;
	private Button title_back;
	private User user;
	private HomeServer homeserver;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_mywallet);
	}

	@Override
	public void initData() {
		user = DataUtil.getUser(this);
		// Built once with this screen's handler and reused by every getData call.
		homeserver = new HomeServer(this, handler);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("我的钱包");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		wallet_money_tv = (TextView) findViewById(R.id.wallet_money_tv);
		wallet_charge_tv = (TextView) findViewById(R.id.wallet_charge_tv);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		wallet_charge_tv.setOnClickListener(this);
	}

	@Override
	public void getData() {
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply = new JSONObject(homeserver.getMoney(user.uuid, randomKey, secretKey));
					// returnObject is read as a long; a missing or non-numeric value throws and
					// ends in the timeout branch.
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
			// The boxed Long is unboxed and widened to double before CalculateUtils.getScaleValue
			// scales it by 100 for the label.
			wallet_money_tv.setText("￥" + CalculateUtils.getScaleValue((double) (Long) MessageUtil.getMsg(msg), 100));
		} else if (msg.what == FAULT_MSG) {
			showToast((String) MessageUtil.getMsg(msg));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
		} else {
			// Any click other than back is the charge button, the only other view given this
			// listener.
			startActivityForResult(new Intent(this, ChargeActivity.class), CHARGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refetches on every return, a cancelled charge included, so the shown balance follows the
		// server.
		getData();
	}
}
