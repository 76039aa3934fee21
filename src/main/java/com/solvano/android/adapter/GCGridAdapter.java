/*
 * Lists categories by title and marks the one at index, with name_tv selected and txt_bg shown,
 * while every other row is unselected and txt_bg is gone. index starts at 0. setIndex only stores
 * the value, so the caller must refresh the list for the new mark to appear.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvano.android.model.Category;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class GCGridAdapter extends MyAdapter<Category>{
	
	public GCGridAdapter(Context context, ArrayList<Category> infos) {
		super(context, infos);
	}
	
	
	// 选中的项
	private int index = 0;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView , R.layout.gc_grid_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final Category categorychild = getItem(position);
		holder.name_tv.setText(categorychild.title);
		convertView.setTag(holder);
		// Both branches run on every bind, so a recycled row never keeps a stale mark.
		if (index == position) {
			holder.name_tv.setSelected(true);
			holder.txt_bg.setVisibility(View.VISIBLE);
		} else {
			holder.name_tv.setSelected(false);
			holder.txt_bg.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		private TextView name_tv;
		private TextView txt_bg;
	}

	/**
	 * 获得选中的项
	 * @return
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 设置选中的项
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

}
