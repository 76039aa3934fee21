/*
 * Shows the user's collected products in a paged XListView with pull-to-refresh and load-more,
 * opens a product's detail on tap, and removes a collection after a confirm dialog. obtain_collect
 * and rq_pro_noconlect each call PersonServer on a worker thread kept in the shared thread field.
 * They post results through MessageUtil to handler, and handleMessage processes them on the UI
 * thread. collects, pageNo and pos are shared between these callbacks: pageNo moves forward only
 * on a successful page, and pos records which row a cancel applies to.
 */
package com.solvano.android.project;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.android.adapter.CollectAdapter;
import com.solvano.android.model.Collect;
import com.solvano.android.model.User;
import com.solvano.android.product.ProductDetailActivity;
import com.solvano.android.server.PersonServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.LoginDialog;
import com.solvano.android.widget.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class myCollectActivity extends BaseActivity implements XListView.IXListViewListener{
	
	/**
	 * Message codes posted by the worker threads and matched in handleMessage; FAILURE_WHAT
	 * carries the server's returnMessage as its object.
	 */
	private static final int FAILURE_WHAT = 0;
	private static final int EMPTY_MSG_WHAT = 1;
	private static final int SUCCESS_MSG = 2;
	private static final int DISCONLECT_SUCCESS = 3;
	
	private PersonServer personserver;
	private Button title_back;
	private TextView title_tv;
	private XListView mycollect_list;
	private CollectAdapter collectdapter;
	private TextView empty_data;
	ArrayList<Collect> collects;
	private User user;
	/**
	 * The next page to request, starting at 1; handleMessage advances it after each successful
	 * page, and onRefresh sets it back to 1.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * The row index set when a cancel button is tapped, used to remove that row once the server
	 * confirms the removal.
	 */
	private int pos;
	
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	@Override
	public void setContentView() {
		setContentView(R.layout.act_mycollect);
	}

	@Override
	public void initData() {
		user = DataUtil.getUser(this);
		personserver = new PersonServer(getApplication(),handler);
	}
	@Override
	public void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("我的收藏");
		mycollect_list = (XListView) findViewById(R.id.mycollect_lv);
		collectdapter = new CollectAdapter(getApplication(),null);
		mycollect_list.setAdapter(collectdapter);
		empty_data = (TextView) findViewById(R.id.empty_data);
		
		mycollect_list.setLoadMore(true);
		mycollect_list.setPullRefreshEnable(true);
		mycollect_list.setXListViewListener(this);
		
	}
	

	@Override
	public void setListener() {
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myCollectActivity.this.finish();
			}
		});
		collectdapter.setOnClickListener(new CollectAdapter.ClickListener() {
			
			@Override
			public void onclick(View view, final Collect collect,final int position) {
				// Only the position is stored here; the row itself is removed later, in
				// handleMessage, after DISCONLECT_SUCCESS arrives.
				pos = position;
				LoginDialog logindialog = new LoginDialog(myCollectActivity.this).builder();
				logindialog.setCancelable(true).setMsg("是否取消收藏").setTitle("提示").setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				}).setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rq_pro_noconlect(collect.id,randomKey,secretKey);
						}
					});
				logindialog.show();
			}
		});
		
		mycollect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are offset by one from collects, so position 1 is index 0.
				// Position 0 is ignored, and so is the position just past the last row: with 5
				// rows, position 6 gives index 5, which equals the size.
				if(position!=0){	
					if(collects.size()!=position-1){
						Intent intent = new Intent(myCollectActivity.this,ProductDetailActivity.class);
						intent.putExtra("uuid", collects.get(position-1).id);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void getData() {
		obtain_collect(randomKey,secretKey);
	}
	
	/**
	 * 获取收藏
	 */
	private void obtain_collect(final String randomKey,final String secretKey) {
		TApplication.showLoadDialog(this);
		// Only one request runs through the shared thread field: the previous thread is passed to
		// ThreadHelper.interrupt before the field is replaced.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Page 1 starts a new list; a later page is appended to a copy of the rows shown.
				final ArrayList<Collect> list = pageNo == 1 ? new ArrayList<Collect>() : new ArrayList<Collect>(collects);
				// pageNo is read at request time; it is not changed here, only in handleMessage
				// after a successful page.
				String response = personserver.obtain_collect(user.uuid,pageNo,pageSize,randomKey,secretKey);
				try {
					JSONObject jsonobject = new JSONObject(response);
					int errorCode = jsonobject.getInt("errorCode");
					// 22000 is the success code for this call; any other code posts the server's
					// returnMessage as FAILURE_WHAT.
					if(errorCode == 22000){
						String data = jsonobject.getString("returnObject");
						// An empty or "[]" result on page 1 shows "no collections"; on a later page it
						// only ends loading more.
						if(DataUtil.IsNullOrEmpty(data) || TextUtils.equals(data, "[]")){
							MessageUtil.sendMsg(handler, pageNo == 1 ? EMPTY_MSG_WHAT : SUCCESS_MSG, list);
						}else{
							JSONArray jsonarray = jsonobject.getJSONArray("returnObject");
							int length = jsonarray.length();
							for (int i = 0; i <length; i++) {
								Collect collect = new Collect();
								JSONObject temp  = jsonarray.getJSONObject(i);
								collect.thumb = temp.getString("imgsMain");
								collect.name = temp.getString("name");
								collect.id = temp.getString("uuid");
								// The price comes from the first entry of propertyValues, and
								// optDouble gives NaN when price is absent. A missing imgsMain,
								// name or uuid, or an empty propertyValues array, raises a
								// JSONException that is only printed, so no message is posted.
								collect.shop_price = temp.getJSONArray("propertyValues").getJSONObject(0).optDouble("price");
								list.add(collect);
							}
							MessageUtil.sendMsg(handler, SUCCESS_MSG, list);
						}
					}else{
						String msg = jsonobject.getString("returnMessage");
						MessageUtil.sendMsg(handler, FAILURE_WHAT, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}
	
	/**
	 * 取消收藏
	 */
	private void rq_pro_noconlect(final String goods_ids,final String randomKey,final String secretKey) {
		TApplication.showLoadDialog(this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				String response = personserver.rq_pro_noconlect(user.uuid,goods_ids,randomKey,secretKey);
				try {
					JSONObject jsonobject = new JSONObject(response);
					int errorCode = jsonobject.getInt("errorCode");
					// 23000 is the success code for removal; the server message is posted either
					// way, but only DISCONLECT_SUCCESS removes the row.
					if(errorCode == 23000){
						String msg = jsonobject.getString("returnMessage");
						MessageUtil.sendMsg(handler, DISCONLECT_SUCCESS, msg);
					}else{
						String msg = jsonobject.getString("returnMessage");
						MessageUtil.sendMsg(handler, FAILURE_WHAT, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every reply ends both the pull-refresh and load-more indicators, whatever its code.
		mycollect_list.stopRefresh();
		mycollect_list.stopLoadMore();
		if (msg.what == FAILURE_WHAT) {
			showToast(msg.obj.toString());
		} else if (msg.what == SUCCESS_MSG) {
			// The list passed in the message holds every page so far, so fewer than
			// pageNo*pageSize rows means the last page.
			collects = (ArrayList<Collect>) MessageUtil.getMsg(msg);
			// For example, on page 2 with a page size of 10, a combined list of 17 rows is under
			// 20, so load-more is turned off. Exactly 20 rows leaves it on, and the next call asks
			// for page 3.
			if (collects.size() < pageNo * pageSize) {
				mycollect_list.setLoadMore(false);
			}
			// An EMPTY_MSG_WHAT reply never reaches this branch, so an empty first page leaves
			// pageNo at 1.
			pageNo = pageNo+1;
			if (collects.size() > 0) {
				empty_data.setVisibility(View.GONE);
				mycollect_list.setVisibility(View.VISIBLE); 
      		}
			collectdapter.setDatas(collects);
			collectdapter.notifyDataSetChanged();
		} else if (msg.what == EMPTY_MSG_WHAT) {
			// EMPTY_MSG_WHAT is only sent for page 1; the list is hidden and the empty text shown
			// in its place.
			empty_data.setVisibility(View.VISIBLE);
			mycollect_list.setVisibility(View.GONE);
		}else if (msg.what == DISCONLECT_SUCCESS) {
			Toast toast = Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT);
			toast.show();
			// Removes the row at the stored pos from collects, then refreshes the adapter so the
			// list redraws.
			collects.remove(pos);
			collectdapter.notifyDataSetChanged();
		}
		TApplication.dismissLoadDialog(this);
	}

	@Override
	public void onRefresh() {
		// Turns load-more back on, since handleMessage may have switched it off after a short last
		// page.
		mycollect_list.setLoadMore(true);
		// Clearing before the fetch resets paging to page 1, which starts a new list.
		collects.clear();
		collectdapter.notifyDataSetChanged();
		pageNo = 1;
		obtain_collect(randomKey, secretKey);
	}

	@Override
	public void onLoadMore() {
		// Requests the pageNo that was advanced after the previous successful page; the worker
		// appends that page to a copy of the rows already shown.
		obtain_collect(randomKey, secretKey);
	}

}
