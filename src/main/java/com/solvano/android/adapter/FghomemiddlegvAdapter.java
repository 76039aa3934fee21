/*
 * Fills the brands grid. A Brands entry with a name gets its icon loaded by AsycnBitmapLoader,
 * while one with an empty name shows the more2 image instead. The txt_line view is hidden at every
 * position divisible by 4 and shown at all other positions.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.Brands;
import com.solvano.android.project.R;
import com.solvano.android.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class FghomemiddlegvAdapter extends MyAdapter<Brands> {

	private Context context;
	private AsycnBitmapLoader bitmapLoader;
	
	public FghomemiddlegvAdapter(Context context, ArrayList<Brands> infos) {
		super(context, infos);
		this.context = context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		convertView = getConvertView(convertView , R.layout.fg_home_middle_gv_item);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Brands brands  =  getItem(position);
		
		if (brands != null) {
			// The test is on name while the image comes from icon; TextUtils.isEmpty treats null
			// and "" alike, so both pick the more2 image.
			if (!TextUtils.isEmpty(brands.name)) {
				bitmapLoader = new AsycnBitmapLoader(context);
				bitmapLoader.loadBitmap(holder.fg_hm_mdl_gv_iv, brands.icon);
			} else {
				holder.fg_hm_mdl_gv_iv.setImageResource(R.drawable.more2);
			}
			convertView.setTag(holder);
			// Visibility is set both ways because recycled cells keep their previous state. For
			// example, position 5 shows txt_line and position 8 hides it.
			if (position % 4 == 0) {
				holder.txt_line.setVisibility(View.GONE);
			} else {
				holder.txt_line.setVisibility(View.VISIBLE);
			}

		}
		return convertView;
	}

	/**
	 * 内部控件类
	 */
	class ViewHolder {
		ImageView fg_hm_mdl_gv_iv;
		RelativeLayout rl_content;
		TextView txt_line;
	}
}
