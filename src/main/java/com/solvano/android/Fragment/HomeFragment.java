/*
 * Builds a shop home screen with category grids, banner carousels, suit images and a two-column
 * product feed inside a pull-to-refresh frame. getData starts two background requests through
 * HomeServer: one returns categories, banners, brands and suit entries, and the other returns one
 * page of products. Each worker thread parses the JSON into local lists and sends MessageUtil
 * messages to the inherited handler. handleMessage then fills the adapters and carousels on the UI
 * thread. Paging state (pageNo, pageCount, isLoad) is shared by refresh, load-more and the worker
 * thread.
 */
package com.solvano.android.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.adapter.FghomebottomgvAdapter;
import com.solvano.android.adapter.FghomegvAdapter;
import com.solvano.android.adapter.FghomemiddlegvAdapter;
import com.solvano.android.adapter.HomeGooodsAdapter;
import com.solvano.android.model.Brands;
import com.solvano.android.model.HeadCategorie;
import com.solvano.android.model.Home_Banner;
import com.solvano.android.model.MiddleCategorie;
import com.solvano.android.model.ProductList;
import com.solvano.android.model.SuitBean;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.AsycnBitmapLoader;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.ImageLoadeUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.ImagecycleViews;
import com.solvano.android.view.MenuGridView;
import com.solvano.android.view.OverScrollview;
import com.solvano.android.view.ScrollViewListener;
import com.solvano.android.view.TestMyscrollview;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited handler, thread and activity fields. handleMessage receives every message the
 * worker threads send.
 */
public class HomeFragment extends BaseFragment implements ScrollViewListener{
	public static int screenWidth;
	private MenuGridView fg_home_middle_gv;
	private FghomemiddlegvAdapter fghomemiddlegvAdapter;
	private MenuGridView fg_home_goods,fg_home_goods1;
	/**
	 * Second product column. It holds the odd-indexed items of each page (j = 1, 3, ...), is shown
	 * by fg_home_goods1 through mleftGooodsAdapter, is cleared on refresh and is appended to only
	 * on the UI thread.
	 */
	ArrayList<ProductList> leftlists;
	private int currentItem;
	/**
	 * Generated once per fragment instance. secretKey is the MD5 of randomKey, and both are passed
	 * to each HomeServer request made here.
	 */
	private String randomKey=MD5.random();
	private String secretKey=MD5.md5(randomKey);
	
	private MenuGridView fg_home_headgv;
	private LayoutInflater inflater;
	private PtrClassicFrameLayout mPtrFrame;
	
