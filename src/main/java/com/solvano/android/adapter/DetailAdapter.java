/*
 * Shows product detail images, one per descripe_item row. Each ImageBean's path is loaded through
 * the Universal Image Loader, and the view's height is set from the image's height-to-width ratio
 * at full screen width.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.model.ImageBean;
import com.solvano.android.project.R;
import com.solvano.android.project.TApplication;

import java.util.ArrayList;

public class DetailAdapter extends MyAdapter<ImageBean> {
	public DetailAdapter(Context context, ArrayList<ImageBean> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.descripe_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The image view is looked up again on every bind and stored in the holder before use.
		holder.detail_img = (ImageView) convertView.findViewById(R.id.detail_img);
		ImageBean urls = getItem(position);
		
		if (urls != null) {
			ImageLoader.getInstance().displayImage(urls.getPath(), holder.detail_img);
			//重新计算图片尺寸
			setSize(holder.detail_img, urls.getHeight() / urls.getWidth());
			
			convertView.setTag(holder);
		}
		return convertView;
	}
	
	class ViewHolder {
		private ImageView detail_img;
	}

	//根据屏幕尺寸获取图片尺寸
	private void setSize(ImageView detailImg, double scale) {
		// Only the height changes: screen width times scale, truncated to int. For example, a
		// width of 1080 and a scale of 1.5 give 1620. Setting the params back makes the view lay
		// out again.
		ViewGroup.LayoutParams sp = detailImg.getLayoutParams();
		sp.height = (int) (TApplication.screenWidth * scale);
		detailImg.setLayoutParams(sp);
	}
}
