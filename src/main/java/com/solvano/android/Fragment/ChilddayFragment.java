/*
 * Shows a pager with one dot indicator per item of list and advances it automatically. The number
 * of pages and dots is fixed in initData from list's size at that moment, and initView builds that
 * many of each. While the fragment is started, a single-thread scheduler ticks every five seconds,
 * moves currentItem on and signals mhandler, which sets the page on the handler's thread.
 * onPageSelected then moves the highlighted dot and keeps currentItem in step with manual swipes.
 */
package com.solvano.android.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvano.android.adapter.BannerAdapter;
import com.solvano.android.model.Home_Banner;
import com.solvano.android.project.R;
import com.solvano.android.util.MD5;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 孩子节
 */
public class ChilddayFragment extends BaseFragment {
	public ViewPager viewpager;
	private int oldPosition = 0;
	private ImageView[] indicator_imgs;
	private BannerAdapter adapter;
	private ImageView image;
	private LayoutInflater inflater;
	private View item;
	/**
	 * Feeds both the adapter's data and the page and dot count; items added after initData add no
	 * pages or dots.
	 */
	List<Home_Banner> list = new ArrayList<Home_Banner>();
	private int currentItem;
	private View mainView;
	private String randomKey = MD5.random();
	private String secretKey = MD5.md5(randomKey);
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.home_fragment_scollview, container,
				false);
		return mainView;
	}

	@Override
	public void initData() {
		Home_Banner homebanner = new Home_Banner();
		// Only sized here; initIndicator creates the ImageViews during initView. An empty list
		// gives length zero, so no pages or dots are made.
		indicator_imgs = new ImageView[list.size()];
	}

	@Override
	public void initView() {
		super.initView();
		viewpager = (ViewPager) mainView.findViewById(R.id.viewpager);
		inflater = LayoutInflater.from(getActivity());
		List<View> listvw = new ArrayList<View>();
		// One test_item view per dot, so the page count equals the dot count.
		for (int i = 0; i < indicator_imgs.length; i++) {
			item = inflater.inflate(R.layout.test_item, null);
			listvw.add(item);
		}
		adapter = new BannerAdapter(listvw, list);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new MyListener());
		// Fills indicator_imgs, which onPageSelected indexes; until this runs every slot is null.
		initIndicator();

	}

	/** 初始化小点标识 */
	private void initIndicator() {
		View v = (LinearLayout) mainView.findViewById(R.id.indicator);
		LinearLayout.LayoutParams params_linear;
		for (int i = 0; i < indicator_imgs.length; i++) {
			ImageView imgView = new ImageView(getActivity());

			// Each dot is 20 by 20 px with 10 px margins on all sides, so neighbouring dots sit 20
			// px apart.
			params_linear = new LinearLayout.LayoutParams(20, 20);
			// 设置间隔
			params_linear.setMargins(10, 10, 10, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs[i] = imgView;
			// The first dot starts highlighted to match the pager opening at page 0.
			if (i == 0) {
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator_focused);
			} else {
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
			}
			((ViewGroup) v).addView(indicator_imgs[i]);
		}
	}

	/** 每隔5s钟切换一次图片 */
	@Override
	public void onStart() {
		super.onStart();
		// A new executor is created on every onStart; onStop shuts it down.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First tick after 5 s, then 5 s after each run finishes, as the delay is fixed rather
		// than the rate.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		// Shut down before super.onStop so no tick fires while stopped; onStart makes a fresh
		// scheduler.
		scheduledExecutorService.shutdownNow();
		super.onStop();
	}

	/** 异步任务 */
	private class ViewPagerTask implements Runnable {
		public void run() {
			// The index wraps around, so with 3 items it goes 0, 1, 2, 0. An empty list has no
			// page to move to.
			if (list.isEmpty()) {
				return;
			}
			currentItem = (currentItem + 1) % list.size();
			// Runs on the scheduler thread, so it only signals; the pager itself is changed on
			// mhandler's thread.
			mhandler.sendEmptyMessage(0);
		}
	}

	/** 接受任务结果并更新UI */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(currentItem);
		}
	};

	/** ViewPager页面滚动监听 */
	private class MyListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int position) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Resets every dot, then highlights position; moving to page 2 of 3 leaves dots 0 and
			// 1 plain.
			for (int i = 0; i < indicator_imgs.length; i++) { // 判断点的位置
				indicator_imgs[i].setBackgroundResource(R.drawable.indicator);
			}
			indicator_imgs[position].setBackgroundResource(R.drawable.indicator_focused);
			oldPosition = position; // 设置新位置
			// After a manual swipe to page 1, the next tick therefore goes to page 2 instead of
			// resuming the timer's old index.
			currentItem = position;
		}
	}

}