	private TextView on_line,out_line;
	/**
	 * Message what codes dispatched by handleMessage. Dispatch compares by equality alone, so each
	 * value must stay distinct.
	 */
	private static final int HEAD_MSG_WHAT = 3; 
	private static final int MIDDLE_BANNER_MSG=4;
	private static final int PRODUCTLIST_SUCCESS_WHAT = 6; 
	private static final int EMPTY_MSG_WHAT = 5;
	private static final int FAILURE_WHAT = 0;
	private static final int BRANDS_MSG_WHAT = 2; 
	private static final int BANNER_TOP_MSG_WHAT = 1;
	/**
	 * pageNo is the next page to request: it is 1 after getData or a refresh and is incremented
	 * after each non-empty page. pageSize is set to 10 in getData.
	 */
	private int pageNo,pageSize;
	private FghomegvAdapter fghomegvadapter;
	private FghomebottomgvAdapter fghomebottomgvadapter;
	private TestMyscrollview mMyScrollView;
	private HomeServer  homeserver;
	private MenuGridView fg_home_bottom_gv;
	private View mainView,item;
	ArrayList<HeadCategorie> heads;
	ArrayList<MiddleCategorie> middles;
	ArrayList<Home_Banner> banners;
	ArrayList<Home_Banner> bannertop;
	ArrayList<Home_Banner> bannermiddle;
	ArrayList<Home_Banner> bannerbottom;
	ArrayList<Brands> brands;
	/**
	 * First product column. It holds the even-indexed items of each page (j = 0, 2, ...) and is
	 * shown by fg_home_goods through mHomeGooodsAdapter.
	 */
	ArrayList<ProductList> productlists;
	private HomeGooodsAdapter mHomeGooodsAdapter,mleftGooodsAdapter;
	private ImagecycleViews ad_view,ad_view_center,ad_view_button,ad_view_tao;
	private ImageView img_search;
	private ImageView	img_right_buttom,
	img_right,img_right_top;
	private AsycnBitmapLoader bitmapLoader;
	private Intent intent;
	private int oldPosition=0;
	/**
	 * Running total of products received since the last refresh. It is compared with pageNo *
	 * pageSize to detect a short final page.
	 */
	private int pageCount = 0;
	private IntentCall intentcall;
	/**
	 * Single suit images assigned by positionDesc while the banner response is parsed. Each stays
	 * null until a response holds that position, and a later entry with the same position
	 * overwrites an earlier one.
	 */
	private SuitBean rightTop,rightBottom,left;
	/**
	 * Suit entries whose positionDesc is "top", shown in ad_view_tao. The class appends to this
	 * list and never clears it.
	 */
	private ArrayList<SuitBean>listTop=new ArrayList<SuitBean>();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host activity implements IntentCall.
		intentcall = (IntentCall) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params on the root come from the layout
		// rather than from container. Every findViewById in initView searches this root.
		mainView = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment_scollview, null);
		return mainView;
	}

			@Override
	public void initView() {
        fg_home_middle_gv = (MenuGridView) mainView.findViewById(R.id.fg_home_middle_gv);
        fg_home_goods = (MenuGridView) mainView.findViewById(R.id.fg_home_goods);
        on_line = (TextView) mainView.findViewById(R.id.on_line);
        out_line = (TextView) mainView.findViewById(R.id.out_line);
        ad_view = (ImagecycleViews) mainView.findViewById(R.id.ad_view);
        fg_home_goods1 = (MenuGridView) mainView.findViewById(R.id.fg_home_goods1);
        img_search = (ImageView) mainView.findViewById(R.id.img_search);
        ad_view_button = (ImagecycleViews) mainView.findViewById(R.id.ad_view_button);
        ad_view_center = (ImagecycleViews) mainView.findViewById(R.id.ad_view_center);
        ad_view_tao = (ImagecycleViews) mainView.findViewById(R.id.ad_view_tao);
        img_right_buttom = (ImageView) mainView.findViewById(R.id.img_right_buttom);
        img_right = (ImageView) mainView.findViewById(R.id.img_right);
        img_right_top = (ImageView) mainView.findViewById(R.id.img_right_top);
        leftlists=new ArrayList<ProductList>();
		// The clicked view's tag is read as an Integer index into leftlists, so the adapter must
		// tag its views with positions. Request code 10 is used for every screen opened from this
		// fragment.
		mleftGooodsAdapter=new HomeGooodsAdapter(getActivity(),leftlists,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = (Integer)v.getTag();
				Intent intent = new Intent(getActivity(),
						com.solvano.android.product.ProductDetailActivity.class);
				intent.putExtra("uuid", leftlists.get(id).uuid);
				startActivityForResult(intent, 10);
			}
		});
		fg_home_goods1.setAdapter(mleftGooodsAdapter);
		
        // Created with null data. The brand, head-category and middle-category adapters get their
        // lists later in handleMessage.
        fghomemiddlegvAdapter = new FghomemiddlegvAdapter(getActivity(),null);
		productlists=new ArrayList<ProductList>();
		mHomeGooodsAdapter=new HomeGooodsAdapter(getActivity(),productlists,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = (Integer)v.getTag();
				Intent intent = new Intent(getActivity(),
						com.solvano.android.product.ProductDetailActivity.class);
				intent.putExtra("uuid", productlists.get(id).uuid);
				startActivityForResult(intent, 10);
			}
		});
        fg_home_goods.setAdapter(mHomeGooodsAdapter);
        fg_home_middle_gv.setAdapter(fghomemiddlegvAdapter);
        inflater = LayoutInflater.from(getActivity());
        fg_home_headgv = (MenuGridView) mainView.findViewById(R.id.fg_home_headgv);
        fghomegvadapter = new FghomegvAdapter(getActivity(),null);
        fg_home_headgv.setAdapter(fghomegvadapter);
		fg_home_bottom_gv = (MenuGridView) mainView.findViewById(R.id.fg_home_bottom_gv);
        fghomebottomgvadapter = new FghomebottomgvAdapter(getActivity(),null);
        fg_home_bottom_gv.setAdapter(fghomebottomgvadapter);
		mPtrFrame = (PtrClassicFrameLayout) mainView.findViewById(R.id.rotate_header_web_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
        mMyScrollView = (TestMyscrollview) mainView.findViewById(R.id.sroll);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// PtrHandler2 adds a pull-up load-more gesture to pull-down refresh. Both directions are
		// judged on mMyScrollView rather than on the content view the frame passes in.
		mPtrFrame.setPtrHandler(new PtrHandler2() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mMyScrollView, header);
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Paging is reset before requesting page 1. Without isLoad = false, a feed that
				// had reached its end could never reload. Without pageCount = 0, the short-page
				// test would compare the old total.
				isLoad=false;
				pageNo=1;
				pageCount = 0;
				leftlists.clear();
				productlists.clear();
				mleftGooodsAdapter.notifyDataSetChanged();
				mHomeGooodsAdapter.notifyDataSetChanged();
				obtain_product_list_data(randomKey,secretKey);
				}
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				return PtrDefaultHandler2.checkContentCanBePulledUp(frame, mMyScrollView, footer);
			}
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Requests pageNo as the last non-empty page left it. Once isLoad is true, this
				// only closes the frame.
				obtain_product_list_data(randomKey,secretKey);
			}
		});
		
		// Sets the pull resistance, a release threshold of 1.2 header heights, and close durations
		// in milliseconds. setPullToRefresh(false) starts the refresh on release instead of at the
		// threshold, and the header stays shown while loading.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
        // on_line starts selected, and the two listeners keep exactly one of the pair selected.
        // Only the selected state changes; no data is reloaded.
        on_line.setSelected(true);
        on_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				on_line.setSelected(true);
				out_line.setSelected(false);;
			}
		});
        out_line.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				on_line.setSelected(false);
				out_line.setSelected(true);
			}
		});
        mMyScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the scroll view's ancestors not to intercept this touch sequence. Returning
                // false leaves the event to the scroll view's own handling.
                mMyScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
	}
	/**
	 * Sets the height to one eighth of TApplication.screenWidth; a width of 1080 gives (int)(1080
	 * * 0.125) = 135. The width is left as laid out.
	 */
	private void setSize(ImageView pingpai_iv) {
		ViewGroup.LayoutParams sp = pingpai_iv.getLayoutParams();
		sp.height = (int) (TApplication.screenWidth * 0.125);
		pingpai_iv.setLayoutParams(sp);
	}

	@Override
	public void initData() {
		// The worker threads started by getData call homeserver, so this must run before getData.
		homeserver= new HomeServer(getActivity(),handler);

	}
	
	@Override
	public void getData() {
		// Both requests show the loading dialog. pageNo and pageSize are set before the product
		// request reads them on its thread.
		obtain_banner(secretKey,randomKey);
		pageNo=1;
		pageSize=10;
		obtain_product_list_data(randomKey,secretKey);
	}

	@Override
	public void setListener() {
		// Positions index productlists, the list this grid's adapter displays.
		fg_home_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						com.solvano.android.product.ProductDetailActivity.class);
				intent.putExtra("uuid", productlists.get(position).uuid);
				startActivityForResult(intent, 10);
			}
		});
		fg_home_goods1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						com.solvano.android.product.ProductDetailActivity.class);
				intent.putExtra("uuid", leftlists.get(position).uuid);
				startActivityForResult(intent, 10);
			}
		});
		fg_home_headgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Head categories open the classification screen with type "1". The bottom grid's
				// middle categories open it with type "2".
				Intent intent = new Intent(getActivity(),
						com.solvano.android.product.TwoClassifyActivity.class);
				intent.putExtra("uuid", heads.get(position).uuid);
				intent.putExtra("name", heads.get(position).name);
				intent.putExtra("type","1");
				startActivityForResult(intent, 10);
			}
		});
		fg_home_middle_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every brand cell opens the brand list and ignores the position, including the
				// blank cell appended in handleMessage.
				Intent intent = new Intent(getActivity(),
						com.solvano.android.project.BrandListActivity.class);
				startActivityForResult(intent, 10);
			}
		});
		fg_home_bottom_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						com.solvano.android.product.TwoClassifyActivity.class);
				intent.putExtra("uuid", middles.get(position).uuid);
				intent.putExtra("name", middles.get(position).name);
				intent.putExtra("type","2");
				startActivityForResult(intent, 10);
			}
		});
		//搜索按钮
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),com.solvano.android.product.SearchActivity.class);
				// Started from the activity, so the result goes to the activity's onActivityResult
				// rather than to this fragment.
				getActivity().startActivityForResult(intent, 10);
			}
		});
		//右边
		img_right_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// rightTop stays null until a suit entry with positionDesc "rightTop" arrives; a
				// tap before then, or with a response that has no such entry, does nothing.
				if (rightTop == null) {
					return;
				}
				String urlString=rightTop.link; 
				// The uuid is the text after the link's last "=", so "p?id=42" gives "42". A link
				// with no "=" gives lastIndexOf -1, so start 0 keeps the whole link.
				String subString=urlString.substring(urlString.lastIndexOf("=")+1, urlString.length());
				Intent intent = new Intent(getActivity(),com.solvano.android.product.ProductDetailActivity.class);
				intent.putExtra("uuid", subString);
				startActivityForResult(intent, 10);
			}
		});
		img_right_buttom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightBottom == null) {
					return;
				}
				Intent intent = new Intent(getActivity(),com.solvano.android.product.ProductDetailActivity.class);
				String urlString=rightBottom.link;
				String subString=urlString.substring(urlString.lastIndexOf("=")+1, urlString.length());
				intent.putExtra("uuid", subString);
				startActivityForResult(intent, 10);
			}
		});
		img_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// img_right shows and opens the suit entry whose positionDesc is "left".
				if (left == null) {
					return;
				}
				Intent intent = new Intent(getActivity(),com.solvano.android.product.ProductDetailActivity.class);
				String urlString=left.link;
				String subString=urlString.substring(urlString.lastIndexOf("=")+1, urlString.length());
				intent.putExtra("uuid", subString);
				startActivityForResult(intent, 10);
			}
		});
		
	}
	
	/**
	 * Set once the running total falls below pageNo * pageSize. Only pull-to-refresh resets it.
	 */
	boolean isLoad=false;
