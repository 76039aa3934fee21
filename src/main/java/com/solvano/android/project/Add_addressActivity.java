/*
 * Form for adding or editing a delivery address, chosen by the flag extra: 0 adds, and any other
 * value edits the Address_huoqu passed as an extra. initData reads the extras, the user and a
 * PersonServer built with the activity handler. initView then sets the title and, when editing,
 * fills the fields and region IDs. Saving checks the inputs and runs the matching PersonServer
 * call on a background thread. That thread posts a message code to handleMessage, which shows a
 * toast and, on success, finishes with result code 1.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.Address_huoqu;
import com.solvano.android.model.User;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.ChangeAddressDialog;

import org.json.JSONException;
import org.json.JSONObject;

//新增或修改收货地址页面
public class Add_addressActivity extends BaseActivity implements View.OnClickListener {
	private Button title_back;
	private Context context;
	private TextView title_tv, add_address_select, next_tv;
	private RelativeLayout add_address_dis;
	/**
	 * Copied from the inputs on each save tap.
	 */
	private String mobile, name, address;
	private EditText add_address_name, add_address_phone, add_address_detail;
	private Intent intent;
	private static final int FAILURE_WHAT = 0;
	private static final int SUCCESS_ADD_MSG = 1;
	private static final int SUCCESS_SAVE_MSG = 2;
	private String provience = "", city = "", count = "";
	private PersonServer personserver;
	private User user;
	/**
	 * Created once per activity instance, so every save from this screen sends the same randomKey
	 * and the secretKey that MD5.md5 derives from it.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	/**
	 * Region IDs that saving requires. The address dialog sets them, or in edit mode they are
	 * copied from address_huoqu; an empty provinceId1 blocks saving.
	 */
	private String provinceId1, cityId1, areaId1;
	private Address_huoqu address_huoqu;
	private int flag;// 0表示新增收货地址 1表示修改收货地址
	private View view;

	@Override
	public void setContentView() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.act_add_address, null);
		setContentView(view);
	}

	@Override
	public void initView() {
		title_tv = (TextView) view.findViewById(R.id.title_tv);
		title_back = (Button) view.findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		next_tv = (TextView) view.findViewById(R.id.next_tv);
		next_tv.setText("保存");
		next_tv.setVisibility(View.VISIBLE);
		add_address_name = (EditText) view.findViewById(R.id.add_address_name);
		add_address_phone = (EditText) view.findViewById(R.id.add_address_phone);
		add_address_detail = (EditText) view.findViewById(R.id.add_address_detail);
		add_address_dis = (RelativeLayout) view.findViewById(R.id.add_address_dis);
		add_address_select = (TextView) view.findViewById(R.id.add_address_select);

		// flag and address_huoqu come from initData, so it must run before this. In edit mode
		// address_huoqu must be non-null, or the field reads below throw.
		if (flag == 0) {
			// 如果是新增收货地址
			title_tv.setText("新增收货地址");
		} else {
			// 如果是修改收货地址
			title_tv.setText("修改收货地址");
			add_address_name.setText(address_huoqu.name);
			add_address_phone.setText(address_huoqu.mobile);
			add_address_detail.setText(address_huoqu.address);
			// Province, city and area are joined with no separator: "A", "B" and "C" display as
			// "ABC".
			add_address_select.setText(address_huoqu.province + address_huoqu.city + address_huoqu.area);
			provinceId1 = address_huoqu.provinceId;
			cityId1 = address_huoqu.cityId;
			areaId1 = address_huoqu.areaId;
		}
	}

	@Override
	public void initData() {
		context = this;
		intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		address_huoqu = (Address_huoqu) intent.getSerializableExtra("address_huoqu");
		user = DataUtil.getUser(this);
		personserver = new PersonServer(getApplication(), handler);

	}

	@Override
	public void setListener() {
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		add_address_dis.setOnClickListener(this);
	}

	/**
	 * 调用保存修改收货地址的接口
	 */

	protected void obtain_save_address(final String mobile, final String name, final String address,
			final String provinceId, final String cityId, final String areaId, final String uuid,
			final String randomKey, final String secretKey) {
		// The shared thread field goes to ThreadHelper.interrupt and is then replaced, so it only
		// ever holds the newest request.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String str_json = personserver.obtain_save_address(mobile, name, address, provinceId, cityId, areaId,
						uuid, randomKey, secretKey);
				try {
					JSONObject obj = new JSONObject(str_json);
					int serverStatus = obj.getInt("serverStatus");
					int errorCode = obj.getInt("errorCode");
					String returnMessage = obj.getString("returnMessage");
					// errorCode 8000 is the only success value; any other code sends FAILURE_WHAT.
					if (errorCode == 8000) {
						// 保存修改收货地址成功
						MessageUtil.sendMsg(handler, SUCCESS_SAVE_MSG, null);
					} else if (errorCode != 8000) {
						// 保存修改收货地址失败
						MessageUtil.sendMsg(handler, FAILURE_WHAT, null);
					}
				} catch (JSONException e) {
					// A JSONException, such as a missing key, is only printed. No message reaches
					// the handler, so the user sees no toast.
					e.printStackTrace();
				}
			}
		});

		ThreadHelper.start(thread);
	}

	/**
	 * 调用新增收货地址接口
	 */
	protected void obtain_add_address(final String mobile, final String name, final String address,
			final String provinceId, final String cityId, final String areaId, final String userId,
			final String randomKey, final String secretKey) {
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String str_json = personserver.obtain_add_address(mobile, name, address, provinceId, cityId, areaId,
						userId, randomKey, secretKey);
				try {
					JSONObject obj = new JSONObject(str_json);
					int serverStatus = obj.getInt("serverStatus");
					int errorCode = obj.getInt("errorCode");
					String returnMessage = obj.getString("returnMessage");
					// returnValue is required here as well. If the key is missing, getString
					// throws JSONException and neither message is sent.
					String returnValue = obj.getString("returnValue");
					if (errorCode == 8000) {
						// 新增收货地址成功
						MessageUtil.sendMsg(handler, SUCCESS_ADD_MSG, null);
					} else if (errorCode != 8000) {
						// 新增收货地址失败
						MessageUtil.sendMsg(handler, FAILURE_WHAT, null);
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
		super.handleMessage(msg);
		if (msg.what == FAILURE_WHAT) {
			showToast("数据处理失败,请稍后重试");
		} else if (msg.what == SUCCESS_ADD_MSG) {
			showToast("新增成功");
			intent = new Intent();
			// The caller gets result code 1, not RESULT_OK, after a successful add or edit.
			setResult(1, intent);
			finish();
		} else if (msg.what == SUCCESS_SAVE_MSG) {
			showToast("修改成功");
			intent = new Intent();
			setResult(1, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.add_address_dis:
			showAddresskDialog();
			break;
		case R.id.next_tv:
			mobile = add_address_phone.getText().toString();
			name = add_address_name.getText().toString();
			address = add_address_detail.getText().toString();
			// The checks run in order: mobile and name, then the detail address, then the region.
			// The first failure shows a toast and returns without sending a request. In edit mode
			// provinceId1 is already filled, so the region check passes without opening the
			// dialog.
			if (DataUtil.IsNullOrEmpty(mobile) || DataUtil.IsNullOrEmpty(name)) {
				showToast("联系方式或姓名不能为空");
				return;
			}
			if (DataUtil.IsNullOrEmpty(address)) {
				showToast("地址不能为空");
				return;
			}
			if (DataUtil.IsNullOrEmpty(provinceId1)) {
				showToast("请选择收货地址");
				return;
			}

			if (flag == 0) {
				// Adding sends the user's uuid. Editing sends the existing address's uuid in the
				// same argument position.
				obtain_add_address(mobile, name, address, provinceId1, cityId1, areaId1, user.uuid, randomKey,
						secretKey);
			} else {
				obtain_save_address(mobile, name, address, provinceId1, cityId1, areaId1, address_huoqu.uuid,
						randomKey, secretKey);
			}
			break;
		}
	}

	private void showAddresskDialog() {
		ChangeAddressDialog mChangeAddressDialog = new ChangeAddressDialog(context);
		mChangeAddressDialog.setAddress(provience, city, count);
		mChangeAddressDialog.show();
		mChangeAddressDialog.setTitle("选择地址");
		mChangeAddressDialog.setAddresskListener(new ChangeAddressDialog.OnAddressCListener() {
			@Override
			public void onClick(String province, String provinceId, String city, String cityId, String count,
					String areaId) {
				Add_addressActivity.this.provience = province;
				// The chosen IDs replace any filled-in ones, so the next save uses the region
				// picked in the dialog.
				provinceId1 = provinceId;
				cityId1 = cityId;
				areaId1 = areaId;
				add_address_select.setText(province + city + count);
			}
		});

	}
}
