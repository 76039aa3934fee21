/*
 * Lists first-level category names in procateone_item and highlights the row at selectedPos with a
 * white background and red text; every other row gets a light grey background and the
 * textcolorselect colour.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvano.android.model.Procateone;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class ProcateoneAdapter extends MyAdapter<Procateone> {
	private Context mcontext;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectedPos is called.
	 */
	int selectedPos;

	public ProcateoneAdapter(Context context, ArrayList<Procateone> infos) {
		super(context, infos);
		mcontext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.procateone_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Procateone procateone = getItem(position);
		holder.productone_tv.setText(procateone.name);
		convertView.setTag(holder);
		if (selectedPos == position) {

			convertView.setBackgroundColor(Color.WHITE);
			holder.productone_tv.setTextColor(android.graphics.Color.RED);
		} else {// 其他的背景色为
			convertView.setBackgroundColor(Color.parseColor("#F9F9F9"));
			holder.productone_tv.setTextColor(mcontext.getResources().getColor(R.color.textcolorselect));
		}
		return convertView;

	}

	/**
	 * Only stores the index; the caller has to call notifyDataSetChanged for the rows to repaint.
	 */
	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}

	class ViewHolder {
		private TextView productone_tv;
	}
}
