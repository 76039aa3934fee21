/*
 * Fills a grid with fg_home_bottom_gv_item cells that show only each MiddleCategorie's name; taps
 * and images are not handled here.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvano.android.model.MiddleCategorie;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class FghomebottomgvAdapter extends MyAdapter<MiddleCategorie>{

	public FghomebottomgvAdapter(Context context, ArrayList<MiddleCategorie> infos) {
		super(context, infos);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = getConvertView(convertView , R.layout.fg_home_bottom_gv_item);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final MiddleCategorie middle  =  getItem(position);
		
		// A null entry leaves a recycled cell showing its previous name.
		if (middle != null) {
			holder.fg_hm_bottom_gv_tv.setText(middle.name);
			convertView.setTag(holder);
		}
		return convertView;
	}

	class ViewHolder {
		TextView fg_hm_bottom_gv_tv;
	}

}
