/*
 * Hosts the app's four-tab main screen: a bottom bar picks one of four fragments that share one
 * container, and the screen also checks for app updates, warns when connectivity is lost and
 * handles exit with the back key. OnTabSelected is the single path for switching tabs, and
 * onCreate, onResume, onClick, onKeyDown and onActivityResult all go through it. It hides every
 * known fragment, creates or reuses the chosen one under its tab tag, recolors the bar and then
 * starts an update check. Update results come back through mHandler, which drives the
 * UpdateManager made by the latest tab switch.
 */
package com.solvano.android.project;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvano.android.Fragment.BaseFragment;
import com.solvano.android.Fragment.ClassFragment;
import com.solvano.android.Fragment.HomeFragment;
import com.solvano.android.Fragment.MySelfFragment;
import com.solvano.android.Fragment.Shop_carFragment;
import com.solvano.android.model.Update;
import com.solvano.android.model.User;
import com.solvano.android.server.ProductServer;
import com.solvano.android.util.ConstansSeetting;
import com.solvano.android.util.DataUtil;
import com.solvano.android.util.MessageUtil;
import com.solvano.android.util.UpdateManager;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener, HomeFragment.IntentCall {

	private TextView toolbar_tv1, toolbar_tv2, toolbar_tv3, toolbar_tv4;
	private ImageView home_iv, class_iv, shop_car_iv, myself_iv;
	private TextView num_tv;
	private Intent intent;

	private FragmentManager fragmentmanager;
	private Fragment loginFragment, nologinFragment;

	private Context context;
	private FragmentTransaction fragmenttransaction;

	private ProductServer productserver;

	/**
	 * Indexed by tab order: 0 home, 1 class, 2 cart, 3 myself; a null slot means that tab's
	 * fragment has not been added yet, and OnTabSelected fills it on first use.
	 */
	private BaseFragment[] mFragments;
	/**
	 * The fragment shown by the most recent OnTabSelected call.
	 */
	private BaseFragment mFragment;
	private Button title_cate, title_tata;
	private User user;
	/**
	 * Name of the current tab; onClick and the back key set it, while initData and onResume
	 * overwrite it with the launch intent's "tab" extra, which can be null.
	 */
	private String tab = "tab_one";

	/**
	 * The message codes that mHandler switches on.
	 */
	public static final int UPDATE_MSG = 1;
	public static final int DOWN_UPDATE = 2;
	public static final int DOWN_OVER = 3;

	public Thread thread;

	public Update update;
	/**
	 * Replaced by a new instance on every tab switch, so mHandler always works on the most recent
	 * one.
	 */
	public UpdateManager updatemanager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		registerBroadcastReceiver();
		context = this;
		user = DataUtil.getUser(this);
		initView();
		initData();

		TApplication.screenWidth = DataUtil.getScreenWidth(this);
		TApplication.screenHeight = DataUtil.getScreenHight(this);
	}

	private void initView() {
		title_tata = (Button) findViewById(R.id.title_tata);
		title_cate = (Button) findViewById(R.id.title_cate);

		toolbar_tv1 = (TextView) findViewById(R.id.toolbar_tv1);
		toolbar_tv2 = (TextView) findViewById(R.id.toolbar_tv2);
		toolbar_tv3 = (TextView) findViewById(R.id.toolbar_tv3);
		toolbar_tv4 = (TextView) findViewById(R.id.toolbar_tv4);

		home_iv = (ImageView) findViewById(R.id.toolbar_home);
		class_iv = (ImageView) findViewById(R.id.toolbar_class);
		shop_car_iv = (ImageView) findViewById(R.id.toolbar_shop_car);
		myself_iv = (ImageView) findViewById(R.id.toolbar_myself);

		num_tv = (TextView) findViewById(R.id.num_tv);
	}

	private void initData() {
		fragmentmanager = getSupportFragmentManager();
		mFragments = new BaseFragment[4];
		// Fragments the system restored after a recreation are reused under their tab tags.
		String[] tags = { "tab_one", "tab_two", "tab_three", "tab_four" };
		for (int i = 0; i < tags.length; i++) {
			mFragments[i] = (BaseFragment) fragmentmanager.findFragmentByTag(tags[i]);
		}
		// A caller can open a given tab through the "tab" extra; a missing or empty extra falls
		// back to the home tab.
		tab = getIntent().getStringExtra("tab");
		if (!TextUtils.isEmpty(tab)) {
			OnTabSelected(tab);
		} else {
			OnTabSelected("tab_one");
		}
	}

	@Override
	public void OnTabSelected(String tabName) {
		fragmenttransaction = fragmentmanager.beginTransaction();
		// Hiding every existing fragment first leaves only the chosen one visible once show runs
		// below.
		for (Fragment fragment : mFragments) {
			if (fragment != null) {
				fragmenttransaction.hide(fragment);
			}
		}
		// Each branch either creates the tab's fragment and adds it under its tag, so
		// findFragmentByTag can find it again after recreation, or reuses the stored one; a name
		// that matches no branch changes no icon or color and shows mFragment from the previous
		// call again.
		if ("tab_one".equals(tabName)) {
			if (mFragments[0] == null) {
				mFragment = new HomeFragment();
				mFragments[0] = mFragment;
				fragmenttransaction.add(R.id.fragment_container, mFragment, "tab_one");
			} else {
				mFragment = mFragments[0];
			}
			home_iv.setSelected(true);
			class_iv.setSelected(false);
			shop_car_iv.setSelected(false);
			myself_iv.setSelected(false);
			toolbar_tv1.setTextColor(getResources().getColor(R.color.background_color));
			toolbar_tv2.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv3.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv4.setTextColor(getResources().getColor(R.color.toolbar_normal));
		} else if ("tab_two".equals(tabName)) {

			if (mFragments[1] == null) {
				mFragment = new ClassFragment();
				mFragments[1] = mFragment;
				fragmenttransaction.add(R.id.fragment_container, mFragment, "tab_two");
			} else {
				mFragment = mFragments[1];
			}
			home_iv.setSelected(false);
			class_iv.setSelected(true);
			shop_car_iv.setSelected(false);
			myself_iv.setSelected(false);
			toolbar_tv1.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv2.setTextColor(getResources().getColor(R.color.background_color));
			toolbar_tv3.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv4.setTextColor(getResources().getColor(R.color.toolbar_normal));
		} else if ("tab_three".equals(tabName)) {
			if (mFragments[2] == null) {
				mFragment = new Shop_carFragment();
				mFragments[2] = mFragment;
				fragmenttransaction.add(R.id.fragment_container, mFragment, "tab_three");
			} else {
				mFragment = mFragments[2];
			}
			home_iv.setSelected(false);
			class_iv.setSelected(false);
			shop_car_iv.setSelected(true);
			myself_iv.setSelected(false);
			toolbar_tv1.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv2.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv3.setTextColor(getResources().getColor(R.color.background_color));
			toolbar_tv4.setTextColor(getResources().getColor(R.color.toolbar_normal));
		} else if ("tab_four".equals(tabName)) {
			if (mFragments[3] == null) {
				mFragment = new MySelfFragment();
				mFragments[3] = mFragment;
				fragmenttransaction.add(R.id.fragment_container, mFragment, "tab_four");
			} else {
				mFragment = mFragments[3];
			}
			home_iv.setSelected(false);
			class_iv.setSelected(false);
			shop_car_iv.setSelected(false);
			myself_iv.setSelected(true);
			toolbar_tv1.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv2.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv3.setTextColor(getResources().getColor(R.color.toolbar_normal));
			toolbar_tv4.setTextColor(getResources().getColor(R.color.background_color));

		}
		fragmenttransaction.show(mFragment);
		// commitAllowingStateLoss lets the switch run even after the activity's state has been
		// saved, as can happen when it is called from onActivityResult, at the cost of the change
		// possibly not being restored.
		fragmenttransaction.commitAllowingStateLoss();

		// Every tab switch, including those from onResume and the back key, makes a new
		// UpdateManager bound to mHandler and starts a check; a launch with a "tab" extra
		// therefore checks twice, once from initData and once from onResume.
		updatemanager = new UpdateManager(this, mHandler);
		updatemanager.checkupdate(true, "");

	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            //mobile 3G Data Network
            NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //wifi
            NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo counts as disconnected, so the toast appears only when neither
            // mobile data nor Wi-Fi is connected.
            if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
            	Toast.makeText(context, "暂无网络连接", Toast.LENGTH_LONG).show();
            }
        }
    };
    
    public void registerBroadcastReceiver() {   
        IntentFilter filter = new IntentFilter();
        	filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mBroadcastReceiver, filter);
    }
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Update messages are handled only when mProDialog is null or showing; a showing
			// dialog is dismissed and cleared first, while one that exists but is hidden makes the
			// handler drop the message.
			if (mProDialog == null || mProDialog.isShowing()) {
				if (mProDialog != null) {
					mProDialog.dismiss();
					mProDialog = null;
				}
				if (msg.what == UPDATE_MSG) {
					// The Update payload supplies the download URL, the change text and the force
					// flag; a flag equal to 1 opens the forced dialog and any other value opens
					// the normal one.
					update = (Update) MessageUtil.getMsg(msg);
					updatemanager.apkUrl = update.updata_url;
					updatemanager.updatemsg = update.update_content;
					updatemanager.must = update.forceUpdateIncrement;								
					if(updatemanager.must == 1){												
						updatemanager.ShowForeDialog();
					}else{
						updatemanager.ShowDialog();
					}
				} else if (msg.what == DOWN_UPDATE) {
					// Refreshes the download dialog's bar and an "a/b" text built from the
					// downloaded and total sizes held by updatemanager.
					updatemanager.mProgress
							.setProgress(updatemanager.progress);// 动态显示更新内容
					updatemanager.mProgreetext.setText(updatemanager.tmpFileSize
							+ "/" + updatemanager.apkFileSize);
				} else if (msg.what == DOWN_OVER) {
					// When the download ends, the dialog closes and the saved APK path is passed
					// to DataUtil.installApk.
					updatemanager.downloadDialog.dismiss();
					DataUtil.installApk(MainActivity.this,
							updatemanager.apkFilePath);
				}
			}
		};
	};

	public ProgressDialog mProDialog;

	@Override
	public void onClick(View v) {
		// Each bottom-bar row id maps to a tab name, and storing it in tab lets the back key tell
		// which tab is open.
		switch (v.getId()) {
		case R.id.home_rl:
			tab = "tab_one";
			OnTabSelected(tab);
			break;
		case R.id.class_rl:
			tab = "tab_two";
			OnTabSelected(tab);
			break;
		case R.id.shop_car_rl:
			tab = "tab_three";
			OnTabSelected(tab);
			break;
		case R.id.myself_rl:
			tab = "tab_four";
			OnTabSelected(tab);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// From the cart tab, back returns to home; from any other tab, or when tab is null
			// after onResume, it goes to the double-press exit. The method returns false for every
			// key and never calls super.
			if (!TextUtils.isEmpty(tab) && tab.equals("tab_three")) {
				tab = "tab_one";
				OnTabSelected(tab);
			} else {
				exitBy2Click();
			}
		}
		return false;
	}

	/**
	 * Static, so the flag is shared by every instance and is reset from the Timer's background
	 * thread.
	 */
	private static Boolean isExit = false;

	private void exitBy2Click() {
		// The first press sets the flag and schedules a reset after 2000 ms. A second press 1.5 s
		// later finishes the activity and ends the process with System.exit(0), while one 2.5 s
		// later only starts the cycle again.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extra is read on every resume, so tab becomes null when the intent has none; when it
		// is present, that tab is selected again, on top of the selection initData already made on
		// first start.
		tab = getIntent().getStringExtra("tab");
		if (!TextUtils.isEmpty(tab)) {
			OnTabSelected(tab);
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result, whatever the requestCode, switches to the cart tab and broadcasts the
		// cart action to its receivers.
		if (resultCode == RESULT_OK) {
			OnTabSelected("tab_three");
			Intent intent = new Intent();  
		    intent.setAction(ConstansSeetting.INTENT_RECEIVER_SHOPCAR_REFLASH);  
		    sendBroadcast(intent);
		}
	}
}
