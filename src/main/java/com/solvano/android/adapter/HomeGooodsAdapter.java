/*
 * Shows home-page products in item_home_goods rows with name, price scaled by 100 and main image
 * loaded by ImageLoadeUtil. The row body and the buy button share the single click listener passed
 * in. Each of them carries its row position as its tag, so that listener can read which product
 * was tapped and tell the two views apart by id.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.ProductList;
import com.solvano.android.project.R;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.ImageLoadeUtil;

import java.util.ArrayList;

// 首页商品item
public class HomeGooodsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ProductList> listdata; // 商品集合
	private View.OnClickListener mOnClickListener;
	/**
	 * One ImageLoadeUtil is created with the adapter and shared by all rows.
	 */
	private ImageLoadeUtil bitmapLoader;

	public HomeGooodsAdapter(Context context, ArrayList<ProductList> listdata,
			View.OnClickListener mOnClickListener) {
		this.context = context;
		this.listdata = listdata;
		this.mOnClickListener = mOnClickListener;
		bitmapLoader = new ImageLoadeUtil();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return listdata == null ? 0 : listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Hodler mHodler;
		if (convertView == null) {
			mHodler = new Hodler();
			// Inflating with a null parent means the row's root layout attributes from XML are not
			// applied by the inflater.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_goods, null);
			mHodler.btn_bug = (Button) convertView.findViewById(R.id.btn_bug);
			mHodler.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			mHodler.img_goods = (ImageView) convertView
					.findViewById(R.id.img_goods);
			mHodler.btn_bug = (Button) convertView.findViewById(R.id.btn_bug);
			mHodler.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			mHodler.txt_deatil = (TextView) convertView
					.findViewById(R.id.txt_deatil);

			convertView.setTag(mHodler);
		} else {
			mHodler = (Hodler) convertView.getTag();
		}

		mHodler.txt_deatil.setText(listdata.get(position).name);

		// The price is divided by 100 for display, so a price of 1999 shows as ¥ 19.99.
		mHodler.txt_price.setText("¥ "+CalculateUtils.getScaleValue(listdata.get(position).price, 100));

		bitmapLoader.loadAllUrl(listdata.get(position).imgsMain,
				mHodler.img_goods);
		// Tags are reset on every bind, so a recycled row reports its current position as a boxed
		// Integer. Setting the listener again each time is harmless because it is the same shared
		// instance.
		mHodler.rl_content.setTag(position);
		mHodler.btn_bug.setTag(position);
		mHodler.rl_content.setOnClickListener(mOnClickListener);
		mHodler.btn_bug.setOnClickListener(mOnClickListener);
		return convertView;
	}

	class Hodler {
		RelativeLayout rl_content;
		ImageView img_goods;
		TextView txt_price;
		TextView txt_deatil;
		Button btn_bug;
	}
	
}
