/*
 * Shows categories in the same fg_home_gv_item cell as the home grid, with name text at 12sp in
 * the bgcolor resource and a square icon loaded by AsycnBitmapLoader. The icon is smaller than the
 * home grid's because it is sized from the screen width less 260 rather than 160.
 */
package com.solvano.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.Category;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class GCListAdapter extends MyAdapter<Category>{

	private Context mcontext;
	private AsycnBitmapLoader bitmapLoader;
	public GCListAdapter(Context context, ArrayList<Category> infos) {
		super(context, infos);
		mcontext = context;	
	}
	
	/**
	 * The annotation only silences a lint check; the color is resolved through
	 * getResources().getColor, not passed as a raw id.
	 */
	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = getConvertView(convertView , R.layout.fg_home_gv_item);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		Category headcategorie= getItem(position);
		
		if(headcategorie != null) {
			
			// A new loader is created for each bound cell; the field holds only the latest one.
			bitmapLoader = new AsycnBitmapLoader();

			holder.fg_hm_gv_tv.setText(headcategorie.name);
			holder.fg_hm_gv_tv.setTextSize(12f);
			holder.fg_hm_gv_tv.setTextColor(mcontext.getResources().getColor(R.color.bgcolor));
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.fg_hm_gv_iv.getLayoutParams(); // 取图片控件当前的布局参数 
			// Both sides are (screenWidth - 260) / 4 in integer pixels. For example, a width of
			// 1080 gives 820 / 4 = 205, against 230 in the home grid.
			linearParams.height = (TApplication.screenWidth - 260)/4;
			linearParams.width = (TApplication.screenWidth - 260)/4;
			bitmapLoader.loadBitmap(holder.fg_hm_gv_iv, headcategorie.icon);
			convertView.setTag(holder);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView fg_hm_gv_iv;
		TextView fg_hm_gv_tv;
	}

}
