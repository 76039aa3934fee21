/*
 * Lists cart products in okrder_product_item rows with name, specification, unit price times
 * count, and image. The image path from getGoods_img is appended to the base address and loaded
 * through a new AsycnBitmapLoader on each bind.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.model.CarProduct;
import com.solvano.android.project.R;
import com.solvano.android.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class ProductAdater extends MyAdapter<CarProduct> {
	private AsycnBitmapLoader bitmapLoader;
	private String money;
	private String count;
	private String url = "http://mall-api.example/";

	public ProductAdater(Context context, ArrayList<CarProduct> infos, String money, String count) {
		super(context, infos);
		this.money = money;
		this.count = count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.okrder_product_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		CarProduct carproduct = getItem(position);

		if (carproduct != null) {
			holder.order_pro_title.setText(carproduct.name);
			holder.order_pro_guige.setText(carproduct.getSpecification());
			// Shows unit price and quantity as price*count, so a shop price of 25 and a count of 3
			// give 25*3; no total is computed here.
			holder.order_pro_price.setText(carproduct.getShop_price() + "*" + carproduct.getCount());
			bitmapLoader = new AsycnBitmapLoader();
			bitmapLoader.loadBitmap(holder.order_pro_iv, url + carproduct.getGoods_img());
			convertView.setTag(holder);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView order_pro_iv;
		TextView order_pro_title;
		TextView order_pro_price;
		TextView order_pro_guige;
	}
}
