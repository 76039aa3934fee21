/*
 * Binds one ordered product per row of okorder_item: count, price, spec, name and main image, the
 * image shown by the Universal Image Loader singleton from the item's own full URL. Unlike most
 * adapters here, the item is not checked for null.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.model.AlongModel;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class OkorderAdapter extends MyAdapter<AlongModel> {

	public OkorderAdapter(Context context, ArrayList<AlongModel> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.okorder_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		AlongModel alongmodel = getItem(position);
		holder.item_okorder_amount.setText("x" + alongmodel.goodCount);// 商品数量
		// price is parsed as a number and divided by 100, so "1999" shows ¥19.99; a non-numeric
		// string makes parseDouble throw NumberFormatException.
		holder.item_okorder_pirce.setText("¥" + (Double.parseDouble(alongmodel.price) / 100));// 商品价格
		holder.item_okorder_volume.setText(alongmodel.propertyValue1);// 商品规格
		holder.item_okorder_name.setText(alongmodel.producename);// 商品名称
		ImageLoader.getInstance().displayImage(alongmodel.imgsMain, holder.item_okorder_img);
		convertView.setTag(holder);
		return convertView;

	}

	class ViewHolder {
		private ImageView item_okorder_img;
		private TextView item_okorder_name;
		private TextView item_okorder_volume;
		private TextView item_okorder_pirce;
		private TextView item_okorder_amount;

	}

}
