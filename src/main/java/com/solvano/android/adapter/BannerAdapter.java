/*
 * Shows prebuilt banner views as pager pages: each page is the view at its position, added to the
 * container on demand and removed when the pager drops it, so that view object is also the page's
 * key.
 */
package com.solvano.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.solvano.android.model.Home_Banner;

import java.util.List;

/**
 * Pages of banner views, one per banner.
 */
public class BannerAdapter extends PagerAdapter {

	private final List<View> views;
	private final List<Home_Banner> banners;

	public BannerAdapter(List<View> views, List<Home_Banner> banners) {
		this.views = views;
		this.banners = banners;
	}

	@Override
	public int getCount() {
		// With 5 views and 3 banners this gives 3 pages, so every position stays inside both
		// lists.
		return Math.min(views.size(), banners.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
