/*
 * Stacks a ViewPager of pictures under a row of dots. setImageResources builds one dot and one
 * page per URL. The adapter makes pages lazily, showing a placeholder and leaving the picture to
 * the listener's displayImage. A self-reposting runnable on the main looper advances the pager
 * every three seconds while there are two or more pictures, and the page-change listener keeps the
 * dots in step.
 */
package com.solvano.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvano.android.project.R;

import java.util.ArrayList;

/**
 * The banner carousel: pages through pictures (moving on by itself every few seconds), shows a
 * dot per picture with the current one marked, and reports a tap on a picture.
 */
public class ImagecycleViews extends FrameLayout {

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(String info, int postion, View imageView);
	}

	private static final long CYCLE_MS = 3000;

	private final ViewPager pager;
	private final LinearLayout indicators;
	/**
	 * A main-looper handler, so the cycle runs on the UI thread that owns the pager.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ArrayList<String> urls = new ArrayList<String>();
	private ImageCycleViewListener listener;

	private final Runnable cycle = new Runnable() {
		public void run() {
			if (urls.size() > 1) {
				// Wraps from the last page to the first: with 3 pictures, page 2 goes to (2 + 1) %
				// 3 = 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
				// Reposts only while there are two or more pictures, so with one or none the cycle
				// stops here.
				handler.postDelayed(this, CYCLE_MS);
			}
		}
	};

	public ImagecycleViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicators = new LinearLayout(context);
		addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markIndicator(position);
			}
		});
	}

	public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener) {
		// The caller's list is kept as it is, and the adapter reads it on each call.
		this.urls = imageUrls;
		this.listener = listener;
		indicators.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(6, 6, 6, 6);
			indicators.addView(dot);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(R.drawable.placeholder);
				image.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						ImagecycleViews.this.listener.onImageClick(urls.get(position), position, image);
					}
				});
				container.addView(image);
				// The placeholder stays until the listener's displayImage fills the view.
				ImagecycleViews.this.listener.displayImage(urls.get(position), image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The pager starts on page 0 without firing onPageSelected, so the first dot is marked
		// here.
		markIndicator(0);
		// Removing the callback first keeps repeated calls from stacking several cycles.
		handler.removeCallbacks(cycle);
		handler.postDelayed(cycle, CYCLE_MS);
	}

	private void markIndicator(int position) {
		for (int i = 0; i < indicators.getChildCount(); i++) {
			((ImageView) indicators.getChildAt(i)).setImageResource(i == position ? R.drawable.indicator_focused : R.drawable.indicator);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the cycle so no callback touches the pager once the view is gone.
		handler.removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}
}