public void obtain_product_list_data(final String randomKey,final String secretKey){
	// Past the last page no request is made, but refreshComplete still closes the frame so the
	// load-more gesture ends.
	if(isLoad){
		mPtrFrame.setLastUpdateTimeFooterKey("加载完成，没有更多数据了");
		mPtrFrame.refreshComplete();
	}else{

		TApplication.showLoadDialog(getActivity());
		// Both request methods keep their worker in the same thread field. Starting the product
		// request in getData therefore hands the banner thread to ThreadHelper.interrupt.
		ThreadHelper.interrupt(thread);
		thread=new Thread(new Runnable() {
			@Override
			public void run() {
				// The page's items are gathered here and added to the adapters' lists on the UI
				// thread.
				final ArrayList<ProductList> rights=new ArrayList<ProductList>(), lefts=new ArrayList<ProductList>();
				// Blocking network call on this worker. Success needs errorCode 2000 and a
				// returnObject array of products.
				String response=homeserver.obtain_prolist(pageNo,pageSize,randomKey, secretKey);
				try {
					JSONObject jsonobject=new JSONObject(response);
					int errorCode=jsonobject.getInt("errorCode");
					if(errorCode==2000){
						String str=jsonobject.getString("returnObject");
						// An empty array arrives as the text "[]". It is reported as EMPTY without
						// changing pageNo or isLoad, so the next load-more asks for the same page
						// again.
						if(!TextUtils.equals(str, "[]")){
							JSONArray  jsonarray=jsonobject.getJSONArray("returnObject");
							int jsonarrlength=jsonarray.length();
							for(int j=0;j<jsonarrlength;j++){
								ProductList productlist=new ProductList();
								JSONObject temp=jsonarray.getJSONObject(j);
								productlist.uuid=temp.getString("uuid");
								productlist.name=temp.getString("name");
								productlist.imgsMain=temp.getString("imgsMain");
								JSONArray  jsonarray2=temp.getJSONArray("propertyValues");
							    // Price comes from the first propertyValues entry. An empty array
							    // throws JSONException, and the page then fails as a whole, so
							    // none of its items are shown.
							    JSONObject temp2=jsonarray2.getJSONObject(0);
							    productlist.price=temp2.getDouble("price");
							    pageCount++;
							    System.out.println("=======>>>>>"+(j+1)/2);
							    // items alternate between the two product columns
							    if((j+1)%2>0){
									rights.add(productlist);
							    }else{
									lefts.add(productlist);
							    }
							   
							}
							// With pageSize 10, pages of 10 and then 7 give pageCount 17 < 2 * 10,
							// so isLoad becomes true. A full second page gives 20, which is not
							// less, so paging continues.
							if(pageCount<(pageNo*pageSize)){
								isLoad=true;
							}
							pageNo++;
							// This post is queued on the same handler before the success message
							// below. The items are therefore already in the lists when that
							// message reaches handleMessage.
							handler.post(new Runnable() {
								public void run() {
									productlists.addAll(rights);
									leftlists.addAll(lefts);
								}
							});
							MessageUtil.sendMsg(handler, PRODUCTLIST_SUCCESS_WHAT, productlists);
						}else{
							MessageUtil.sendMsg(handler, EMPTY_MSG_WHAT, null);
						}
					}else if(errorCode!=2000){
						// Any other errorCode, like malformed JSON, ends in FAILURE_WHAT, which
						// shows a toast and closes the frame.
						MessageUtil.sendMsg(handler, FAILURE_WHAT, "");
					}
		 		} catch (JSONException e) {
					e.printStackTrace();
					MessageUtil.sendMsg(handler, FAILURE_WHAT, "");
		 	}
			}
		});
		ThreadHelper.start(thread);
	}
}
/**
 * Parameters are in secretKey, randomKey order, matching both the call in getData and the argument
 * order of homeserver.obtain_banner.
 */
