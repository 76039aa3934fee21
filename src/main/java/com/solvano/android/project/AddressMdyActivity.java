/*
 * Lists the signed-in user's delivery addresses and lets them pick one, make one the default,
 * delete one, or open Add_addressActivity to add or edit an address. BaseActivity.onCreate runs
 * setContentView, initData, initView, setListener and getData in that order, and getData starts
 * obtain_address. Each of obtain_address, obtain_default and obtain_detele calls PersonServer on a
 * worker thread held in the shared thread field, parses the JSON reply and posts a what-code to
 * handler; handleMessage then updates the list on the handler's thread. Listeners store pos,
 * dtl_pos and trans beforehand so handleMessage knows which row a reply refers to.
 */
package com.solvano.android.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.adapter.AddressAdapter;
import com.solvano.android.model.Address_huoqu;
import com.solvano.android.model.User;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.OarageAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址的管理
 *
 */

public class AddressMdyActivity extends BaseActivity implements View.OnClickListener{

	private static final int FAILURE_WHAT      = 0; //失败的标识
	private static final int SUCCESS_WHAT      = 1; //返回成功有地址标识 
	private static final int EMPTY_MSG_WHAT    = 2; //返回为空表识符
	private static final int DEFAULT_SUCCESS   = 3; //设为默认标识
	private static final int DETELE_FAILURE_WHAT = 4; //删除失败标识
	private static final int DETELE_SUCCESS      = 5; //删除成功标识
	
	private Button title_back;           //返回按钮
	private Context context;             //上下文对象
	private TextView next_tv;            //添加地址 按钮
	private TextView title_tv;           //标题
	private ListView act_mgaddress_lv;   //listview 地址管理列表
	private Intent intent;               //跳转意图对象
	
	private PersonServer personserver;   //用户接口调取实体
	private User user;                   //user对对象
	/**
	 * Generated once per activity instance and sent, with its MD5 as secretKey, on every request
	 * this screen makes.
	 */
	private String randomKey = MD5.random();            //随机数
	private String secretKey = MD5.md5(randomKey);      //密匙
	private ArrayList<Address_huoqu> address_huoqus;  //收货地址实体集合
	private AddressAdapter addressadapter;        //地址适配器对象
	private int flag;             //标识符
	private RelativeLayout title_empty_rl; //针对返回表识为空标识的显示页面
	private TextView add_address_tv;       //添加按钮
	private Button title_empty_stroll;  //标识为空 的跳转 
	/**
	 * Read from the launching intent's "tag" extra, 0 if absent; when 1, a confirmed set-default
	 * also returns that address to the caller and closes the screen.
	 */
	private int tag;                     //添加跳转标识
	/**
	 * Address last sent to obtain_default; returned as the "trans" extra once the server confirms
	 * it.
	 */
	private Address_huoqu trans=new Address_huoqu();    //接受跳转地址对象实体
	/**
	 * Row of the address sent to obtain_default; handleMessage flags only this index as default.
	 */
	private int pos;                     //位置
	/**
	 * Row confirmed for deletion; it is removed from the local list when DETELE_SUCCESS arrives,
	 * with no refetch.
	 */
	private int dtl_pos;                 //删除的位置
	@Override
	public void setContentView() {
		setContentView(R.layout.act_addressmdy);
	}

	@Override
	public void initData() {
		context = this;
		user = DataUtil.getUser(context);
		personserver = new PersonServer(getApplication(),handler);
		tag = getIntent().getIntExtra("tag", 0);
	}

