/*
 * Builds the brand wall screen: a banner carousel above an alphabetical brand list with a letter
 * side bar. getData starts a background request; on errorCode 28000 the thread fills the banner
 * lists and sourceDateList and posts message 10. handleMessage then creates the adapter, gives
 * each brand a sort letter, sorts the list by pinyin and starts the carousel. Touching a side-bar
 * letter scrolls to that section, and tapping a brand toasts its name.
 */
package com.solvano.android.project;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.model.BannerBean;
import com.solvano.android.server.ProductServer;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.ImagecycleViews;
import com.solvano.android.widget.sortlistview.CharacterParser;
import com.solvano.android.widget.sortlistview.PinyinComparator;
import com.solvano.android.widget.sortlistview.SideBar;
import com.solvano.android.widget.sortlistview.SortAdapter;
import com.solvano.android.widget.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListActivity extends BaseActivity {

	private SortAdapter adapter;
	private Button title_back;
	private TextView title_tv;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	// 轮播图片地址
	private ArrayList<String> listImgpath = new ArrayList<String>();
	// 轮播图bean
	private ArrayList<BannerBean> listBanner = new ArrayList<BannerBean>();
	// 品牌墙数据源
	private List<SortModel> sourceDateList = new ArrayList<SortModel>();
	private PinyinComparator pinyinComparator;
	private ImagecycleViews ad_view;
	private ProductServer mProductServer;
	private CharacterParser characterParser;

	// 验签
	private String randomKey = MD5.random();
	/**
	 * Sent with each getBrandsList request.
	 */
	private String secretKey = MD5.md5(randomKey);

	@Override
	public void setContentView() {
		this.setContentView(R.layout.home_brand_layout);

	}

	@Override
	public void initView() {
		// The server gets the activity's handler, and the fetch thread posts its results through
		// that handler.
		mProductServer = new ProductServer(this, handler);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		ad_view = (ImagecycleViews) findViewById(R.id.ad_view);

		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				// Before the brands arrive there is no adapter and nothing to jump to.
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				// -1 means there is no adapter yet or no brand under that letter, so the list
				// stays where it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Items only exist once the adapter is set, so adapter is non-null here.
				Toast.makeText(getApplication(), ((SortModel) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT)
						.show();

			}
		});

		title_tv = (TextView) findViewById(R.id.title_tv);
		title_back = (Button) findViewById(R.id.title_back);
		title_back.setVisibility(View.VISIBLE);
		title_tv.setVisibility(View.VISIBLE);

		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("品牌墙");

	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void getData() {
		super.getData();
		getList(randomKey, secretKey);
	}

	private void getList(final String randomKey, final String secretKey) {
		TApplication.showLoadDialog(BrandListActivity.this);
		ThreadHelper.interrupt(thread);
		// Any earlier fetch thread is interrupted before the new one replaces it.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String response = mProductServer.getBrandsList(randomKey, secretKey);
				JSONObject jsonobject;
				try {
					jsonobject = new JSONObject(response);
					System.out.println("=======addMerge=======>>>>" + jsonobject.toString());
					int errorCode = jsonobject.getInt("errorCode");
					// 28000 is the only code that fills the lists; any other code posts message 0
					// with the server's "msg" text.
					if (errorCode == 28000) {
						JSONObject josonObj = jsonobject.getJSONObject("returnObject");
						JSONArray josnList = josonObj.getJSONArray("banners");
						Gson gson = new Gson();
						// Each banner is parsed with Gson, and its path is added to listImgpath in
						// the same order as listBanner.
						for (int i = 0; i < josnList.length(); i++) {
							JSONObject josn = josnList.getJSONObject(i);
							BannerBean fromJson = gson.fromJson(josn.toString(), BannerBean.class);
							BrandListActivity.this.listBanner.add(fromJson);
							BrandListActivity.this.listImgpath.add(fromJson.path);
						}

						// 品牌墙信息
						JSONArray josnbarList = josonObj.getJSONArray("brands");
						// If any of the four keys is missing, getString throws and the loop stops;
						// brands added so far stay in the list and no message is posted.
						for (int j = 0; j < josnbarList.length(); j++) {
							JSONObject obj = josnbarList.getJSONObject(j);
							SortModel mSortModel = new SortModel();
							mSortModel.icon = obj.getString("icon");
							mSortModel.name = obj.getString("name");
							mSortModel.order = obj.getString("order");
							mSortModel.uuid = obj.getString("uuid");
							BrandListActivity.this.sourceDateList.add(mSortModel);
						}

						// Message 10 tells handleMessage on the main thread that both lists are
						// ready.
						MessageUtil.sendMsg(handler, 10, "");
					} else {
						String msg = jsonobject.getString("msg");
						MessageUtil.sendMsg(handler, 0, msg);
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
		if (msg.what == 10) {
			// The adapter holds the same list object that filledData and the sort then change in
			// place; updateListView refreshes the view with the sorted order.
			adapter = new SortAdapter(this, sourceDateList);
			sortListView.setAdapter(adapter);

			filledData();
			Collections.sort(sourceDateList, pinyinComparator);
			adapter.updateListView(sourceDateList);

			ad_view.setImageResources(listImgpath, new ImagecycleViews.ImageCycleViewListener() {

				@Override
				public void onImageClick(String info, int postion, View imageView) {

				}

				@Override
				public void displayImage(String imageURL, ImageView imageView) {
					ImageLoader.getInstance().displayImage(imageURL, imageView);
				}
			});
		}
		// Runs for every message, including the error message 0.
		TApplication.dismissLoadDialog(BrandListActivity.this);
	}

	/**
	 * 按名称拼音首字母设置排序字母，非字母归为 "#"
	 */
	private void filledData() {
		for (int i = 0; i < sourceDateList.size(); i++) {
			String pinyin = sourceDateList.get(i).getName();
			// If getSelling returns "pingguo", sortString is "P"; if it returns "3m", then "3"
			// fails the [A-Z] test and the brand goes under "#". An empty result makes substring
			// throw.
			String sortString = characterParser.getSelling(pinyin).substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sourceDateList.get(i).setSortLetters(sortString.toUpperCase());
			} else {
				sourceDateList.get(i).setSortLetters("#");
			}
		}

	}

}
