/*
 * Shows the child categories of one category as a row of quarter-screen-wide tabs, with banner
 * images above and a product grid below. getData picks an endpoint from the intent's type, and
 * obtain_allcategory fetches it on a worker thread. Parsed banners and categories are copied into
 * the fields by a Runnable posted ahead of message CLASS_MSG_WHAT, and handleMessage then builds
 * the tabs from catList. A tab flagged current, or a tab click, calls getCategoryProducts, whose
 * result replaces productlists before message 20 redraws the grid. Both fetches share the
 * inherited thread field, and the same random/secret key pair goes with every request.
 */
package com.solvano.android.product;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.adapter.HomeGooodsAdapter;
import com.solvano.android.model.BannerBean;
import com.solvano.android.model.Category;
import com.solvano.android.model.ProductList;
import com.solvano.android.project.BaseActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.AnimationsUtils;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.ImagecycleViews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwoClassifyActivity extends BaseActivity{
	/**
	 * Message codes handled in handleMessage. Any other code only dismisses the load dialog.
	 */
	private int FAILURE_WHAT=1;
	private int CLASS_MSG_WHAT=6;
	private ImagecycleViews ad_view;
	private GridView gv_list;
	// 分类选项卡
	private HorizontalScrollView view_horscroll;
	// 分类
	private LinearLayout ll_date;
	/**
	 * Pixel offsets of the underline animation. beginIndex always holds the offset where the
	 * underline now rests.
	 */
	private int endIndex = 0;
	private int beginIndex = 0;
	private TextView txt_line_date;
	private Button title_back;
	private TextView title_tv;
	/**
	 * Tab views in creation order, so a tab's tag equals its index here and in catList.
	 */
	private ArrayList<TextView> listBtn = new ArrayList<TextView>();
	private HomeGooodsAdapter mHomeGooodsAdapter;
	private HomeServer homeserver;
	private ArrayList<Category> catList = new ArrayList<Category>();
	private ArrayList<ProductList> productlists;	
	private String dataUrl;
	private String uuid;
	private String type;
	private ArrayList<BannerBean> listBanner = new ArrayList<BannerBean>();
	private ArrayList<String> listImgpath =new ArrayList<String>();
	/**
	 * Made once per activity and reused by the category fetch and every product fetch.
	 */
	private String randomKey=MD5.random();
	private String secretKey=MD5.md5(randomKey);
	private String title;
	/**
	 * Index of the tab last found current while building the tabs. It drives the first underline
	 * offset and the initial scroll.
	 */
	int tagcurrent=0;

	@Override
	public void setContentView() {
		setContentView(R.layout.classify_two_layout);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView() {
		view_horscroll = (HorizontalScrollView) findViewById(R.id.view_horscroll);
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		txt_line_date = (TextView) findViewById(R.id.txt_line_date);
		title_back=(Button) findViewById(R.id.title_back);
		RelativeLayout.LayoutParams sp1=(android.widget.RelativeLayout.LayoutParams) txt_line_date.getLayoutParams();
		// The underline is as wide as one tab, a quarter of the screen. On a 1080-pixel screen
		// that is 270 pixels.
		sp1.width=TApplication.screenWidth/4;
		txt_line_date.setLayoutParams(sp1);
		homeserver=new HomeServer(this, handler);
		title_tv=(TextView) findViewById(R.id.title_tv);
		ad_view=(ImagecycleViews) findViewById(R.id.ad_view);	
		gv_list=(GridView) findViewById(R.id.gv_list);	
		productlists=new ArrayList<ProductList>();
		title_back.setVisibility(View.VISIBLE);
		title_tv.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		// Each grid item's tag is its position in productlists. Request code 5 is matched in
		// onActivityResult.
		mHomeGooodsAdapter = new HomeGooodsAdapter(this, productlists, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int tag=(Integer) v.getTag();
				Intent intent=new Intent(TwoClassifyActivity.this,ProductDetailActivity.class);
				intent.putExtra("uuid", productlists.get(tag).uuid);
				startActivityForResult(intent, 5);
			}
		});
		gv_list.setAdapter(mHomeGooodsAdapter);
	}

	@Override
	public void getData() {
		uuid=getIntent().getStringExtra("uuid");
		title_tv.setText(getIntent().getStringExtra("name"));
		type=getIntent().getStringExtra("type");
		// Type "1" selects the top-level endpoint. Any other value selects the secondary one.
		if(type.equals("1")){
			dataUrl="/Category/Categories/Top/Jump";
		}else{
			dataUrl="/Category/Categories/Secondary/Jump";
		}
		
		obtain_allcategory(randomKey, secretKey);
	}

	@Override
	public void setListener() {
		super.setListener();	
	}
	
	private void obtain_allcategory(final String randomKey,final String secretKey) {
		TApplication.showLoadDialog(this);
		// The previous worker is handed to ThreadHelper.interrupt before the field points at the
		// new one. A running product fetch can then tell that it is stale.
		ThreadHelper.interrupt(thread);
		thread=new Thread(new Runnable() {

			@Override
			public void run() {
				String response=homeserver.obtain_ChildrenCategories(uuid,dataUrl,randomKey, secretKey);
				// Gathered here and added on the UI thread, where the tabs and banners read them.
				final ArrayList<BannerBean> banners=new ArrayList<BannerBean>();
				final ArrayList<Category> categories=new ArrayList<Category>();

				try {

					JSONObject jsonobject=new JSONObject(response);
					System.out.println("=======jsonobject===>>>>"+jsonobject.toString());
					int errorCode=jsonobject.getInt("errorCode");
					// Only errorCode 2000 leads to parsing. Any other code shows the server's msg
					// text as a toast.
					if(errorCode==2000){	
						JSONObject jsonobj=jsonobject.getJSONObject("returnObject");
						// getString throws if the key is absent. The value is only read as an
						// object when it is non-empty and not JSON null.
						if(!TextUtils.isEmpty(jsonobj.getString("firstLevelCategory")) && !jsonobj.isNull("firstLevelCategory")){
                          title=jsonobj.getJSONObject("firstLevelCategory").optString("title");
						}
						JSONArray bannersjsonarray=jsonobj.getJSONArray("banners");
						System.out.println("==========bannersjsonarray===>>>"+bannersjsonarray.length());
						Gson gson=new Gson();
						for(int i=0;i<bannersjsonarray.length();i++){
							JSONObject josn=bannersjsonarray.getJSONObject(i);
							BannerBean bannerinfo=gson.fromJson(josn.toString(), BannerBean.class);
							banners.add(bannerinfo);
						}
						JSONArray hotjsonarray=jsonobj.getJSONArray("secondLevelCategories");

						for(int i=0;i<hotjsonarray.length();i++){
							Category categroy=new Category();
							JSONObject temp=hotjsonarray.getJSONObject(i);
							categroy.uuid=temp.getString("uuid");
							categroy.name=temp.getString("name");
							categroy.icon=temp.getString("icon");
							categroy.title=temp.optString("title");	
							categroy.order=temp.getString("order");
							categroy.current=temp.getBoolean("current");
							categories.add(categroy);
						}
						// For a top-level category the first child is forced current. At least
						// that tab then starts a product fetch when the tabs are built.
						if(type.equals("1")){
							if(categories.size()>0){
								categories.get(0).current=true;	
							}
						}
						handler.post(new Runnable() {
							public void run() {
								for (BannerBean banner : banners) {
									listBanner.add(banner);
									listImgpath.add(banner.path);
								}
								catList.addAll(categories);
							}
						});
						
						// handleMessage ignores the list sent here and reads catList. It relies on
						// the posted Runnable above having run first.
						MessageUtil.sendMessage(handler, CLASS_MSG_WHAT, categories);

					}	
					else {
						String result=jsonobject.getString("msg");		
						MessageUtil.sendMsg(handler, FAILURE_WHAT, result);

					}

				} catch (JSONException e) {
					e.printStackTrace();
					MessageUtil.sendMsg(handler, FAILURE_WHAT, "加载数据异常,请重新进入加载");
				}

			}
		});
		ThreadHelper.start(thread);
	}
	//=======================获取分类商品列表========================
		private void getCategoryProducts(final String cartid,final String randomKey,final String secretKey) {
			ThreadHelper.interrupt(thread);
			thread=new Thread(new Runnable() {

				@Override
				public void run() {
					String response=homeserver.getCategoryProducts(cartid,randomKey, secretKey);
					final ArrayList<ProductList> products=new ArrayList<ProductList>();
					final Thread self=Thread.currentThread();

					try {
						JSONObject jsonobject=new JSONObject(response);
						System.out.println("=======jsonobject===>>>>"+jsonobject.toString());
						int errorCode=jsonobject.getInt("errorCode");
						if(errorCode==2000){
							JSONArray jsonarray=jsonobject.getJSONArray("returnObject");
							for(int i=0;i<jsonarray.length();i++){
								ProductList productlist=new ProductList();
								JSONObject temp=jsonarray.getJSONObject(i);
								productlist.uuid=temp.getString("uuid");
								productlist.name=temp.getString("name");
								String imgs=temp.getString("imgsMain");
								if(!TextUtils.isEmpty(imgs)){
									// Only the first of a comma-separated image list is kept. For
									// example "a.jpg,b.jpg" gives "a.jpg".
									productlist.imgsMain=imgs.split(",")[0];
								}

								JSONArray josnarr=temp.getJSONArray("propertyValues");
								// The price comes from the first property value when there is one.
								// Otherwise the product's own price field is used.
								if(josnarr.length()>0){
									double price=josnarr.getJSONObject(0).getDouble("price");
								    productlist.price=price;
								}else{
									double price=temp.getDouble("price");
								    productlist.price=price;
								}
								
								products.add(productlist);
							}
							// The adapter holds productlists. It is cleared and refilled on the UI
							// thread, only for the latest request, and the grid is redrawn when
							// message 20 reaches the handler.
							handler.post(new Runnable() {
								public void run() {
									// The list is replaced only if no newer fetch has taken the
									// thread field. A slow response to an earlier tab click then
									// cannot overwrite the grid for a later one.
									if (thread == self) {
										productlists.clear();
										productlists.addAll(products);
									}
								}
							});
							// Message 20 only redraws the grid. The data change happens in the
							// Runnable posted just before it.
							MessageUtil.sendMessage(handler, 20, products);

						}else{
							MessageUtil.sendMsg(handler, FAILURE_WHAT, "");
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
			showToast(msg.obj.toString());

		}else if(msg.what==CLASS_MSG_WHAT){
			// One tab is inflated per category. Each tab flagged current starts a product fetch,
			// so with several flagged, each fetch supersedes the one before. Only the last one's
			// results reach the grid, and tagcurrent ends at that index.
			for (int i = 0; i < catList.size(); i++) {
				View view = LayoutInflater.from(this).inflate(	R.layout.view_radiobtn, null);
				TextView btn = (TextView) view.findViewById(R.id.txt_static);
				btn.setTag(i);
				if(catList.get(i).current){
					btn.setSelected(true);
					tagcurrent=i;
					getCategoryProducts(catList.get(i).uuid, randomKey, secretKey);
				}
				
				btn.setTag(i);
				btn.setOnClickListener(new mOnClickListener());
				RelativeLayout.LayoutParams sp=(android.widget.RelativeLayout.LayoutParams) btn.getLayoutParams();
				sp.width=TApplication.screenWidth/4;
				btn.setLayoutParams(sp);
				btn.setId(i);
				btn.setText(catList.get(i).name);
				ll_date.addView(view);
				listBtn.add(btn);
			}
			// The underline slides to the current tab. With tagcurrent 2 on a 1080-pixel screen
			// the offset is 270 × 2 = 540.
			endIndex = (TApplication.screenWidth / 4) * tagcurrent;
			AnimationsUtils.startAnimation( txt_line_date, 
					beginIndex, endIndex);
			beginIndex = endIndex;
			
			// The banner carousel is set up only when the response carried banner images.
			if(listImgpath.size()>0){		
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
			ViewTreeObserver vto2 = view_horscroll.getViewTreeObserver(); 
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			    @Override 
			    public void onGlobalLayout() { 
			    	// The listener is removed first so the scroll runs once, after the new tabs
			    	// have been laid out. Before that layout, the scroll range does not yet
			    	// include them.
			    	view_horscroll.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
			    	// The strip scrolls so the tab before the current one sits at the left edge.
			    	// For tab 0 the target is −270, which HorizontalScrollView clamps to its
			    	// start.
			    	view_horscroll.smoothScrollTo((TApplication.screenWidth/4)*(tagcurrent-1), 0); 
			    } 
			}); 

			// The server's first-level title is preferred. When it is empty or the text "null",
			// the name from the intent is used again.
			if(!TextUtils.isEmpty(title)&&!title.equals("null")){
				title_tv.setText(title);
			}else{
				title_tv.setText(getIntent().getStringExtra("name"));
			}
			
		}else if(msg.what==20){
			mHomeGooodsAdapter.notifyDataSetChanged();
		}
		// Runs for every message, so the dialog opened by obtain_allcategory closes on a failure,
		// a category result or a product result.
		TApplication.dismissLoadDialog(this);
	}

	

	/***点击分类按钮父控件选中滚动条的位置移动***/
	private class mOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int tag=(Integer) v.getTag();
			// The same quarter-width scroll as on first layout keeps the clicked tab second from
			// the left. The underline then animates from its old offset to tag × quarter width.
			view_horscroll.smoothScrollTo((TApplication.screenWidth/4) * (tag-1), 0);
			endIndex = (TApplication.screenWidth / 4)*tag;
			AnimationsUtils.startAnimation(txt_line_date, beginIndex, endIndex);
			beginIndex = endIndex;
			// Only the clicked tab stays selected. Every other tab is cleared.
			for(int i=0;i<listBtn.size();i++){
				if(i==tag){
					listBtn.get(i).setSelected(true);
				}else{
					listBtn.get(i).setSelected(false);
				}
			}
			
			// No load dialog is shown here. The previous product fetch is interrupted inside
			// getCategoryProducts.
			getCategoryProducts(catList.get(tag).uuid, randomKey, secretKey);
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the detail screen opened from the grid reports OK, this screen passes OK on to its
		// own caller and closes as well.
		if(requestCode==5&&resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

}