	@Override
	public void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("管理收货地址");
		act_mgaddress_lv = (ListView) findViewById(R.id.act_mgaddress_lv);
		title_empty_rl = (RelativeLayout) findViewById(R.id.title_empty_rl);
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setVisibility(View.VISIBLE);
		next_tv.setText("添加");	
		// address_huoqus has not been assigned yet at this point; the list reaches the adapter
		// later through setDatas in handleMessage.
		addressadapter = new AddressAdapter(context,address_huoqus);		
		act_mgaddress_lv.setAdapter(addressadapter);
		title_empty_stroll = (Button) findViewById(R.id.title_empty_stroll);
		title_empty_stroll.setVisibility(View.GONE);
		
	}

	@Override
	public void getData() {
		obtain_address(user.uuid);	
	}

	private void obtain_address(final String userId) {
		// The previous worker held in the shared thread field is handed to ThreadHelper.interrupt
		// before the field is replaced, so fetch, set-default and delete all share this one slot.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A fresh list is built on every fetch and passed whole in the SUCCESS_WHAT
				// message.
				address_huoqus = new ArrayList<Address_huoqu>();
				String temp = "";
				
				temp = personserver.obtain_address(userId,randomKey,secretKey);
				Address_huoqu address_huoqu;
				JSONObject jsonObject;

					try 
					{
						// If the reply is not valid JSON or any expected key is missing, a
						// JSONException lands in the catch below, no message is sent and the
						// screen keeps whatever it showed before.
						jsonObject = new JSONObject(temp);
						int serverStatus = jsonObject.getInt("serverStatus");
						int errorCode =jsonObject.getInt("errorCode");

						String returnMessage = jsonObject.getString ("returnMessage");
						JSONArray jsonarray;
						JSONObject temproject;

						// Only errorCode 11000 counts as success for this fetch; obtain_default
						// and obtain_detele test 10000 instead.
						if (errorCode == 11000)
						{										
							// An empty result is recognised by comparing the raw returnObject text
							// with "[]", which switches the screen to the empty layout.
							if (TextUtils.equals(jsonObject.getString("returnObject"), "[]")) 
							{
									MessageUtil.sendMsg(handler, EMPTY_MSG_WHAT, null);
							}
							else 
							{
									jsonarray = jsonObject.getJSONArray("returnObject");
									int length = jsonarray.length();	
									for (int i = 0; i < length; i++) 
									{
										address_huoqu = new Address_huoqu();
										temproject = jsonarray.getJSONObject(i);
										address_huoqu.userId=temproject.getString("userId");
										address_huoqu.uuid = temproject.getString("uuid");
										address_huoqu.address = temproject.getString("address");
										address_huoqu.provinceId = temproject.getString("provinceId");
										address_huoqu.cityId = temproject.getString("cityId");
										address_huoqu.address = temproject.getString("address");
										address_huoqu.areaId = temproject.getString("areaId");
										address_huoqu.mobile = temproject.getString("mobile");
										address_huoqu.name = temproject.getString("name");
										address_huoqu.isDefault = temproject.getInt("isDefault");
										address_huoqu.status = temproject.getInt("status");
										address_huoqu.area = temproject.getString("area");
										address_huoqu.province=temproject.getString("province");
										address_huoqu.city=temproject.getString("city");
										address_huoqus.add(address_huoqu);
									}
									MessageUtil.sendMsg(handler, SUCCESS_WHAT,address_huoqus);
							}
						}
						else if (errorCode != 11000) 
						{
							MessageUtil.sendMsg(handler,FAILURE_WHAT, null);	
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}

			}
		});
		ThreadHelper.start(thread);
		
		
	}

	

	
	@Override
	public void setListener() {
		
		title_back.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		act_mgaddress_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//当有返回时
				intent=new Intent();
				// Picking a row returns that address as the "trans" extra with result code 2 and
				// closes the screen.
				intent.putExtra("trans", (Serializable)address_huoqus.get(position));
				setResult(2,intent);
				finish();
				
				
				
			}
		});
		addressadapter.setDefaultClickListener(new AddressAdapter.DefaultClickListener() {
			
			@Override
			public void onClick(View v, Address_huoqu address_huoqu, int position) {
				// trans and pos are kept so that, when DEFAULT_SUCCESS arrives, handleMessage can
				// flag the right row and hand trans back to the caller.
				trans=address_huoqu;
				pos=position;
				String uuid=address_huoqu.uuid;
				String userId=user.uuid;
				obtain_default(uuid,userId, randomKey, secretKey);
				
			}
		});
		addressadapter.setDeteleClicListener(new AddressAdapter.DeteleClicListener() {
			
			@Override
			public void onClick(View v, final Address_huoqu address_huoqu, final int position) {
				OarageAlertDialog alertDialog = new OarageAlertDialog(context)
						.builder();
				alertDialog
						.setCancelable(true)
						.setMsg("是否删除该收货地址？")
						.setTitle("删除")
						.setNegativeButton("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								
							}
						})
						.setPositiveButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The position is recorded only when the user confirms; cancelling
								// leaves dtl_pos and the list untouched.
								dtl_pos=position;
								String uuid=address_huoqu.uuid;
								obtain_detele(uuid,randomKey,secretKey);
								
							}
						});
				alertDialog.show();	
				
				
				
			}
		});
		addressadapter.setEditClickListener(new AddressAdapter.EditClickListener() {
			
			@Override
			public void onClick(View v, Address_huoqu address_huoqu,
					int position) {
				// Editing opens Add_addressActivity with the address and flag 1; adding through
				// next_tv sends a null address and flag 0. Both use request code 0, which
				// onActivityResult checks before reloading.
				intent = new Intent(context, Add_addressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("address_huoqu", address_huoqu);
				bundle.putInt("flag", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.next_tv:
			//添加地址
			intent = new Intent(context, Add_addressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("address_huoqu", null);
			bundle.putInt("flag", 0);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;
			
		default:
			break;
		}
	}

	protected void obtain_default(final String uuid, final String userId,final String randomKey, final String secretKey) {
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String temp = "";
				
				// userId comes before uuid in this PersonServer call, although this method takes
				// uuid first.
				temp = personserver.obtain_default(userId,uuid,randomKey,secretKey);
				JSONObject jsonObject;

					try 
					{
						jsonObject = new JSONObject(temp);
						int serverStatus = jsonObject.getInt("serverStatus");
						int errorCode =jsonObject.getInt("errorCode");

						String returnMessage = jsonObject.getString ("returnMessage");

						if (errorCode == 10000)
						{
							MessageUtil.sendMsg(handler, DEFAULT_SUCCESS, null);								
						}
						else if (errorCode != 10000) 
						{
							MessageUtil.sendMsg(handler,FAILURE_WHAT, null);	
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}

			}
		});
		ThreadHelper.start(thread);
		
		
	}
	
	protected void obtain_detele(final String uuid,final String randomKey, final String secretKey) {
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String temp = "";
				
				temp = personserver.obtain_detele(uuid,randomKey,secretKey);
				JSONObject jsonObject;

					try 
					{
						jsonObject = new JSONObject(temp);
						int serverStatus = jsonObject.getInt("serverStatus");
						int errorCode =jsonObject.getInt("errorCode");

						String returnMessage = jsonObject.getString ("returnMessage");

						if (errorCode == 10000)
						{
							MessageUtil.sendMsg(handler, DETELE_SUCCESS, null);								
						}
						else if (errorCode != 10000) 
						{
							MessageUtil.sendMsg(handler,DETELE_FAILURE_WHAT, null);	
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}

			}
		});
		ThreadHelper.start(thread);
		
		
	}

		@SuppressWarnings("unchecked")
		@Override
		protected void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message first restores the list and hides the empty layout; only
			// EMPTY_MSG_WHAT reverses that.
			act_mgaddress_lv.setVisibility(View.VISIBLE);
			title_empty_rl.setVisibility(View.GONE);			
			if (msg.what == FAILURE_WHAT) 
			{
				showToast("数据处理失败,请稍后重试");
			} 
			else if (msg.what == SUCCESS_WHAT) 
			{
				address_huoqus=(ArrayList<Address_huoqu>) MessageUtil.getMsg(msg);
				addressadapter.setDatas(address_huoqus);
				addressadapter.notifyDataSetChanged();
			} 
			else if (msg.what == EMPTY_MSG_WHAT) 
			{
				act_mgaddress_lv.setVisibility(View.GONE);
				title_empty_rl.setVisibility(View.VISIBLE);
			}
			else if(msg.what==DEFAULT_SUCCESS){
				//设置默认成功
				for(int i=0;i<address_huoqus.size();i++){
					if (i==pos) {
						address_huoqus.get(i).isDefault=1;
					}else{
						address_huoqus.get(i).isDefault=0;
					}
				}
				addressadapter.notifyDataSetChanged();
				// When opened with tag 1, the new default is returned with result code 2 and the
				// screen finishes; the toast below is still shown.
				if (tag==1) {
					intent=new Intent();
					intent.putExtra("trans", (Serializable)trans);
					setResult(2,intent);
					finish();
				}
				showToast("默认设置成功");				
			}
			else if(msg.what==DETELE_FAILURE_WHAT){
				showToast("删除失败,请稍后重试");
			}
			else if(msg.what==DETELE_SUCCESS){
				showToast("删除成功");
				// Removes the stored index from the local list instead of reloading from the
				// server.
				address_huoqus.remove(dtl_pos);
				addressadapter.notifyDataSetChanged();
				
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Any returned data empties the displayed list, but a reload happens only for request
			// code 0 with result code 1; other results leave the list empty.
			if (data != null) {
				Bundle extras = data.getExtras();
				if(address_huoqus.size() != 0){
					address_huoqus.clear();
					addressadapter.notifyDataSetChanged();
				}
				if(requestCode == 0 && resultCode == 1){
					obtain_address(user.uuid);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

}
