/*
 * Shows second-level category products in procatetwo_item: icon, name, sales count and lowest shop
 * price. The icon is loaded through AsycnBitmapLoader from the base address plus the item's thumb
 * path, with a fresh loader made for each bind.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.model.Procatetwo;
import com.solvano.android.project.R;
import com.solvano.android.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class ProcatetwoAdapter extends MyAdapter<Procatetwo> {
	private AsycnBitmapLoader bitmapLoader;
	/**
	 * Ends in a slash, which the thumb path follows directly.
	 */
	private static final String url = "http://mall-api.example/";

	public ProcatetwoAdapter(Context context, ArrayList<Procatetwo> infos) {
		super(context, infos);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.procatetwo_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final Procatetwo procatetwo = getItem(position);
		if (procatetwo != null) {
			bitmapLoader = new AsycnBitmapLoader();
			bitmapLoader.loadBitmap(holder.protwo_icon, url + procatetwo.thumb);
			holder.protwo_title.setText(procatetwo.name);
			// Sales and price are prefixed with labels, so a min_shop_price of 39 shows ￥39.
			holder.protwo_number.setText("销量:" + procatetwo.sales_number);
			holder.protwo_price.setText("￥" + procatetwo.min_shop_price);
			convertView.setTag(holder);
		}
		return convertView;

	}

	class ViewHolder {
		ImageView protwo_icon;
		TextView protwo_title;
		TextView protwo_price;
		TextView protwo_number;
	}
}
