/*
 * Shows the signed-in user's orders for one status tab, loads them on a background thread and lets
 * the user act on single orders. initView reads the starting tab from the "flag" extra and builds
 * the adapter over listData and the HomeServer bound to handler; getData then starts the first
 * load. Each request interrupts and replaces the shared thread field, parses JSON off the UI
 * thread and reports back through handler messages 10, 15, 16 or 20. handleMessage turns these
 * into adapter refreshes, row removal, reloads or toasts. Tab clicks move the underline, clear the
 * list and reload, while row buttons open details or confirm status changes.
 */
package com.solvano.android.order;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.mine.adapter.OrderAdapter;
import com.solvano.android.model.CarProduct;
import com.solvano.android.model.OrderBean;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.AnimationsUtils;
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

public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener{
	private ListView lv_order;
	private TextView title_tv,txt_nopay,txt_nosend,txt_receive,txt_comment,txt_after_sale,txt_line;
	private Button  title_back;
	/**
	 * Pixel x offsets for the underline animation; beginIndex keeps the last end so the next
	 * animation starts where the previous one stopped.
	 */
	private int endIndex = 0,beginIndex = 0;
	/**
	 * Current tab as a status code from 2 to 6, sent to the server, the adapter and the detail
	 * screen.
	 */
	private int indextag =2;
	private OrderAdapter mOrderAdapter;
	/**
	 * Rows shown by mOrderAdapter; it is changed only on the UI thread, either in click handlers,
	 * in handleMessage or in the runnable posted after a load.
	 */
	private ArrayList<OrderBean> listData = new ArrayList<OrderBean>();
	private HomeServer nHomeServer;
	/**
	 * One random key per activity instance, passed with its MD5 on every server call below.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	@Override
	public void setContentView() {
		// Android requires window features to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_order_list);
	}

	@Override
	public void initView() {
		super.initView();
		txt_nopay=(TextView) findViewById(R.id.txt_nopay);
		txt_nosend=(TextView) findViewById(R.id.txt_nosend);
		txt_receive=(TextView) findViewById(R.id.txt_receive);
		txt_comment=(TextView) findViewById(R.id.txt_comment);
		txt_after_sale=(TextView) findViewById(R.id.txt_after_sale);
		title_back = (Button) findViewById(R.id.title_back);
		title_tv = (TextView)findViewById(R.id.title_tv);
		title_back.setVisibility(View.VISIBLE);
		lv_order=(ListView) findViewById(R.id.lv_order);
		title_tv.setText("我的订单");
		txt_line = (TextView)findViewById(R.id.txt_line);
		ViewTreeObserver vto2 = txt_line.getViewTreeObserver();
		// Read before the layout listener and the adapter are created so both see the starting
		// tab; 2 is used when the extra is absent.
		indextag = getIntent().getIntExtra("flag", 2);
		// Positioning waits for the first layout because txt_line.getWidth() is 0 before then; the
		// listener removes itself so it runs once. Example with screenWidth 1080 and a 100 px
		// line: 1080/4 = 270, (270-100)/2 = 85 for tab 2, then 355, 625 and 895 for tabs 3, 4 and
		// 5.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				txt_line.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				if(indextag==2){
					endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2;
					AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
					beginIndex = endIndex ;
				}else if(indextag==3){
					endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4);
					AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
					beginIndex = endIndex ;
				}else if(indextag==4){
					endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4)*2;
					AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
					beginIndex = endIndex ;
				}else if(indextag==5){
					endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4)*3;
					AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
					beginIndex = endIndex ;
				}else if(indextag==6){
					// Tab 6 takes the same offset as tab 5, the fourth quarter of the screen.
					endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4)*3;
					AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
					beginIndex = endIndex ;
				}
			}});
		listData = new ArrayList<OrderBean>();
		// The adapter is built after listData is replaced so it holds the list that later loads
		// fill; MOnClickListener handles its row buttons.
		mOrderAdapter = new OrderAdapter(this, listData, indextag, new MOnClickListener());
		lv_order.setAdapter(mOrderAdapter);
		nHomeServer = new HomeServer(this, handler);
	}

	/**
	 * 获取订单数据的
	 */
	private void getOrderList(){
		TApplication.showLoadDialog(this);
		// The previous worker is interrupted before thread is reassigned, and its rows are then
		// dropped by the thread == self check below.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Blocking network call made on the worker thread.
				String response = nHomeServer.getOrderList(DataUtil.getUser(OrderListActivity.this).uuid, indextag, randomKey, secretKey);
				final ArrayList<OrderBean> rows = new ArrayList<OrderBean>();
				final Thread self = Thread.currentThread();
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(response);
					int errorCode = jsonobject.getInt("errorCode");
					// Only errorCode 9000 is parsed; any other code sends message 20 with
					// returnMessage, which optString turns into an empty string when absent.
					if (errorCode == 9000) {
						JSONArray josnList = jsonobject.getJSONArray("returnObject");
						for(int i = 0 ; i < josnList.length() ; i ++){
							OrderBean mOrderBean = new OrderBean();
							JSONObject jons = josnList.getJSONObject(i);
							mOrderBean.totalMoney = jons.getString("totalMoney");
							// optInt yields 0 when subStatus is missing, and 0 is the status that
							// offers a refund in tab 6.
							mOrderBean.status = jons.optInt("subStatus");
							mOrderBean.uuid = jons.getString("uuid");
							ArrayList<CarProduct> listCar = new ArrayList<CarProduct>();
							JSONArray listpro = jons.getJSONArray("cargos");
							for(int j = 0;j<listpro.length();j++){
								CarProduct mCarProduct = new CarProduct();
								JSONObject josn = listpro.getJSONObject(j);
								mCarProduct.setCount(josn.getInt("goodCount"));
								JSONObject jonsproduct = josn.getJSONObject("product");
								mCarProduct.name = jonsproduct.getString("name");
								// imgsMain holds comma-separated names and only the first is kept,
								// so "a.jpg,b.jpg" gives "a.jpg"; an empty value leaves the image
								// unset.
								if(!TextUtils.isEmpty(jonsproduct.getString("imgsMain"))){
									mCarProduct.setGoods_img(jonsproduct.getString("imgsMain").split(",")[0]);
								}
								// A JSON null read with getString comes back as the text "null",
								// so only a real object is read for its inner propertyValue.
								if(!josn.getString("propertyValue").equals("null")){
									JSONObject josnValue = josn.getJSONObject("propertyValue");
									mCarProduct.setSpecification(josnValue.getString("propertyValue"));
								}
								listCar.add(mCarProduct);
							}
							mOrderBean.listCar = listCar;
							rows.add(mOrderBean);
						}
						// The rows are added on the UI thread, where the adapter reads listData,
						// and only while this is still the latest request: a tab switch clears
						// the list and replaces thread. Message 10 then tells the adapter.
						handler.post(new Runnable() {
							public void run() {
								if (thread == self) {
									listData.addAll(rows);
								}
							}
						});
						MessageUtil.sendMsg(handler, 10, "");
						return;
					}
					MessageUtil.sendMsg(handler, 20, jsonobject.optString("returnMessage"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}

	@Override
	public void setListener() {
		txt_nopay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab click sets the status, animates from the old underline position, clears
				// the rows so results from tabs do not mix, then reloads and updates the selected
				// tab.
				indextag=2;
				
				endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2;
				AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
				beginIndex = endIndex ;
				listData.clear();
				mOrderAdapter.setStatus(indextag);
				getOrderList();
				setView();
			}
		});
		txt_nosend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				indextag=3;
				endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4);
				AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
				beginIndex = endIndex ;
				listData.clear();
				mOrderAdapter.setStatus(indextag);
				getOrderList();
				setView();
			}
		});
		txt_receive.setOnClickListener(new View.OnClickListener() {//待收货
			@Override
			public void onClick(View v) {
				indextag=4;
				endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4)*2;
				AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
				beginIndex = endIndex ;
				listData.clear();
				mOrderAdapter.setStatus(indextag);
				getOrderList();
				setView();
			}
		});
		txt_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				indextag=5;
				endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4)*3;
				AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
				beginIndex = endIndex ;
				listData.clear();
				mOrderAdapter.setStatus(indextag);
				getOrderList();
				setView();
			}
		});
		txt_after_sale.setOnClickListener(new View.OnClickListener() {//退货
			@Override
			public void onClick(View v) {
				indextag=6;
				endIndex = (TApplication.screenWidth/4-txt_line.getWidth())/2+(TApplication.screenWidth/4)*3;
				AnimationsUtils.startAnimation(txt_line, beginIndex, endIndex);
				beginIndex = endIndex ;
				mOrderAdapter.setStatus(indextag);
				listData.clear();
				getOrderList();
				setView();
			}
		});
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(OrderListActivity.this, OrderDetialActivity.class);
				intent.putExtra("type", indextag);
				// List positions run one ahead of listData, so position 1 opens the order at index
				// 0.
				intent.putExtra("uuid", listData.get(position-1).uuid);
				startActivity(intent);
			}
		});
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderListActivity.this.finish();
				
			}
		});
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==10){
			// Message 10 follows the posted runnable that adds the rows, so the adapter is
			// refreshed after the new data is in place.
			mOrderAdapter.notifyDataSetChanged();				
		}
		if(msg.what==15){
			// tagStatus is an int, so this calls remove(int) and drops the row at that index, the
			// row whose button was pressed.
			listData.remove(tagStatus);
			mOrderAdapter.notifyDataSetChanged();				
		}
		if(msg.what==16){
			// Message 16 discards all rows and fetches the current tab again.
			listData.clear();
			getOrderList();
		}
		if(msg.what==20){
			showToast(msg.obj.toString());
		}
		// Runs for every message, so each response closes the load dialog whatever its code.
		TApplication.dismissLoadDialog(OrderListActivity.this);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void getData() {
		super.getData();
		getOrderList();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Selects only the tab matching indextag; a value outside 2 to 6 leaves every tab unselected.
	 */
	private void setView(){
		if(indextag==2){
			txt_nopay.setSelected(true);
		}else{
			txt_nopay.setSelected(false);
		}
		if(indextag==3){
			txt_nosend.setSelected(true);
		}else{
			txt_nosend.setSelected(false);
		}
		if(indextag==4){
			txt_receive.setSelected(true);
		}else{
			txt_receive.setSelected(false);
		}
		if(indextag==5){
			txt_comment.setSelected(true);
		}else{
			txt_comment.setSelected(false);
		}
		if(indextag==6){
			txt_after_sale.setSelected(true);
		}else{
			txt_after_sale.setSelected(false);
		}
	}
	/**
	 * Row index taken from the pressed button's tag; dialog callbacks and message 15 read it
	 * later, so it must still name the same row when they run.
	 */
	private int tagStatus;
	class MOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The button's tag must be an Integer row index, or this cast fails.
			tagStatus = (Integer)v.getTag();
			switch (v.getId()) {
			case R.id.btn_send:
			case R.id.btn_send_1:
				// In tab 2 the send button opens the detail screen with request code 10, whose
				// result onActivityResult handles.
				if(indextag == 2){
					Intent intent=new Intent(OrderListActivity.this,OrderDetialActivity.class);
					intent.putExtra("uuid", listData.get(tagStatus).uuid);
					intent.putExtra("type", indextag);
					startActivityForResult(intent, 10);
				}else if (indextag == 4) {
					
					final LoginDialog logindialog=new LoginDialog(OrderListActivity.this).builder();
					logindialog
					.setCancelable(true)
					.setMsg("是否确认收货")
					.setTitle("提示")
					.setNegativeButton("取消",new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Confirming receipt in tab 4 sends status 6 for the order.
							changeOrderStatus(listData.get(tagStatus).uuid, 6,randomKey,secretKey);
						}
					});
			        logindialog.show();
				} else if(indextag == 6){
					// In tab 6 a refund is offered only for rows whose status is 0.
					if(listData.get(tagStatus).status == 0){
						final LoginDialog logindialog=new LoginDialog(OrderListActivity.this).builder();
						logindialog
						.setCancelable(true)
						.setMsg("是否申请退款")
						.setTitle("提示")
						.setNegativeButton("取消",new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							}
						})
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								changeOrderStatus(listData.get(tagStatus).uuid,randomKey,secretKey);
							}
						});
				        logindialog.show();
					}
				}
				break;
			case R.id.btn_look:
			case R.id.btn_look_1:
				// In tab 2 the look button asks to cancel the order and sends status 10.
				if(indextag == 2){//让顾客取消订单
					final LoginDialog logindialog=new LoginDialog(OrderListActivity.this).builder();
					logindialog
					.setCancelable(true)
					.setMsg("是否取消订单")
					.setTitle("提示")
					.setNegativeButton("取消",new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					})
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeOrderStatus(listData.get(tagStatus).uuid, 10,randomKey,secretKey);
						}
					});
			        logindialog.show();
				}
				break;
			default:
				break;
			}
		}
		
	}
	/**
	 * Sends a new status for one order; on errorCode 9000 message 15 removes the row in place
	 * instead of reloading.
	 */
	private void changeOrderStatus(final String uuid,final int status,final String randomKey,final String secretKey) {
		TApplication.showLoadDialog(OrderListActivity.this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = nHomeServer.changeOrderStatus(uuid, status, randomKey, secretKey);
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(response);
					int errorCode = jsonobject.getInt("errorCode");
					if (errorCode == 9000) {
						MessageUtil.sendMsg(handler, 15, "");
						return;
					}
					MessageUtil.sendMsg(handler, 20, jsonobject.optString("returnMessage"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}
	/**
	 * Requests a return for one order; only errorCode 11000 counts as success, and message 16 then
	 * reloads the whole tab.
	 */
	private void changeOrderStatus(final String uuid,final String randomKey,final String secretKey) {
		TApplication.showLoadDialog(OrderListActivity.this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = nHomeServer.changeOrderReturn(uuid, randomKey, secretKey);
				System.out.println("==response===========>>>>>"+response);
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(response);
					int errorCode = jsonobject.getInt("errorCode");
					if (errorCode == 11000) {
						MessageUtil.sendMsg(handler, 16, "");
						return;
					}
					MessageUtil.sendMsg(handler, 20, jsonobject.optString("returnMessage"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the detail screen with RESULT_OK or result code 15 clears and reloads
		// the current tab.
		if(requestCode==10&&resultCode==RESULT_OK){
			listData.clear();
			getOrderList(); 
		}
		if(requestCode==10&&resultCode==15){
			listData.clear();
			getOrderList(); 
		}
	}
	
	
}
