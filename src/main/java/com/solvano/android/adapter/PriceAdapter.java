/*
 * Shows each Price item's price text as a single line of location_item, reusing the row and holder
 * that MyAdapter.getConvertView builds.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvano.android.model.Price;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class PriceAdapter extends MyAdapter<Price> {

	public PriceAdapter(Context context, ArrayList<Price> infos) {
		super(context, infos);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.location_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Price price = getItem(position);
		// The item is not checked, so a null entry at this position raises a NullPointerException
		// here.
		holder.location_tv.setText(price.price);
		convertView.setTag(holder);
		return convertView;

	}

	class ViewHolder {
		private TextView location_tv;
	}

}
