/*
 * Shows consultation entries in zx_item: the user's name, question and time, and when present a
 * system reply with its time and photo. The holder's views are looked up again on every bind
 * before the item's fields are written.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.model.ZXmodel;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class ZXAdapter extends MyAdapter<ZXmodel> {

	public ZXAdapter(Context context, ArrayList<ZXmodel> infos) {
		super(context, infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.zx_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// These lookups overwrite whatever the holder held, so each field refers to a view inside
		// this row.
		holder.user_name_tv = (TextView) convertView.findViewById(R.id.user_name_tv);
		holder.question_tv = (TextView) convertView.findViewById(R.id.question_tv);
		holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
		holder.sysytem_photo_tv = (TextView) convertView.findViewById(R.id.sysytem_photo_tv);
		holder.reply_tv = (TextView) convertView.findViewById(R.id.reply_tv);
		holder.reply_time_tv = (TextView) convertView.findViewById(R.id.reply_time_tv);
		holder.sysytem_photo_img = (ImageView) convertView.findViewById(R.id.sysytem_photo_img);
		ZXmodel zXmodel = getItem(position);
		// A null item leaves the row showing whatever it held before.
		if (zXmodel != null) {
			holder.user_name_tv.setText(zXmodel.user_name);
			holder.question_tv.setText(zXmodel.question);
			holder.time_tv.setText(zXmodel.time);
			// Without a reply the reply part is emptied, so a recycled row keeps nothing of the
			// previous item's reply and photo.
			if (!TextUtils.isEmpty(zXmodel.reply)) {
				// TextUtils.isEmpty counts both null and an empty string as no reply.
				holder.sysytem_photo_img.setVisibility(View.VISIBLE);
				// The fixed label 系统 is shown beside the system photo for every reply.
				holder.sysytem_photo_tv.setText("系统");
				holder.reply_tv.setText(zXmodel.reply);
				holder.reply_time_tv.setText(zXmodel.reply_time);
			} else {
				holder.sysytem_photo_img.setVisibility(View.GONE);
				holder.sysytem_photo_tv.setText("");
				holder.reply_tv.setText("");
				holder.reply_time_tv.setText("");
			}

			convertView.setTag(holder);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView user_name_tv;
		private TextView question_tv;
		private TextView time_tv;
		private ImageView sysytem_photo_img;
		private TextView sysytem_photo_tv;
		private TextView reply_tv;
		private TextView reply_time_tv;
	}

}
