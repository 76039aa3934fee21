/*
 * Shows each privace item's area_name as a single line of privace_item, reusing the row and holder
 * that MyAdapter.getConvertView builds.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvano.android.model.privace;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class PricaveAdapter extends MyAdapter<privace> {

	public PricaveAdapter(Context context, ArrayList<privace> infos) {
		super(context, infos);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.privace_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		privace privace = getItem(position);
		// The item is not checked, so a null entry at this position raises a NullPointerException
		// here.
		holder.privace_tv.setText(privace.area_name);
		convertView.setTag(holder);
		return convertView;

	}

	class ViewHolder {
		private TextView privace_tv;
	}

}
