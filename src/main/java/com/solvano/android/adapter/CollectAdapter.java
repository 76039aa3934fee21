/*
 * Lists collected items in collect_item rows, each with name, shop_price scaled by 100, a
 * thumbnail loaded by AsycnBitmapLoader and a cancel button. Tapping cancel hands the view, the
 * Collect and its position to the ClickListener given to setOnClickListener, which must be set
 * before any tap.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.model.Collect;
import com.solvano.android.project.R;
import com.solvano.android.util.AsycnBitmapLoader;
import com.solvano.android.util.CalculateUtils;

import java.util.ArrayList;

public class CollectAdapter extends MyAdapter<Collect> {
	private ClickListener clickListener;
	public void setOnClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}
	private AsycnBitmapLoader bitmapLoader;
	
	public CollectAdapter(Context context, ArrayList<Collect> infos) {
		super(context, infos);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		convertView = getConvertView(convertView , R.layout.collect_item);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Collect collect = getItem(position);
		// A null item leaves the row as getConvertView returned it, so a recycled row keeps its
		// earlier content.
		if (collect != null) {
			holder.collect_tv.setText(collect.name);
			holder.collect_price.setText("￥: "+CalculateUtils.getScaleValue(collect.shop_price, 100));
			// A new loader is created for each bound row; the field holds only the latest one.
			bitmapLoader = new AsycnBitmapLoader();
			bitmapLoader.loadBitmap(holder.collect_iv, collect.thumb);
			holder.cancel_collect_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickListener.onclick(view, collect, position);
				}
			});

			convertView.setTag(holder);
		}
		return convertView;
	}
	
	class ViewHolder {
		private ImageView collect_iv;
		private TextView collect_tv, collect_price;
		private Button cancel_collect_btn;
	}
	/**
	 * 点击回调接口
	 */
	public interface ClickListener {
		void onclick(View view, Collect collect, int position);
	}
}