private void obtain_banner(final String secretKey,final String randomKey){
	TApplication.showLoadDialog(getActivity());
	ThreadHelper.interrupt(thread);
	thread=new Thread(new Runnable() {
		@Override
		public void run() {
			// These fields are replaced on the worker thread. The messages below carry the same
			// list objects, and handleMessage reassigns the fields from them.
			banners=new ArrayList<Home_Banner>();
			brands=new ArrayList<Brands>();
			middles=new ArrayList<MiddleCategorie>();
			heads=new ArrayList<HeadCategorie>();
			String response=homeserver.obtain_banner(secretKey, randomKey);
			try {
				JSONObject jsonobject=new JSONObject(response);
				// Success here is errorCode 1000, not the product list's 2000. returnMessage must
				// be present, because getString throws when a key is missing.
				int errorCode=jsonobject.getInt("errorCode");
				System.out.println("=========response=====>>>>>"+response);
				jsonobject.getString("returnMessage");
				if(errorCode==1000){
				JSONObject returnObject=jsonobject.getJSONObject("returnObject");
				JSONArray  headjsonarray=returnObject.getJSONArray("headCategories");
				int headjsonarrlength=headjsonarray.length();
				for(int j=0;j<headjsonarrlength;j++){
					HeadCategorie headcategorie=new HeadCategorie();
					JSONObject temp=headjsonarray.getJSONObject(j);
					headcategorie.uuid=temp.getString("uuid");
					headcategorie.name=temp.getString("name");
					headcategorie.createTime=temp.getString("createTime");
					headcategorie.icon=temp.getString("icon");
					headcategorie.child=temp.getString("child");
					headcategorie._parentId=temp.getString("_parentId");
					headcategorie.order=temp.getInt("order");
					headcategorie.pid=temp.getString("pid");
					heads.add(headcategorie);
				}
				// Each section is sent as soon as it is parsed. If a later section is missing or
				// malformed, the head categories and possibly the middle categories are already
				// shown when FAILURE_WHAT arrives.
				MessageUtil.sendMsg(handler, HEAD_MSG_WHAT, heads);
				JSONArray  middjsonarray=returnObject.getJSONArray("middleCategories");
				int middjsonarrlength=middjsonarray.length();
				for(int m=0;m<middjsonarrlength;m++){
					MiddleCategorie middlecategorie=new MiddleCategorie();
					JSONObject temp=middjsonarray.getJSONObject(m);
					middlecategorie.uuid=temp.getString("uuid");
					middlecategorie.name=temp.getString("name");
					middlecategorie.createTime=temp.getString("createTime");
					middlecategorie.icon=temp.getString("icon");
					middlecategorie.child=temp.getString("child");
					middlecategorie._parentId=temp.getString("_parentId");
					middlecategorie.order=temp.getInt("order");
					middlecategorie.pid=temp.getString("pid");
					middles.add(middlecategorie);
				}
				MessageUtil.sendMsg(handler, MIDDLE_BANNER_MSG, middles);
				JSONArray  bannerjsonarray=returnObject.getJSONArray("banners");
				int bannerjsonarraylength=bannerjsonarray.length();
				for(int m=0;m<bannerjsonarraylength;m++){
					Home_Banner banner=new Home_Banner();
					JSONObject temp=bannerjsonarray.getJSONObject(m);
					banner.uuid=temp.getString("uuid");
					banner.path=temp.getString("path");
					banner.pageName=temp.getString("pageName");
					banner.positionDesc=temp.getString("positionDesc");
					banner.order=temp.getInt("order");
					banner.link=temp.getString("link");
					banners.add(banner);
				}
				JSONArray  brandsjsonarray=returnObject.getJSONArray("brands");
				int brandsjsonarrlength=brandsjsonarray.length();
				for(int j=0;j<brandsjsonarrlength;j++){
					Brands brand=new Brands();
					JSONObject temp=brandsjsonarray.getJSONObject(j);
					brand.uuid=temp.getString("uuid");
					brand.name=temp.getString("name");
					brand.createTime=temp.getString("createTime");
					brand.icon=temp.getString("icon");
					brand.moduleId=temp.getString("moduleId");
					brand.moduleName=temp.getString("moduleName");
					brand.order=temp.getInt("order");
					brand.pid=temp.getString("pid");
					brands.add(brand);
				}
				// Each suit entry either joins listTop or replaces left, rightTop or rightBottom.
				// Any other positionDesc value is dropped.
				JSONArray  suit=returnObject.getJSONArray("suit");
				
				for (int j = 0; j < suit.length(); j++) {
					SuitBean suit_data=new SuitBean();
					JSONObject temp=suit.getJSONObject(j);
					suit_data.setLink(temp.getString("link"));
					suit_data.setOrder(temp.getString("order"));
					suit_data.setPageName(temp.getString("pageName"));
					suit_data.setUuid(temp.getString("uuid"));
					suit_data.setPath(temp.getString("path"));
					if(temp.getString("positionDesc").equals("top")){
						listTop.add(suit_data);
					}else if(temp.getString("positionDesc").equals("left")){
						left=suit_data;
					}else if(temp.getString("positionDesc").equals("rightTop")){
						rightTop=suit_data;
					}else if(temp.getString("positionDesc").equals("rightBottom")){
						rightBottom=suit_data;
					}
				}
				// BANNER_TOP handling also loads rightTop, rightBottom and left, so it is sent once
				// suit is parsed, like the brands message. Any JSONException in suit therefore
				// also stops the banners and the brand grid from updating.
				MessageUtil.sendMsg(handler, BANNER_TOP_MSG_WHAT, banners);
				MessageUtil.sendMsg(handler, BRANDS_MSG_WHAT, brands);
				}else if(errorCode!=1000){
					MessageUtil.sendMsg(handler, FAILURE_WHAT, "");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				MessageUtil.sendMsg(handler, FAILURE_WHAT, "");
			}
		}
	});
	ThreadHelper.start(thread);
}
@Override
protected void handleMessage(Message msg) {
	super.handleMessage(msg);
	if(msg.what==FAILURE_WHAT){
		mPtrFrame.refreshComplete();
		showToast("加载数据异常,请重新进入加载");
	} else if(msg.what == BANNER_TOP_MSG_WHAT){
		// Banners are split by positionDesc: "top" feeds ad_view, "middle" feeds ad_view_center,
		// and every other value feeds ad_view_button. Each carousel receives only the image paths.
		banners=(ArrayList<Home_Banner>)MessageUtil.getMsg(msg);
		bannertop=new ArrayList<Home_Banner>();
		bannermiddle=new ArrayList<Home_Banner>();
		bannerbottom=new ArrayList<Home_Banner>();
		for (int j = 0; j < banners.size(); j++) {
			if(TextUtils.equals(banners.get(j).positionDesc, "top")){
				bannertop.add(banners.get(j));
			}else if(TextUtils.equals(banners.get(j).positionDesc, "middle")){
				bannermiddle.add(banners.get(j));
			}else{
				bannerbottom.add(banners.get(j));
			}
		}
		ArrayList<String> imageUrls1 = new ArrayList<String>();
		for (int i = 0; i <bannertop.size(); i++) {
			imageUrls1.add(bannertop.get(i).path);
		}
		ArrayList<String>imageUrls2=new ArrayList<String>();
		for (int i = 0; i < bannermiddle.size(); i++) {
			imageUrls2.add(bannermiddle.get(i).path);
		}
		ArrayList<String>imageUrls3=new ArrayList<String>();
		for (int i = 0; i < bannerbottom.size(); i++) {
			imageUrls3.add(bannerbottom.get(i).path);
		}
		// A tapped middle banner opens the brand list whichever image was hit. Taps on top and
		// bottom banners do nothing.
		ad_view_center.setImageResources(imageUrls2, new ImagecycleViews.ImageCycleViewListener() {
					 
					 @Override
					 public void onImageClick(String info, int postion, View imageView) {
						 Intent intent = new Intent(getActivity(),com.solvano.android.project.BrandListActivity.class);
						 startActivity(intent);
					 }
					 @Override
					 public void displayImage(String imageURL, ImageView imageView) {
						 new ImageLoadeUtil().loadAllUrl(imageURL, imageView);
					 }
				 });
		 ad_view_button.setImageResources(imageUrls3, new ImagecycleViews.ImageCycleViewListener() {
					 
					 @Override
					 public void onImageClick(String info, int postion, View imageView) {
					 }
					 @Override
					 public void displayImage(String imageURL, ImageView imageView) {
						 new ImageLoadeUtil().loadAllUrl(imageURL, imageView);
					 }
				 });
		ad_view.setImageResources(imageUrls1, new ImagecycleViews.ImageCycleViewListener() {
					 
					 @Override
					 public void onImageClick(String info, int postion, View imageView) {
					 }
					 @Override
					 public void displayImage(String imageURL, ImageView imageView) {
						 new ImageLoadeUtil().loadAllUrl(imageURL, imageView);
					 }
				 });
		ArrayList<String> imageUrls4 = new ArrayList<String>();
		for (int i = 0; i <listTop.size(); i++) {
			imageUrls4.add(listTop.get(i).path);
		}
		// The tapped position indexes listTop directly, which holds only because imageUrls4 was
		// built from listTop in the same order.
		ad_view_tao.setImageResources(imageUrls4, new ImagecycleViews.ImageCycleViewListener() {
					 
					 @Override
					 public void onImageClick(String info, int postion, View imageView) {
						 Intent intent = new Intent(getActivity(),com.solvano.android.product.TwoClassifyActivity.class);
						 String urlString=listTop.get(postion).link; 
						 String subString=urlString.substring(urlString.lastIndexOf("=")+1, urlString.length());
						 intent.putExtra("uuid", subString);
						 intent.putExtra("name", "套装专区");
						 intent.putExtra("type","1");
						 startActivityForResult(intent, 10);
					 }
					 @Override
					 public void displayImage(String imageURL, ImageView imageView) {
						 new ImageLoadeUtil().loadAllUrl(imageURL, imageView);
					 }
				 });
		 // These three fields are null if the response had no matching suit entry; such a
		 // position keeps its empty image.
		 if (rightTop != null) new ImageLoadeUtil().loadAllUrl(rightTop.getPath(), img_right_top);
		 if (rightBottom != null) new ImageLoadeUtil().loadAllUrl(rightBottom.getPath(), img_right_buttom);
		 if (left != null) new ImageLoadeUtil().loadAllUrl(left.getPath(), img_right);
	}else if(msg.what==HEAD_MSG_WHAT){
		// An empty list returns here, before the loading dialog is dismissed at the end of this
		// method; the same holds for brands and middle categories.
		heads=(ArrayList<HeadCategorie>)MessageUtil.getMsg(msg);
		if(heads.size()==0||DataUtil.IsNullOrEmpty(heads)){
			return;
		}
		fghomegvadapter.setDatas(heads);
		fghomegvadapter.notifyDataSetChanged();
	}else if(msg.what==BRANDS_MSG_WHAT){
		brands=(ArrayList<Brands>)MessageUtil.getMsg(msg);
		if(brands.size()==0||DataUtil.IsNullOrEmpty(brands)){
			return;
		}
		// A blank Brands is added as the grid's last cell, so 7 brands from the server give 8
		// cells. It is added only when at least one brand arrived.
		Brands bra=new Brands();
		brands.add(bra);
		fghomemiddlegvAdapter.setDatas(brands);
		fghomemiddlegvAdapter.notifyDataSetChanged();
	}else if(msg.what==MIDDLE_BANNER_MSG){
		middles=(ArrayList<MiddleCategorie>)MessageUtil.getMsg(msg);
		if(middles.size()==0||DataUtil.IsNullOrEmpty(middles)){
			return;
		}
		fghomebottomgvadapter.setDatas(middles);
		fghomebottomgvadapter.notifyDataSetChanged();
	}else if(msg.what==PRODUCTLIST_SUCCESS_WHAT){
		// Both columns were filled on the UI thread just before, so both adapters are notified
		// here on the handler.
		mPtrFrame.refreshComplete();
		mleftGooodsAdapter.notifyDataSetChanged();
		mHomeGooodsAdapter.notifyDataSetChanged();
	}else if(msg.what==EMPTY_MSG_WHAT){
		// An empty page only closes the frame; both product columns stay as they were.
		mPtrFrame.refreshComplete();
	}
		// Reached by every message except the early returns above, including what codes this
		// method does not recognize.
		TApplication.dismissLoadDialog(activity);
}
@Override
public void onResume() {
	super.onResume();
}
@Override
public void onPause(){
	super.onPause();
}

@Override
public void onDestroy() {
	super.onDestroy();
}
@Override
public void onScrollChanged(OverScrollview scrollView, int x, int y,
		int oldx, int oldy) {
}
/**
 * The host activity must implement this, because onAttach casts to it.
 */
public interface IntentCall{
	public void OnTabSelected(String page);
}
}
