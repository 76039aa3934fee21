/*
 * Edits the signed-in user's nickname. The save label validates the text, obtain_nick_modify sends
 * it on a worker thread, and the worker posts NICK_MSG or FAULT_WHAT to the inherited handler,
 * which handleMessage checks. On success the new name is written into the cached User and saved to
 * the userInfo preferences. It is then returned to the caller as the nickname extra with result
 * code 5.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvano.android.model.User;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class NickActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv, next_tv;
	private Button title_back;
	private EditText user_nick_et;
	private Intent intent;
	private Context context;
	private PersonServer personserver;
	private User user;
	/**
	 * Message codes shared by the worker thread and handleMessage.
	 */
	private static final int NICK_MSG = 1;
	private static final int FAULT_WHAT = 0;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		setContentView(R.layout.act_nick);
	}

	@Override
	public void initData() {
		context = this;
		user = DataUtil.getUser(this);
		personserver = new PersonServer(context, handler);
	}

	@Override
	public void initView() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("修改昵称");
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		next_tv.setText("保存");
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		user_nick_et = (EditText) findViewById(R.id.user_nick_et);
	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.next_tv:
			String nickName = user_nick_et.getText().toString();
			// Empty names are refused before any request starts.
			if (DataUtil.IsNullOrEmpty(nickName)) {
				showToast("昵称不能为空");
			} else {
				obtain_nick_modify(user.uuid, nickName, randomKey, secretKey);
			}
			break;
		}

	}

	public void obtain_nick_modify(final String uuid, final String nickName, final String randomKey,
			final String secretKey) {
		// The worker is kept in the inherited thread field, so the next save first passes the
		// previous worker to ThreadHelper.interrupt.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = personserver.obtain_nick_modify(uuid, nickName, randomKey, secretKey);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// serverStatus and returnMessage are read only to require them; a reply
					// missing either, or missing errorCode, throws JSONException.
					jsonObject.getInt("serverStatus");
					int ercode = jsonObject.getInt("errorCode");
					jsonObject.getString("returnMessage");
					// errorCode 12000 means success; every other value sends FAULT_WHAT.
					if (ercode == 12000) {
						MessageUtil.sendMsg(handler, NICK_MSG, null);
					} else if (ercode != 12000) {
						MessageUtil.sendMsg(handler, FAULT_WHAT, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == FAULT_WHAT) {
			showToast("昵称修改失败,请稍后重试");
		} else if (msg.what == NICK_MSG) {
			showToast("修改成功");
			// The name is read again from the field when the reply arrives, so the text present at
			// that moment is what gets stored and returned.
			String nickname = user_nick_et.getText().toString();
			user.nickname = nickname;
			intent = new Intent();
			intent.putExtra("nickname", nickname);
			// Result code 5 carries the new name back to the caller in the nickname extra.
			NickActivity.this.setResult(5, intent);
			// The modified User is written to the private userInfo preferences before the screen
			// closes.
			SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			DataUtil.saveUser(sp, user);
			finish();
		}
	}

}
