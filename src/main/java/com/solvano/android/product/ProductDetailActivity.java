/*
 * Shows one product's detail page and adds its selected specification to a shopping cart. Setup
 * reads the cart cache file into listData, then background threads request the product details
 * and, for a logged-in user, the cart count. Each thread parses the JSON reply and posts a message
 * code to either the inherited handler (handled by handleMessage) or the local mHandler, which
 * update views on the main thread. Tapping a specification sets the guigeStr, guige_id and
 * productUuid fields and the shown price, and the add-to-cart tap reads them. initData must run
 * before getData, because getData uses user and productserver.
 */
package com.solvano.android.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.adapter.DetailAdapter;
import com.solvano.android.model.CarProduct;
import com.solvano.android.model.ImageBean;
import com.solvano.android.model.ProductDetailmodel;
import com.solvano.android.model.Productsinfo;
import com.solvano.android.model.User;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.ProductServer;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.util.WriteFileUtil;
import com.solvano.android.view.FlowLayout;
import com.solvano.android.view.HeightListView;
import com.solvano.android.view.ImagecycleViews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Message codes. The base-class handler and mHandler each react only to the codes they test
	 * for. Codes posted to the base handler with a String obj are shown with showToast.
	 */
	private static final int FAILURE_WHAT = 0;// 失败
	private static final int PJ_FAILURE_WHAT = -1; // 评价失败
	private static final int OBTION_MSG_WHAT = 1;
	private static final int CONLECT_SUCCESS = 2;
	private static final int DISCONLECT_SUCCESS = 3;
	private static final int MSG_LIKE_SUCCESS = 4;
	private static final int ADD_PRODUCT_SUCCESS = 5;
	private static final int COLLECT_PRODUCT_SUCCESS = 6;
	private static final int COLLECT_PRODUCT_FAIL = 7;
	/**
	 * Cart count shown in the num_img badge. Each add-to-cart tap adds 1, and a nonzero server
	 * count replaces it. Any positive value makes leaving the page broadcast a cart refresh.
	 */
	private int num = 0;
	private static final int OBTION_MSG_NUMBER = 8;
	private static final int ADD_PRODUCT_FAIL = 9;
	private String uuid;
	private Context context;
	private Intent intent;
	private Button title_back;
	private TextView title_tv, pay_tv, product_name_tv, product_price_tv;
	private RadioGroup radio_rg;
	private RadioButton product_detail_rb, product_pj_rb;
	private View mainView;
	private TextView num_img;
	private HeightListView detail_lv;
	private DetailAdapter detailadapter;
	private RelativeLayout buy_rl;
	private FlowLayout flowLayout;
	private LinearLayout ll_detail, ll_deatil_huan;
	private ImagecycleViews mAdView;// 滚动视图
	private TextView txt_collect;
	private CarProduct mCarProduct;
	private User user;
	private ProductDetailmodel productDetailmodel;
	private ProductServer productserver;
	private ArrayList<Productsinfo> listProductsinfo;
	private ArrayList<ImageBean> listImage;
	private ArrayList<CarProduct> listData;
	private String guigeStr;
	private Drawable topDrawable;
	/**
	 * One check-mark view per specification, kept in the same order as listProductsinfo, so the
	 * index stored as a view tag selects the matching mark.
	 */
	private ArrayList<ImageView> listImg = new ArrayList<ImageView>();
	/**
	 * Height-to-width ratio of the first main image. The details thread sets it, and setSize uses
	 * it to size the image carousel.
	 */
	private double scale = 0.0;
	/**
	 * Generated once per activity instance. The same random key and its MD5 go with every server
	 * request made from this page.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	private String productUuid;
	/**
	 * guige_id and productUuid hold the selected specification's productId and uuid, and number
	 * holds the cart count from the server. The background thread writes number, and mHandler
	 * reads it.
	 */
	private String guige_id;
	private int number;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_product_detail);
	}

	@Override
	public void initData() {
		context = ProductDetailActivity.this;
		intent = getIntent();
		// Product identifier from the launching intent. It is also sent as the product id when
		// collecting and stored as goods_id in cart entries.
		uuid = intent.getStringExtra("uuid");
		// user must not be null, because its uuid is read in many places. An empty uuid is treated
		// as not logged in.
		user = DataUtil.getUser(ProductDetailActivity.this);
		Log.e("------>>>", user.uuid + "");
		productserver = new ProductServer(getApplication(), handler);
		listData = new ArrayList<CarProduct>();
		// Loads the locally cached cart so a new add-to-cart can merge with entries saved earlier.
		// A guest's cart is written back to this same file.
		String JsonStr = WriteFileUtil.readFileData(TApplication.SD_BASE_PATH + "cat.txt");
		getJosnList(JsonStr);
	}

	@Override
	public void initView() {
		title_back = (Button) findViewById(R.id.title_back);
		title_tv = (TextView) findViewById(R.id.title_tv);
		mAdView = (ImagecycleViews) findViewById(R.id.ad_view);
		pay_tv = (TextView) findViewById(R.id.pay_tv);
		buy_rl = (RelativeLayout) findViewById(R.id.buy_rl);
		title_back.setVisibility(View.VISIBLE);
		product_name_tv = (TextView) findViewById(R.id.product_name_tv);
		product_price_tv = (TextView) findViewById(R.id.product_price_tv);
		radio_rg = (RadioGroup) findViewById(R.id.radio_rg);
		product_detail_rb = (RadioButton) findViewById(R.id.product_detail_rb);
		product_pj_rb = (RadioButton) findViewById(R.id.product_pj_rb);
		listProductsinfo = new ArrayList<Productsinfo>();
		detail_lv = (HeightListView) findViewById(R.id.detail_lv);
		// Starts with no data. A new adapter over listImage replaces it once the details arrive.
		detailadapter = new DetailAdapter(ProductDetailActivity.this, null);
		detail_lv.setAdapter(detailadapter);
		num_img = (TextView) findViewById(R.id.num_img);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		ll_deatil_huan = (LinearLayout) findViewById(R.id.ll_deatil_huan);
		flowLayout = (FlowLayout) findViewById(R.id.guige_gv);
		txt_collect = (TextView) findViewById(R.id.txt_collect);
		listImage = new ArrayList<ImageBean>();

	}

	@Override
	public void getData() {
		// Each request method passes the shared thread field to ThreadHelper.interrupt before
		// replacing it. The count request issued right after the details request therefore hands
		// the details thread to interrupt.
		rq_pro_info(uuid, user.uuid, randomKey, secretKey);
		if (!DataUtil.IsNullOrEmpty(user.uuid)) {
			obtain_product_number(user.uuid, randomKey, secretKey);
		}
	}

	@Override
	public void setListener() {
		txt_collect.setOnClickListener(ProductDetailActivity.this);
		pay_tv.setOnClickListener(ProductDetailActivity.this);
		buy_rl.setOnClickListener(ProductDetailActivity.this);
		radio_rg.setOnCheckedChangeListener(ProductDetailActivity.this);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Broadcasts only when num is positive, so the cart screen is told to refresh only
				// after an add or a nonzero loaded count.
				if (num > 0) {
					Intent intent = new Intent();
					intent.setAction(ConstansSeetting.INTENT_RECEIVER_SHOPCAR_REFLASH);
					sendBroadcast(intent);
				}
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Behaves like the title back button, broadcasting the refresh first when num is positive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (num > 0) {
				Intent intent = new Intent();
				intent.setAction(ConstansSeetting.INTENT_RECEIVER_SHOPCAR_REFLASH);
				sendBroadcast(intent);
			}
			finish();

		}
		// Returning true for every key marks all key presses as handled, so keys other than back
		// get no default handling.
		return true;
	}

	private void obtain_product_number(final String uuid, final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(context);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String response = productserver.obtain_product_number(uuid, randomKey, secretKey);
				try {
					JSONObject jsonobject = new JSONObject(response);
					int flag = jsonobject.getInt("errorCode");
					// 37000 is the success code. The count goes into the number field rather than
					// the message, and mHandler reads it after OBTION_MSG_NUMBER arrives.
					if (flag == 37000) {
						number = jsonobject.getInt("returnObject");
						Message msg = new Message();
						msg.what = OBTION_MSG_NUMBER;
						mHandler.sendMessage(msg);
					} else if (flag != 37000) {
						Message msg = new Message();
						msg.what = FAILURE_WHAT;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		ThreadHelper.start(thread);
	}

	private void rq_pro_info(final String uuid, final String userId, final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(ProductDetailActivity.this);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				String response = productserver.rq_pro_info(uuid, userId, randomKey, secretKey);
				try {
					JSONObject jsonobject = new JSONObject(response);
					int flag = jsonobject.getInt("errorCode");

					// 2000 means success. Any other code shows the server's returnMessage through
					// FAILURE_WHAT.
					if (flag == 2000) {
						JSONObject object = jsonobject.getJSONObject("returnObject");
						productDetailmodel = new ProductDetailmodel();
						productDetailmodel.vipPrice = object.getString("price");
						productDetailmodel.collected = object.getBoolean("collected");
						productDetailmodel.name = object.getString("name");
						// optString with a null fallback lets an absent key leave the array null.
						// A present value is split on commas into image paths, for example
						// "a.jpg,b.jpg" gives two entries.
						if (object.optString("imgsMain", null) != null) {
							productDetailmodel.imgsMain = object.optString("imgsMain", null).split(",");
						}
						if (object.optString("imgs", null) != null) {
							productDetailmodel.imgs = object.optString("imgs", null).split(",");
						}

						//获取图片大小
						JSONArray imgsMainSizes = object.getJSONArray("imgsMainSizes");
						// Only the first main image's size is used. For example, width 800 and
						// height 600 give a scale of 0.75.
						double width = imgsMainSizes.getJSONObject(0).optDouble("width");
						double height = imgsMainSizes.getJSONObject(0).optDouble("height");
						scale = height / width;
						
						//装载图片大小
						JSONArray listimage = object.getJSONArray("imgsSizes");
						// A size entry with no image to go with it is skipped.
						for (int i = 0; i < listimage.length() && productDetailmodel.imgs != null && i < productDetailmodel.imgs.length; i++) {
							JSONObject beanJson = listimage.getJSONObject(i);
							ImageBean mImageBean = new ImageBean();
							mImageBean.setHeight(beanJson.optDouble("height"));
							mImageBean.setWidth(beanJson.optDouble("width"));
							mImageBean.setPath(productDetailmodel.imgs[i]);
							listImage.add(mImageBean);
						}

						productDetailmodel.storage = object.getString("storage");
						productDetailmodel.brandName = object.getString("brandName");
						// Each property value becomes a selectable specification. The list is
						// filled on this thread before the message is posted, so the handler sees
						// it complete.
						JSONArray array3 = object.getJSONArray("propertyValues");
						for (int j = 0; j < array3.length(); j++) {
							JSONObject josn = array3.getJSONObject(j);
							Productsinfo mProductsinfo = new Productsinfo();
							mProductsinfo.brandId = josn.getString("brandId");
							mProductsinfo.createTime = josn.getString("createTime");
							mProductsinfo.moduleId = josn.getString("moduleId");
							mProductsinfo.price = josn.optDouble("price");
							mProductsinfo.uuid = josn.optString("uuid");
							mProductsinfo.productId = josn.getString("productId");
							mProductsinfo.propertyid = josn.getString("propertyId");
							mProductsinfo.propertyValue = josn.getString("propertyValue");
							mProductsinfo.propertyKey = josn.getString("propertyKey");
							listProductsinfo.add(mProductsinfo);
						}
						// The parsed model travels as the message object, and handleMessage reads
						// it back with MessageUtil.getMsg.
						MessageUtil.sendMsg(handler, OBTION_MSG_WHAT, productDetailmodel);
					} else {
						String msg = jsonobject.getString("returnMessage");
						MessageUtil.sendMsg(handler, FAILURE_WHAT, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply or a missing required key ends parsing and is reported
					// with a generic server-error toast.
					MessageUtil.sendMsg(handler, FAILURE_WHAT, "服务器异常，请稍后");
				}
			}
		});
		ThreadHelper.start(thread);
	}

	@Override
	protected void handleMessage(Message msg) {
		// Every message reaching this handler closes the loading dialog, whatever its code.
		TApplication.dismissLoadDialog(ProductDetailActivity.this);
		super.handleMessage(msg);
		if (msg.what == FAILURE_WHAT) {
			showToast(msg.obj.toString());
		} else if (msg.what == OBTION_MSG_WHAT) {
			productDetailmodel = (ProductDetailmodel) MessageUtil.getMsg(msg);
			title_tv.setText(productDetailmodel.name);
			// The collected flag chooses the icon and label. An already-collected product's label
			// is made non-clickable.
			if (!productDetailmodel.collected) {
				topDrawable = getResources().getDrawable(R.drawable.shoucang_2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
				txt_collect.setCompoundDrawables(null, topDrawable, null, null);
				txt_collect.setText("收藏");
				txt_collect.setClickable(true);
			} else {
				topDrawable = getResources().getDrawable(R.drawable.shoucang_alrealy2);
				topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
				txt_collect.setCompoundDrawables(null, topDrawable, null, null);
				txt_collect.setText("已收藏");
				txt_collect.setClickable(false);
			}

			// 滚动视图数据
			ArrayList<String> list = new ArrayList<String>();
			// Copies the main image paths for the carousel. A null array gives an empty list.
			for (int i = 0; productDetailmodel.imgsMain != null && i < productDetailmodel.imgsMain.length; i++) {
				list.add(productDetailmodel.imgsMain[i]);
			}

			mAdView.setImageResources(list, mAdCycleViewListener);
			product_name_tv.setText(productDetailmodel.name);
			product_price_tv.setText(productDetailmodel.vipPrice);

			// Adds one view per specification to the flow layout. Only the first shows its check
			// mark, and each text view is tagged with its index for mOnClickListener.
			for (int i = 0; i < listProductsinfo.size(); i++) {
				View view = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.guige_item, null);
				TextView guige_tv = (TextView) view.findViewById(R.id.guige_tv);
				ImageView img_check = (ImageView) view.findViewById(R.id.img_check);
				if (i == 0) {
					img_check.setVisibility(View.VISIBLE);
				} else {
					img_check.setVisibility(View.GONE);
				}
				listImg.add(img_check);
				guige_tv.setText(listProductsinfo.get(i).propertyValue);
				view.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
				guige_tv.setTag(i);
				guige_tv.setOnClickListener(new mOnClickListener());
				flowLayout.addView(view);
			}

			// The first specification is selected by default. Its price, passed through
			// CalculateUtils.getScaleValue with 100, replaces the vipPrice text set above.
			if (listProductsinfo.size() > 0) {
				guigeStr = listProductsinfo.get(0).propertyValue;
				guige_id = listProductsinfo.get(0).productId;
				productUuid = listProductsinfo.get(0).uuid;
				product_price_tv.setText((CalculateUtils.getScaleValue(listProductsinfo.get(0).price, 100)) + "");
			}

			// Rebuilds the adapter now that listImage has been filled on the details thread.
			detailadapter = new DetailAdapter(ProductDetailActivity.this, listImage);
			detail_lv.setAdapter(detailadapter);
			setSize(mAdView,scale);

		} else if (msg.what == PJ_FAILURE_WHAT) {
			showToast(msg.obj.toString());
		} else if (msg.what == CONLECT_SUCCESS) {
			Toast toast = Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT);
			toast.show();
		} else if (msg.what == DISCONLECT_SUCCESS) {
			Toast toast = Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT);
			toast.show();
		} else if (msg.what == ADD_PRODUCT_SUCCESS) {
			showToast("添加成功");
		} else if (msg.what == COLLECT_PRODUCT_SUCCESS) {
			showToast("收藏成功");
			topDrawable = getResources().getDrawable(R.drawable.shoucang_alrealy2);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			txt_collect.setCompoundDrawables(null, topDrawable, null, null);
			txt_collect.setText("已收藏");
			txt_collect.setClickable(false);
		} else if (msg.what == ADD_PRODUCT_FAIL) {
			showToast("添加失败");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_collect:
			if (DataUtil.IsNullOrEmpty(user.uuid)) {
				showToast("只有登录才可以收藏喜欢的商品");
				return;
			}
			// Reads the collected flag from the last details reply. A later collect success only
			// changes the label and clickability, not this flag.
			if (!productDetailmodel.collected) {
				collect_product(user.uuid, uuid, randomKey, secretKey);
			} else {
				showToast("该商品已经收藏");
				return;
			}
			break;
		case R.id.buy_rl:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.pay_tv:
			// Acts only while the button text matches the add-to-cart label exactly.
			if (TextUtils.equals(pay_tv.getText(), "加入购物车")) {
				num += 1;
				num_img.setVisibility(View.VISIBLE);
				num_img.setText(String.valueOf(num));
				mCarProduct = new CarProduct();
				mCarProduct.setGoods_id(uuid);
				// Uses the first main image as the cart thumbnail, so this relies on details
				// having loaded with at least one main image.
				mCarProduct.setGoods_img(productDetailmodel.imgsMain[0]);
				mCarProduct.setName(productDetailmodel.name);
				mCarProduct.setProducts_id(guige_id);
				mCarProduct.setUuids(productUuid);
				mCarProduct.setSpecification(guigeStr);
				if (!TextUtils.isEmpty(product_price_tv.getText().toString())) {
					// The shown price text is parsed back and scaled by 100, for example "12.5"
					// gives 1250.0. Empty text returns before listData is touched or any request
					// is made.
					double price = Double.parseDouble(product_price_tv.getText().toString()) * 100;

					mCarProduct.setShop_price(price);
				} else {
					return;
				}

				mCarProduct.count = 1;
				// Merges by uuids. A match adds 1 to that entry's count. Reaching the last index
				// without a match appends the new entry. For example, with [A, B], adding B raises
				// B's count, while adding C appends at i = 1.
				for (int i = 0; i < listData.size(); i++) {
					if (listData.get(i).getUuids().equals(mCarProduct.uuids)) {
						listData.get(i).count += 1;
						break;
					} else if (i == listData.size() - 1) {
						// 不存在的添加
						listData.add(mCarProduct);
						break;
					}
				}

				// An empty list skips the loop above, so the first entry is added here.
				if (listData.size() == 0) {
					listData.add(mCarProduct);
				}
				addCarProduct(productUuid, randomKey, secretKey);
			}
			break;
		}
	}

	private void collect_product(final String userId, final String productId, final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(ProductDetailActivity.this);
		ThreadHelper.interrupt(thread);
		// This thread is started directly and is not stored in the thread field, so later requests
		// do not pass it to ThreadHelper.interrupt.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String response = productserver.collect_product(userId, productId, randomKey, secretKey);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int errorCode = jsonObject.getInt("errorCode");
					String returnMessage = jsonObject.getString("returnMessage");
					// 21000 means success. Success goes to the base handler, which closes the
					// dialog. Failure goes to mHandler, which closes the dialog itself.
					if (errorCode == 21000) {
						MessageUtil.sendMsg(handler, COLLECT_PRODUCT_SUCCESS, "");
					} else {
						MessageUtil.sendMsg(mHandler, COLLECT_PRODUCT_FAIL, "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 将json解析为Bean，并保存在listdata中。
	 */
	public void getJosnList(String data) {
		// Clears before parsing, so empty or null data leaves an empty cart. A parse error keeps
		// the entries read so far.
		listData.clear();
		try {
			if (!TextUtils.isEmpty(data)) {
				JSONArray josnlist = new JSONArray(data);
				for (int i = 0; i < josnlist.length(); i++) {
					JSONObject jsonObj = josnlist.getJSONObject(i);
					CarProduct mbean = new CarProduct();
					mbean.setGoods_id(jsonObj.optString("goods_id"));
					mbean.setName(jsonObj.optString("name"));
					mbean.setSelect(jsonObj.optBoolean("isSelect"));
					// The price is read as an int, matching the scaled-by-100 value stored when
					// adding.
					mbean.setShop_price(jsonObj.optInt("shop_price"));
					mbean.setSpecification(jsonObj.optString("specification"));
					mbean.setCount(jsonObj.optInt("count"));
					mbean.setGoods_img(jsonObj.optString("goods_img"));
					mbean.uuids = jsonObj.optString("uuids");
					mbean.setProducts_id(jsonObj.optString("products_id"));
					listData.add(mbean);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加商品到购物车中
	 * 
	 */
	private void addCarProduct(final String uuid, final String randomKey, final String secretKey) {
		// A guest's whole listData is written to the cache file with no server call. A logged-in
		// user's add is sent to the server with quantity "1".
		if (TextUtils.isEmpty(user.uuid)) {
			WriteFileUtil.saveCache(TApplication.SD_BASE_PATH + "cat.txt", listData, 2);
		} else {
			TApplication.showLoadDialog(context);
			ThreadHelper.interrupt(thread);
			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The request reads the productUuid field, which holds the currently selected
					// specification.
					String response = productserver.addCarProduct(user.uuid, productUuid, "1", randomKey, secretKey);
					try {
						JSONObject jsonobject = new JSONObject(response);
						System.out.println("=======jsonobjectjsonobject=======>>>>" + jsonobject.toString());
						int flag = jsonobject.getInt("errorCode");
						// 35000 means success. Any other code posts ADD_PRODUCT_FAIL.
						if (flag == 35000) {
							MessageUtil.sendMsg(handler, ADD_PRODUCT_SUCCESS, productDetailmodel);
						} else if (flag != 35000) {
							MessageUtil.sendMsg(handler, ADD_PRODUCT_FAIL, "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			ThreadHelper.start(thread);
		}
	}

	/**
	 * The carousel hands image loading to ImageLoader. Image clicks do nothing.
	 */
	public ImagecycleViews.ImageCycleViewListener mAdCycleViewListener = new ImagecycleViews.ImageCycleViewListener() {

		@Override
		public void onImageClick(String info, int postion, View imageView) {

		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);// 使用ImageLoader加载图片
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switches between the detail and review sections by swapping text colours and showing
		// only the matching layout.
		switch (checkedId) {
		case R.id.product_detail_rb:
			product_detail_rb.setTextColor(context.getResources().getColor(R.color.black));
			product_pj_rb.setTextColor(context.getResources().getColor(R.color.grey));
			ll_detail.setVisibility(View.VISIBLE);
			ll_deatil_huan.setVisibility(View.GONE);

			break;
		case R.id.product_pj_rb:
			product_detail_rb.setTextColor(context.getResources().getColor(R.color.grey));
			product_pj_rb.setTextColor(context.getResources().getColor(R.color.black));
			ll_detail.setVisibility(View.GONE);
			ll_deatil_huan.setVisibility(View.VISIBLE);

			break;
		}
	}

	/**
	 * Handles the collect-failure and cart-count messages apart from the base handler. The count
	 * message does not close the loading dialog here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == COLLECT_PRODUCT_FAIL) {
				TApplication.dismissLoadDialog(ProductDetailActivity.this);
				showToast("收藏失败");
			} else if (msg.what == OBTION_MSG_NUMBER) {
				// A count of zero leaves the badge and num unchanged.
				if (number != 0) {
					num_img.setVisibility(View.VISIBLE);
					num_img.setText(String.valueOf(number));
					num = number;
				}
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class mOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the specification index set in handleMessage. The price, name, ids and
			// check mark all follow that index, and add-to-cart reads these fields next.
			int valutag = (Integer) v.getTag();
			product_price_tv.setText((CalculateUtils.getScaleValue(listProductsinfo.get(valutag).price, 100)) + "");
			guigeStr = listProductsinfo.get(valutag).propertyValue;
			guige_id = listProductsinfo.get(valutag).productId;
			productUuid = listProductsinfo.get(valutag).uuid;
			for (int i = 0; i < listImg.size(); i++) {
				if (i == valutag) {
					listImg.get(i).setVisibility(View.VISIBLE);
				} else {
					listImg.get(i).setVisibility(View.GONE);
				}
			}
		}

	}

	// 按屏幕宽度和图片宽高比设置视图高度
	private void  setSize(View view,double scale){
		// The view must carry RelativeLayout.LayoutParams. The height becomes screen width times
		// scale, for example 1080 × 0.75 = 810 pixels.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
		p.height = (int)(TApplication.screenWidth * scale);
		view.setLayoutParams(p);
	}
}
