/*
 * Lists the products of one order, reusing the order row layout item_order_layout in its
 * single-product shape. getView shows rl_one, hides the grid layout, price, colour text and the
 * first button pair, then fills count, name and image from the CarProduct at that position.
 */
package com.solvano.android.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.CarProduct;
import com.solvano.android.project.R;
import com.solvano.android.util.ImageLoadeUtil;
import com.solvano.android.view.MenuGridView;

import java.util.ArrayList;

public class OrderDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CarProduct> listData;

	public OrderDetailAdapter(Context context, ArrayList<CarProduct> listData) {
		super();
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of throwing.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder;
		// A new row inflates the layout and stores its Holder as the tag; a recycled row takes the
		// cached views from that tag.
		if (null == convertView) {

			mHolder = new Holder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_layout, null);
			mHolder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			mHolder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			mHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			mHolder.txt_size = (TextView) convertView
					.findViewById(R.id.txt_size);
			mHolder.txt_color = (TextView) convertView
					.findViewById(R.id.txt_color);
			mHolder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);

			mHolder.btn_send = (Button) convertView.findViewById(R.id.btn_send);
			mHolder.btn_look = (Button) convertView.findViewById(R.id.btn_look);

			mHolder.btn_send_1 = (Button) convertView
					.findViewById(R.id.btn_send_1);
			mHolder.btn_look_1 = (Button) convertView
					.findViewById(R.id.btn_look_1);

			mHolder.txt_price2 = (TextView) convertView
					.findViewById(R.id.txt_price2);
			mHolder.rl_two = (RelativeLayout) convertView
					.findViewById(R.id.rl_two);
			mHolder.rl_one = (RelativeLayout) convertView
					.findViewById(R.id.rl_one);
			mHolder.gv_list = (MenuGridView) convertView
					.findViewById(R.id.gv_list);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();

		}

		// Visibility is set on every call, not only at inflation, so every row, reused or new, has
		// the same shape.
		mHolder.rl_one.setVisibility(View.VISIBLE);
		mHolder.rl_two.setVisibility(View.GONE);
		mHolder.txt_price.setVisibility(View.GONE);
		mHolder.txt_color.setVisibility(View.GONE);
		// Only btn_send and btn_look are hidden; the btn_send_1 and btn_look_1 pair keep whatever
		// visibility the layout gives them.
		mHolder.btn_send.setVisibility(View.GONE);
		mHolder.btn_look.setVisibility(View.GONE);
		CarProduct mCarProduct = listData.get(position);

		// A count of 3 shows as "x3".
		mHolder.txt_num.setText("x" + mCarProduct.getCount());
		// 加载图片。
		ImageLoadeUtil mImageLoadeUtil = new ImageLoadeUtil();

		// A load runs on every call, so a reused ImageView is given this product's URL rather than
		// keeping the previous one.
		mImageLoadeUtil.loadAllUrl(listData.get(position).getGoods_img(),
				mHolder.img_icon);

		mHolder.txt_name.setText(listData.get(position).getName());

		return convertView;
	}

	/**
	 * Mirrors OrderAdapter's Holder, because both adapters inflate the same layout.
	 */
	class Holder {
		ImageView img_icon;
		TextView txt_price;
		TextView txt_name;
		TextView txt_size;
		TextView txt_color;
		TextView txt_num;
		Button btn_send;
		Button btn_look;

		Button btn_send_1;
		Button btn_look_1;

		TextView txt_price2;
		RelativeLayout rl_two;
		RelativeLayout rl_one;
		MenuGridView gv_list;

	}

}
