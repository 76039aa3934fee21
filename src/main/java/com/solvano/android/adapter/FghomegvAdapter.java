/*
 * Fills the home grid with head categories. Each cell shows the category name and an icon loaded
 * by AsycnBitmapLoader into an image view sized as a square from the screen width.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.HeadCategorie;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;
import com.solvano.android.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class FghomegvAdapter extends MyAdapter<HeadCategorie>{

	private Context context;
	private AsycnBitmapLoader bitmapLoader;
	
	public FghomegvAdapter(Context context, ArrayList<HeadCategorie> infos) {
		super(context, infos);
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = getConvertView(convertView , R.layout.fg_home_gv_item);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		
		final HeadCategorie headcategorie  =  getItem(position);
		
		//动态设置图片的尺寸，保证是正方形
		if(headcategorie != null) {
			// Both sides are (screenWidth - 160) / 4 in integer pixels, so the icon is square. For
			// example, a width of 1080 gives 920 / 4 = 230 by 230. The params object is changed in
			// place.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.fg_hm_gv_iv.getLayoutParams(); // 取图片控件当前的布局参数 
			linearParams.height = (TApplication.screenWidth - 160)/4;
			linearParams.width = (TApplication.screenWidth - 160)/4;
			// A new loader is created for each bound cell; the field holds only the latest one.
			bitmapLoader = new AsycnBitmapLoader();
			
			holder.fg_hm_gv_tv.setText(headcategorie.name);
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
