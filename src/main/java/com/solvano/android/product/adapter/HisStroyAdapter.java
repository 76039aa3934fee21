/*
 * Fills each cell of a search-history list with one SerarchBean. getView gets a row view for the
 * fg_home_bottom_gv_item layout through getConvertView and reads the ViewHolder kept in that
 * view's tag. It then writes the bean's name and a fixed gay_f5 background.
 */
package com.solvano.android.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.android.adapter.MyAdapter;
import com.solvano.android.model.SerarchBean;
import com.solvano.android.project.R;

import java.util.ArrayList;

//历史记录adapter
public class HisStroyAdapter extends MyAdapter<SerarchBean> {
	/**
	 * Kept from the constructor so getView can resolve the background color resource.
	 */
	private Context context;

	public HisStroyAdapter(Context context, ArrayList<SerarchBean> infos) {
		super(context, infos);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.fg_home_bottom_gv_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		SerarchBean serarchBean = getItem(position);
		// A null item leaves the reused view's previous text and background as they were.
		if (serarchBean != null) {
			holder.fg_hm_bottom_gv_tv.setText(serarchBean.name);
			holder.ll_content.setBackgroundColor(context.getResources().getColor(R.color.gay_f5));
			convertView.setTag(holder);
		}

		return convertView;
	}

	class ViewHolder {
		TextView fg_hm_bottom_gv_tv;
		LinearLayout ll_content;
	}
}
