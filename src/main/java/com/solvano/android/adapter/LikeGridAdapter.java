/*
 * Fills each grid cell of like_item with a LikeModel's thumbnail, name and price, reusing cells
 * through the holder that MyAdapter.getConvertView creates and tags. The image is shown by the
 * Universal Image Loader singleton, from the base address joined with the item's thumb path.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.model.LikeModel;
import com.solvano.android.project.R;
import com.solvano.android.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class LikeGridAdapter extends MyAdapter<LikeModel> {
	private AsycnBitmapLoader bitmapLoader;
	/**
	 * Joined directly to each item's thumb with no slash in between, so the thumb value has to
	 * start with its own separator.
	 */
	private static final String url = "http://mall-api.example";

	public LikeGridAdapter(Context context, ArrayList<LikeModel> infos) {
		super(context, infos);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.like_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.like_img = (ImageView) convertView.findViewById(R.id.like_img);
		holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
		holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
		LikeModel likeModel = getItem(position);
		if (likeModel != null) {
			bitmapLoader = new AsycnBitmapLoader();
			ImageLoader.getInstance().displayImage(url + likeModel.thumb, holder.like_img);
			holder.goods_name.setText(likeModel.name);
			// The price follows a yuan sign as is, so a shop_price of 12.5 appears as ¥12.5.
			holder.goods_price.setText("¥" + likeModel.shop_price);
			convertView.setTag(holder);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView like_img;
		private TextView goods_name;
		private TextView goods_price;

	}

}
