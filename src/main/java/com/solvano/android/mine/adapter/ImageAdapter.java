/*
 * Shows up to four product thumbnails for one order, one per product in list order. getView
 * inflates item_order_img only for a new row and keeps its ImageView in a Hodler stored as the
 * view's tag. Each call passes that product's goods_img URL to a new ImageLoadeUtil.
 */
package com.solvano.android.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvano.android.model.CarProduct;
import com.solvano.android.project.R;
import com.solvano.android.util.ImageLoadeUtil;

import java.util.ArrayList;

/**
 * 用于显示订单时候的几个简单图片的显示的布局适配器
 * 
 * 
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CarProduct> listCar;

	public ImageAdapter(Context context, ArrayList<CarProduct> listCar) {
		super();
		this.listCar = listCar;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Caps the grid at four cells. With seven products only the first four images appear, and
		// an empty list gives zero cells.
		return listCar.size() <= 4 ? listCar.size() : 4;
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
		Hodler mHodler;

		if (convertView == null) {

			mHodler = new Hodler();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_img, null);
			mHodler.img_order = (ImageView) convertView
					.findViewById(R.id.img_order);

			convertView.setTag(mHodler);
		} else {
			mHodler = (Hodler) convertView.getTag();
		}
		// 加载图片。
		ImageLoadeUtil mImageLoadeUtil = new ImageLoadeUtil();
		mImageLoadeUtil.loadAllUrl(listCar.get(position).getGoods_img(),
				mHodler.img_order);

		return convertView;
	}

	/**
	 * Holds the inflated row's ImageView so a recycled row skips findViewById.
	 */
	class Hodler {
		ImageView img_order;
	}

}
