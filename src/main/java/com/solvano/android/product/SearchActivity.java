/*
 * Runs a product search screen: a text field over a history panel and a hot panel, and a paged
 * result grid filled from HomeServer. A keyboard search or a history tap resets paging and calls
 * getSearchSearch, which parses one page on a worker thread. The worker posts the parsed items
 * into porList on the handler, then sends message 21 so that handleMessage can update the paging
 * state and the grid. Pulling up on the grid fetches the next page until isEnd is set. History
 * lives in hisList, is loaded from the "hisData" preference at start, and is handed to
 * WriteFileUtil when the screen finishes.
 */
package com.solvano.android.product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.solvano.android.adapter.HomeGooodsAdapter;
import com.solvano.android.model.ProductList;
import com.solvano.android.model.SerarchBean;
import com.solvano.android.product.adapter.HisStroyAdapter;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.KeyboardUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.util.WriteFileUtil;
import com.solvano.android.view.LoginDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	private PtrClassicFrameLayout mPtrFrame;
	private TextView txt_canal, txt_clear, txt_hitn, txt_line;
	private EditText edit_search;
	private GridView grid_hot, grid_hisstory, gird_result;
	private HisStroyAdapter hisHisStroyAdapter, hotHisStroyAdapter;
	private ArrayList<SerarchBean> hotList = new ArrayList<SerarchBean>();
	private ArrayList<SerarchBean> hisList;
	private ArrayList<ProductList> porList = new ArrayList<ProductList>();

	private HomeServer homeserver;
	private HomeGooodsAdapter mHomeGooodsAdapter;
	/**
	 * The 1-based page requested next; each page asks for 10 items, and handleMessage advances it
	 * only when the list has filled every page so far.
	 */
	private int pageNo = 1;
	/**
	 * Set once a page comes back short; from then on, pull-up only shows a toast. A new search
	 * clears it.
	 */
	private boolean isEnd = false;
	/**
	 * Made once per activity instance and sent unchanged with every page request, together with
	 * its MD5 in secretKey.
	 */
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	private LinearLayout ll_search;
	private SharedPreferences preferences;
	private RelativeLayout rl_content;

	@Override
	public void setContentView() {
		setContentView(R.layout.product_search);
	}

	@Override
	public void initView() {
		super.initView();
		grid_hot = (GridView) findViewById(R.id.grid_hot);
		grid_hisstory = (GridView) findViewById(R.id.grid_hisstory);
		gird_result = (GridView) findViewById(R.id.gird_result);
		edit_search = (EditText) findViewById(R.id.edit_search);
		txt_canal = (TextView) findViewById(R.id.txt_canal);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		homeserver = new HomeServer(SearchActivity.this, handler);
		hisList = new ArrayList<SerarchBean>();
		hisHisStroyAdapter = new HisStroyAdapter(SearchActivity.this, hisList);
		hotHisStroyAdapter = new HisStroyAdapter(SearchActivity.this, hotList);
		// Mode 0 opens a private preferences file; its "hisData" string holds the history as a
		// JSON array.
		preferences = getSharedPreferences("HisList", 0);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		txt_hitn = (TextView) findViewById(R.id.txt_hitn);
		txt_line = (TextView) findViewById(R.id.txt_line);

		txt_clear = (TextView) findViewById(R.id.txt_clear);
		getHistorySerach();
		// Each result cell carries its list index as the view tag. A tap opens the product detail
		// with request code 5, which onActivityResult checks.
		mHomeGooodsAdapter = new HomeGooodsAdapter(SearchActivity.this, porList, new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tag = (Integer) v.getTag();
				Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
				intent.putExtra("uuid", porList.get(tag).uuid);
				startActivityForResult(intent, 5);
			}
		});
		grid_hisstory.setAdapter(hisHisStroyAdapter);
		grid_hot.setAdapter(hotHisStroyAdapter);
		gird_result.setAdapter(mHomeGooodsAdapter);

		txt_canal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing, so it does not stay over the screen
				// being returned to.
				KeyboardUtil.showKeyboard(false, SearchActivity.this, edit_search);
				finish();
			}
		});

		edit_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(edit_search.getText().toString())) {
					ll_search.setVisibility(View.GONE);
					rl_content.setVisibility(View.VISIBLE);
				} else {
					if (porList.size() > 0) {
						porList.clear();
						mHomeGooodsAdapter.notifyDataSetChanged();
					}
					ll_search.setVisibility(View.VISIBLE);
					rl_content.setVisibility(View.GONE);
					txt_hitn.setVisibility(View.GONE);
					if (hisList.size() == 0) {
						txt_clear.setVisibility(View.GONE);
						txt_line.setVisibility(View.GONE);
					} else {
						txt_clear.setVisibility(View.VISIBLE);
						txt_line.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edit_search.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action counts. Returning false at the end leaves the
				// event unconsumed, so default IME handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(edit_search.getText().toString())) {
						ll_search.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						SerarchBean mSerarchBean = new SerarchBean();
						mSerarchBean.name = edit_search.getText().toString();
						// History keeps at most 10 entries. A new entry goes to the front, and
						// when the list is full the oldest entry (index 9) is dropped first.
						if (!hisList.contains(mSerarchBean)) {
							if (hisList.size() == 10) {
								hisList.remove(9);
								hisList.add(0, mSerarchBean);
								WriteFileUtil.saveCacheSearch(hisList);
							} else if (hisList.size() > 1) {
								hisList.add(0, mSerarchBean);
							} else {
								hisList.add(0, mSerarchBean);
							}
						}

						hisHisStroyAdapter.notifyDataSetChanged();
						// A new query starts from page 1 with an empty list, so the count-based
						// paging in handleMessage starts again from zero.
						porList.clear();
						pageNo = 1;
						isEnd = false;
						getSearchSearch(edit_search.getText().toString(), randomKey, secretKey);
					} else {
						ll_search.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
						txt_hitn.setVisibility(View.GONE);
						if (hisList.size() == 0) {
							txt_clear.setVisibility(View.GONE);
							txt_line.setVisibility(View.GONE);
						} else {
							txt_clear.setVisibility(View.VISIBLE);
							txt_line.setVisibility(View.VISIBLE);
						}
					}
				}
				return false;
			}
		});
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// The pull test uses the result grid, not the content view the library passes in,
				// so the gesture starts only when the grid is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, gird_result, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pulling down reloads nothing, so the header closes again.
				frame.refreshComplete();
			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, gird_result, footer);
			}

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The footer still has to be closed when nothing will load; otherwise it would
				// stay open waiting for a reply.
				if (isEnd) {
					showToast("加载完毕，没有更多数据");
					mPtrFrame.refreshComplete();
				} else {
					// Asks for the page numbered pageNo using the field's current text, so editing
					// the text without searching changes what later pages match.
					getSearchSearch(edit_search.getText().toString(), randomKey, secretKey);
				}
			}
		});

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With this off, the refresh fires when the finger is released past 1.2 header heights,
		// not while pulling.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void setListener() {
		super.setListener();
		grid_hisstory.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a history entry resets paging like a fresh search. Clearing the field
				// and then appending the name leaves the cursor at the end, and the text watcher
				// switches to the results area.
				porList.clear();
				pageNo = 1;
				isEnd = false;
				ll_search.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				edit_search.setText("");
				edit_search.append(hisList.get(position).name);
				getSearchSearch(hisList.get(position).name, randomKey, secretKey);
			}
		});

		txt_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginDialog logindialog = new LoginDialog(SearchActivity.this).builder();
				logindialog.setCancelable(true).setMsg("是否清空历史记录").setTitle("提示")
						.setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setPositiveButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Writing an empty string makes getHistorySerach take its empty
								// branch, which clears hisList and hides the clear controls.
								preferences.edit().putString("hisData", "").commit();
								getHistorySerach();
							}
						});
				logindialog.show();
			}
		});
	}

	private void getSearchSearch(final String name, final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(this);
		// The previous search thread is interrupted before the shared thread field is replaced,
		// and the identity check further down discards anything a superseded thread still posts.
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = homeserver.getSearchSearch(name, pageNo, 10, randomKey, secretKey);
				final ArrayList<ProductList> items = new ArrayList<ProductList>();
				final Thread self = Thread.currentThread();
				try {
					JSONObject jsonobject = new JSONObject(response);
					// 39000 is the only code treated as success. Any other code sends message 10
					// with the server's returnMessage, which handleMessage shows as a toast.
					if (jsonobject.getInt("errorCode") == 39000) {
						JSONArray jsonarray = jsonobject.getJSONArray("returnObject");
						if (TextUtils.equals(response, "[]")) {
							MessageUtil.sendMessage(handler, 21, "");
						}
						for (int i = 0; i < jsonarray.length(); i++) {
							ProductList productlist = new ProductList();
							JSONObject temp = jsonarray.getJSONObject(i);
							productlist.uuid = temp.getString("uuid");
							productlist.name = temp.getString("name");
							productlist.imgsMain = temp.getString("imgsMain");
							productlist.price = temp.getDouble("price");
							JSONArray josnarr = temp.getJSONArray("propertyValues");
							// When the product has property values, the price of the first one
							// replaces the top-level price. For example, a top-level price of 99.0
							// with a first property priced at 79.0 stores 79.0.
							if (josnarr.length() > 0) {
								productlist.price = josnarr.getJSONObject(0).getDouble("price");
							} else {
								productlist.price = temp.getDouble("price");
							}
							items.add(productlist);

						}
						// The results are added to porList on the UI thread, and only while this
						// is still the latest search; the adapter is told on the handler.
						handler.post(new Runnable() {
							public void run() {
								if (thread == self) {
									porList.addAll(items);
								}
							}
						});
						// This message goes on the same handler queue after the posted runnable,
						// so porList already holds the new items when handleMessage counts them.
						MessageUtil.sendMessage(handler, 21, "");
					} else {
						MessageUtil.sendMessage(handler, 10, jsonobject.getString("returnMessage"));
					}

				} catch (JSONException e) {
					// Any malformed or missing field fails the whole page and shows a generic
					// server-error toast, and none of its items are added.
					e.printStackTrace();
					MessageUtil.sendMessage(handler, 10, "服务器异常，请稍后");
				}
			}
		});
		ThreadHelper.start(thread);

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every reply, success or error, closes the pull footer and the loading dialog before
		// anything else.
		mPtrFrame.refreshComplete();
		TApplication.dismissLoadDialog(this);
		if (msg.what == 21) {
			// Paging is inferred from the total count. For example, a first page of 10 gives 10 >=
			// 1*10, so pageNo becomes 2. A second page of 4 gives 14 < 20, so isEnd becomes true.
			// An empty first page shows the no-results hint.
			if (porList.size() >= pageNo * 10) {
				pageNo++;
			} else {
				isEnd = true;
			}
			if (porList.size() == 0) {
				txt_hitn.setVisibility(View.VISIBLE);
			} else {
				txt_hitn.setVisibility(View.GONE);
			}
			mHomeGooodsAdapter.notifyDataSetChanged();
		} else {
			// Every message other than 21 carries a text in obj, which is shown as a toast.
			showToast(msg.obj.toString());
		}
	}

	private void getHistorySerach() {
		System.out.println("============hisData==>>>>" + preferences.getString("hisData", ""));
		// The list is cleared and refilled in place because both the adapter and finish hold this
		// same list object. A parse error keeps the entries read before it and skips the
		// visibility update.
		hisList.clear();
		if (!TextUtils.isEmpty(preferences.getString("hisData", ""))) {
			try {
				JSONArray jons = new JSONArray(preferences.getString("hisData", ""));
				for (int i = 0; i < jons.length(); i++) {
					SerarchBean mSerarchBean = new SerarchBean();
					JSONObject josndata = jons.getJSONObject(i);
					System.out.println("=====name=====>>>" + josndata.getString("name"));
					mSerarchBean.name = josndata.getString("name");
					hisList.add(mSerarchBean);
				}
				if (hisList.size() == 0) {
					txt_clear.setVisibility(View.GONE);
					txt_line.setVisibility(View.GONE);
				} else {
					txt_clear.setVisibility(View.VISIBLE);
					txt_line.setVisibility(View.VISIBLE);
				}
				hisHisStroyAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			txt_clear.setVisibility(View.GONE);
			txt_line.setVisibility(View.GONE);
			hisHisStroyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void finish() {
		// Runs on every exit through finish, including the cancel button and the detail result
		// below, so history edits are handed to WriteFileUtil with the preferences.
		WriteFileUtil.saveCache("-----------", hisList, preferences);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen opened from a result returns RESULT_OK, this screen passes
		// RESULT_OK to its own caller and closes as well.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
