/*
 * Builds a category screen: a left list of top-level categories headed by a locally added
 * recommend row, a scroll area with hot and recommended category grids plus an image banner, and a
 * grid with the children of the picked row. getData starts two network fetches on worker threads;
 * each parses the JSON reply, posts the parsed items to the UI thread with handler.post, then
 * sends a message code so handleMessage refreshes the matching adapter. Row 0 shows the scroll
 * area; any other row hides it and fetches that category's children into otherList. Tapping a grid
 * item or the search controls opens another activity with request code 10.
 */
package com.solvano.android.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.adapter.GCGridAdapter;
import com.solvano.android.adapter.GCListAdapter;
import com.solvano.android.model.BannerBean;
import com.solvano.android.model.Category;
import com.solvano.android.product.SearchActivity;
import com.solvano.android.product.TwoClassifyActivity;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.server.HomeServer;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MD5;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.ThreadHelper;
import com.solvano.android.view.ImagecycleViews;
import com.solvano.android.view.MenuGridView;
import com.solvano.android.view.TestMyscrollview;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment--分类界面
 */
public class ClassFragment extends BaseFragment {

	private GCListAdapter hotAdapter;
	private MenuGridView fg_class_hot;
	/**
	 * Codes read in handleMessage; the child-category reply uses the bare value 10 instead of a
	 * named constant.
	 */
	private static final int	FAILURE_WHAT	= 0;
	private static final int	CLASS_MSG_WHAT	= 1;
	private static final int CLASS_COMMEND_WHAT=5;
	/**推荐商品*/
	private ArrayList<Category> commendList;
	/**热销商品*/
	private ArrayList<Category> hotList;
	private GCListAdapter commendAdapter;
	private String	randomKey		= MD5.random();
	private String	secretKey		= MD5.md5(randomKey);
	private HomeServer homeserver;
	private ListView course_lv;
	private ImagecycleViews ad_view;
	private GridView gv_list;
	private GCListAdapter otherAdapter;
	private MenuGridView fg_class_normal;
	private GCGridAdapter gcGridAdapter;
	ArrayList<Category> classcates;
	/**
	 * Banner image paths handed to ad_view, filled on the UI thread in step with listBanner.
	 */
	private ArrayList<String> listImgpath=new ArrayList<String>();
	private ArrayList<BannerBean> listBanner=new ArrayList<BannerBean>();
	/**
	 * Children of the selected left-column row; emptied on each tap of a row other than 0.
	 */
	private ArrayList<Category> otherList=new ArrayList<Category>();
	private TestMyscrollview sroll;
	private EditText edit_search;
	private ImageView img_search;
	private View mainView;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * Only inflates and finds views; adapters and listeners are set later by the base class hooks
	 * in onActivityCreated, which need these fields non-null.
	 */
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.home_class, container, false);
		fg_class_normal = (MenuGridView) mainView.findViewById(R.id.fg_class_normal);
		fg_class_hot = (MenuGridView) mainView.findViewById(R.id.fg_class_hot);
		course_lv = (ListView) mainView.findViewById(R.id.course_lv);
		ad_view = (ImagecycleViews) mainView.findViewById(R.id.ad_view);
		sroll = (TestMyscrollview) mainView.findViewById(R.id.sroll);
		gv_list = (GridView) mainView.findViewById(R.id.gv_list);
		edit_search = (EditText) mainView.findViewById(R.id.edit_search);
		img_search = (ImageView) mainView.findViewById(R.id.img_search);
		return mainView;
	}



	public void initData() {
		super.initData();
		// The server helper gets the same handler that the fetch threads post to and send messages
		// through.
		homeserver=new HomeServer(getActivity(), handler);
	}

	
	/* 初始化布局
	 * @see com.solvano.android.Fragment.BaseFragment#initView()
	 */
	public void initView() {
		super.initView();
		// The adapters wrap these exact list instances, and the fetch code and handleMessage
		// mutate them in place, so replacing a list later would leave its adapter showing the old
		// one.
		commendList=new ArrayList<Category>();
		hotList=new ArrayList<Category>();
		classcates=new ArrayList<Category>();
		gcGridAdapter = new GCGridAdapter(getActivity(), classcates);
		course_lv.setAdapter(gcGridAdapter);
		hotAdapter=new GCListAdapter(getActivity(), hotList);
		commendAdapter=new GCListAdapter(getActivity(), commendList);
		fg_class_hot.setAdapter(hotAdapter);
		fg_class_normal.setAdapter(commendAdapter);
		otherAdapter=new GCListAdapter(getActivity(), otherList);
		gv_list.setAdapter(otherAdapter);
	}



	
	@Override
	public void getData() {
		// obtain_allcategory runs first and adds the placeholder, so server categories start at
		// index 1: with categories A, B and C the column reads placeholder, A, B, C, and tapping
		// row 2 fetches B's children.
		obtain_allcategory(randomKey, secretKey);
		recommend_allcategory(randomKey, secretKey);
	}
	@Override
	public void setListener() {
		super.setListener();
		course_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("========positionposition===>>>>"+position);
				// Row 0 is the placeholder; it only switches to the scroll area and fetches
				// nothing.
				if(position==0){
					sroll.setVisibility(View.VISIBLE);
					gv_list.setVisibility(View.GONE);
				}else{
					sroll.setVisibility(View.GONE);
					gv_list.setVisibility(View.VISIBLE);
					// The old children are cleared before the new request; a late reply from an
					// earlier tap is dropped.
					otherList.clear();
					System.out.println("==============>>>"+classcates.get(position).name);
					obtain_allcategory(classcates.get(position).uuid, randomKey, secretKey);
				}
				// Passes the tapped row to the column's adapter, then redraws the column.
				gcGridAdapter.setIndex(position);  
				gcGridAdapter.notifyDataSetChanged(); 
			}
		});
		
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    Intent intent=new Intent(getActivity(), TwoClassifyActivity.class);
			    // Position indexes otherList, the list otherAdapter wraps, so the tapped cell and
			    // the extras match.
			    intent.putExtra("uuid", otherList.get(position).uuid);
			    intent.putExtra("name", otherList.get(position).name);
			    // All three grids send the same extras and request code 10; only the source list
			    // differs.
			    intent.putExtra("type", "2");
		        startActivityForResult(intent, 10);
			}
		});
		
		fg_class_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    Intent intent=new Intent(getActivity(), TwoClassifyActivity.class);
			    intent.putExtra("uuid", hotList.get(position).uuid);
			    intent.putExtra("name", hotList.get(position).name);
			    intent.putExtra("type", "2");
		        startActivityForResult(intent, 10);
			}
		});
		
		fg_class_normal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			    Intent intent=new Intent(getActivity(), TwoClassifyActivity.class);
			    intent.putExtra("uuid", commendList.get(position).uuid);
			    intent.putExtra("name", commendList.get(position).name);
			    intent.putExtra("type", "2");
		        startActivityForResult(intent, 10);
			}
		});
		/**
		 * 跳转到搜索页面
		 */
		edit_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SearchActivity.class);
				// Started from the host activity, so the result reaches the activity's
				// onActivityResult, whereas the grid taps use the fragment's own
				// startActivityForResult.
				getActivity().startActivityForResult(intent, 10); 
			}
		});
		
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SearchActivity.class);
				getActivity().startActivityForResult(intent, 10); 
			}
		});
	}



	/** 获取推荐产品分类 **/
	private void recommend_allcategory(final String randomKey, final String secretKey)
	{
		// handleMessage dismisses this dialog on any message, failures included.
		TApplication.showLoadDialog(activity);
		// Replaces the shared thread field, so onDestroy interrupts this fetch unless a later row
		// tap has replaced it.
		thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				String response = homeserver.recommend_allcategory(randomKey, secretKey);
				// The sections are gathered here, off the UI thread, and added to the lists that
				// the adapters read on the UI thread, just before the handler message.
				final ArrayList<Category> commends = new ArrayList<Category>(), hots = new ArrayList<Category>();
				final ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
				try
				{
					JSONObject jsonobject = new JSONObject(response);
					System.out.println("=======jsonobject===>>>>"+jsonobject.toString());
					// Only errorCode 2000 takes the parsing branch; any other code sends the
					// reply's msg text as a failure toast.
					int flag = jsonobject.getInt("errorCode");
					if (flag == 2000)
					{
						JSONObject jsonObj = jsonobject.getJSONObject("returnObject");
						// 推荐商品
						JSONArray jsonarray = jsonObj.getJSONArray("normalCategories");
						// getJSONArray and getString throw JSONException on a missing key, which
						// reaches the catch; items parsed so far are dropped, as nothing was
						// posted yet.
						for (int i = 0; i < jsonarray.length(); i++) {
							Category categroy = new Category();
							JSONObject temp = jsonarray.getJSONObject(i);
							categroy.uuid = temp.getString("uuid");
							categroy.name = temp.getString("name");
							categroy.icon = temp.getString("icon");
							categroy.order = temp.getString("order");
							commends.add(categroy);
						}
						
						// 热销商品
						JSONArray hotjsonarray = jsonObj.getJSONArray("hotCategories");
						for (int i = 0; i < hotjsonarray.length(); i++) {
							Category categroy = new Category();
							JSONObject temp = hotjsonarray.getJSONObject(i);
							categroy.uuid = temp.getString("uuid");
							categroy.name = temp.getString("name");
							categroy.icon = temp.getString("icon");
							categroy.order = temp.getString("order");
							hots.add(categroy);
						}
						
						JSONArray bannersArra = jsonObj.getJSONArray("banners");
						Gson gson=new Gson();
						for (int i = 0; i < bannersArra.length(); i++) {
							JSONObject josn = bannersArra.getJSONObject(i);
							// Gson maps each banner object whole, matching BannerBean fields to
							// JSON keys by name.
							BannerBean fromJson = gson.fromJson(josn.toString(), BannerBean.class);
							banners.add(fromJson);
						}
						// Queued on the same handler before the message below, so the lists are
						// filled by the time handleMessage refreshes the grids and the banner.
						handler.post(new Runnable() {
							public void run() {
								commendList.addAll(commends);
								hotList.addAll(hots);
								for (BannerBean banner : banners) {
									listBanner.add(banner);
									listImgpath.add(banner.path);
								}
							}
						});
						// The payload is classcates, but handleMessage for this code reads the
						// commend, hot and banner fields, not msg.obj.
						MessageUtil.sendMessage(handler, CLASS_COMMEND_WHAT, classcates);
					}
					else
					{
						String result = jsonobject.getString("msg");
						MessageUtil.sendMsg(handler, FAILURE_WHAT, result);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// A parse failure still sends FAILURE_WHAT, so the toast shows and the loading
					// dialog closes.
					MessageUtil.sendMsg(handler, FAILURE_WHAT, "加载数据异常,请重新进入加载");
				}
			}
		});
		ThreadHelper.start(thread);
	}


	/** 获取所有产品分类 **/
	private void obtain_allcategory(final String randomKey, final String secretKey)
	{
		// Added synchronously on the calling thread before the fetch starts, so the placeholder
		// sits ahead of every server category; each call adds one more.
		Category categroy = new Category();
		categroy.title="为你推荐";
		classcates.add(categroy);
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				String response = homeserver.obtain_Categories(randomKey, secretKey);
				final ArrayList<Category> categories = new ArrayList<Category>();
				try
				{
					JSONObject jsonobject = new JSONObject(response);
					System.out.println("=======jsonobject===>>>>"+jsonobject.toString());
					int flag = jsonobject.getInt("errorCode");
					if (flag == 2000)
					{
						JSONArray jsonarray = jsonobject.getJSONArray("returnObject");
						// An empty array sends CLASS_MSG_WHAT with no payload, so handleMessage
						// runs with only the placeholder in classcates.
						if (jsonarray.length() == 0)
						{
							MessageUtil.sendMsg(handler, CLASS_MSG_WHAT, null);
							return;
						}
						int length = jsonarray.length();
						for (int i = 0; i < length; i++) {
							Category categroy = new Category();
							JSONObject temp = jsonarray.getJSONObject(i);
							categroy.uuid = temp.getString("uuid");
							categroy.name = temp.getString("name");
							categroy.icon = temp.getString("icon");
							categroy.order = temp.getString("order");
							// Only this parser reads title, the one field the placeholder row
							// sets.
							categroy.title = temp.getString("title");
							categories.add(categroy);
						}
						// Added on the UI thread, where the column's adapter reads the list.
						handler.post(new Runnable() {
							public void run() {
								classcates.addAll(categories);
							}
						});
						MessageUtil.sendMessage(handler, CLASS_MSG_WHAT, categories);
					}
					else
					{
						String result = jsonobject.getString("msg");
						MessageUtil.sendMsg(handler, FAILURE_WHAT, result);
					}
				}
				catch (JSONException e)
				{
					// No message is sent on a parse failure here, so the loading dialog stays up
					// until some other reply arrives.
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}

	/** 获取指定分类的子分类 **/
	private void obtain_allcategory(final String uuid,final String randomKey, final String secretKey)
	{
		ThreadHelper.interrupt(thread);
		thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// The endpoint path is passed in literally, and the child categories are added
				// to otherList.
				String response = homeserver.obtain_ChildrenCategories(uuid, "/Product/Categories/Children/Front", randomKey, secretKey);
				final ArrayList<Category> children = new ArrayList<Category>();
				// Compared with the thread field inside the posted runnable below.
				final Thread self = Thread.currentThread();
				try
				{
					JSONObject jsonobject = new JSONObject(response);
					System.out.println("=======jsonobject===>>>>"+jsonobject.toString());
					int flag = jsonobject.getInt("errorCode");
					if (flag == 2000)
					{
						JSONArray hotjsonarray = jsonobject.getJSONArray("returnObject");
						for (int i = 0; i < hotjsonarray.length(); i++) {
							Category categroy = new Category();
							JSONObject temp = hotjsonarray.getJSONObject(i);
							categroy.uuid = temp.getString("uuid");
							categroy.name = temp.getString("name");
							categroy.icon = temp.getString("icon");
							categroy.order = temp.getString("order");
							children.add(categroy);
						}
						// Added on the UI thread, and only while this is still the latest tap's
						// request; a later tap has cleared the list and replaced thread.
						handler.post(new Runnable() {
							public void run() {
								if (thread == self) {
									otherList.addAll(children);
								}
							}
						});
						// Sent even for a stale reply, so the child grid is still refreshed and
						// the loading dialog closed.
						MessageUtil.sendMessage(handler, 10, children);
					}
					else
					{
						String result = jsonobject.getString("msg");
						MessageUtil.sendMsg(handler, FAILURE_WHAT, result);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
		ThreadHelper.start(thread);
	}
	
	
	/* Handler更新UI
	 * @see com.solvano.android.Fragment.BaseFragment#handleMessage(android.os.Message)
	 */
	protected void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		if(msg.what == FAILURE_WHAT){
			// msg.obj carries the server's msg text or the fixed load-error text, shown through
			// the custom toast layout.
			showToast(msg.obj.toString());
		}else if(msg.what == CLASS_MSG_WHAT){
			// Both guards look at classcates, not msg.obj; the runnable that added the new
			// categories was queued before this message, so it has already run.
			if(classcates.size()==0)
				return;
			if(DataUtil.IsNullOrEmpty(classcates))
				return;
			gcGridAdapter.notifyDataSetChanged();
		}else if (msg.what == CLASS_COMMEND_WHAT){
			hotAdapter.notifyDataSetChanged();
			commendAdapter.notifyDataSetChanged();
			// Called on each CLASS_COMMEND_WHAT reply with the whole listImgpath; images load
			// through the shared ImageLoader and clicks do nothing.
			ad_view.setImageResources(listImgpath,new ImagecycleViews.ImageCycleViewListener() {
				
				@Override
				public void onImageClick(String info, int postion, View imageView) {
					
				}

				
				@Override
				public void displayImage(String imageURL, ImageView imageView) {
					ImageLoader.getInstance().displayImage(imageURL, imageView);
				}
			});	
		}else if (msg.what == 10){
			// Refreshes the child grid; otherList is unchanged if the reply was stale.
			otherAdapter.notifyDataSetChanged();
		}
		// Runs for every message, base-class codes included, so the first reply from either fetch
		// closes the loading dialog.
		TApplication.dismissLoadDialog(activity);
	}
}
