/*
 * Shows one order per row of my_order_item, with its number, status text, quantity, amount and
 * thumbnail, plus three buttons. Each button's click is forwarded to a listener set by the caller,
 * passing the clicked view and that row's order, so the screen decides what viewing, paying or
 * cancelling does. Listeners are read at click time, so they need to be set before a row is
 * tapped.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.model.My_order;
import com.solvano.android.project.R;
import com.solvano.android.util.AsycnBitmapLoader;

import java.util.ArrayList;

public class MyorderAdapter extends MyAdapter<My_order> {
	private AsycnBitmapLoader bitmapLoader;
	private PayRderClickListener payrderclickListener;
	private NoRderClickListener norderclickListener;
	private AginPayclickListener aginpayclickListener;
	private SearchrderclickListener searchrderclickListener;
	private static final String url = "http://mall-api.example/";

	public void setAginPayclickListener(AginPayclickListener aginpayclickListener) {
		this.aginpayclickListener = aginpayclickListener;
	}

	public void setPayRderClickListener(PayRderClickListener payrderclickListener) {
		this.payrderclickListener = payrderclickListener;
	}

	public void setSearchrderclickListener(SearchrderclickListener searchrderclickListener) {
		this.searchrderclickListener = searchrderclickListener;
	}

	public void setNoRderClickListener(NoRderClickListener norderclickListener) {
		this.norderclickListener = norderclickListener;
	}

	public MyorderAdapter(Context context, ArrayList<My_order> infos) {
		super(context, infos);

	}

	public interface SearchrderclickListener {
		public void onclick(View v, My_order myorder);// 查看订单

	}

	public interface AginPayclickListener {
		public void onclick(View v, My_order myorder);

	}

	public interface PayRderClickListener {
		public void onclick(View v, My_order myorder);// 立即支付

	}

	public interface NoRderClickListener {
		public void onclick(View v, My_order myorder);// 取消订单

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.my_order_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final My_order my_order = getItem(position);
		if (my_order != null) {
			holder.order_number.setText("订单号:" + my_order.order_sn);
			// An order_sn of "0" leaves the status blank and any other value shows the unpaid
			// label; order_sn has to be non-null here, since equals is called on it.
			if (my_order.order_sn.equals("0")) {
				holder.order_status.setText("");
			} else {
				holder.order_status.setText("未付款");
			}
			// Shows shop_number and shop_numbers split by a slash, so 2 and 5 give 数量:2/5.
			holder.num_tv.setText("数量:" + my_order.shop_number + "/" + my_order.shop_numbers);
			holder.myord_pay.setText("支付:¥" + my_order.real_amount);
			bitmapLoader = new AsycnBitmapLoader();
			// The thumb path is appended to the base address, which already ends in a slash.
			bitmapLoader.loadBitmap(holder.myord_img, url + my_order.thumb);
			// Listeners are set again on every bind, so a recycled row's buttons act on the order
			// now shown, reached through the final local.
			holder.view_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchrderclickListener.onclick(v, my_order);
				}
			});
			holder.new_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					payrderclickListener.onclick(v, my_order);
				}
			});
			holder.no_order.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					norderclickListener.onclick(v, my_order);
				}
			});

			convertView.setTag(holder);
		}
		return convertView;
	}

	class ViewHolder {
		TextView order_number;
		TextView order_status;
		ImageView myord_img;
		TextView num_tv;
		TextView myord_pay;
		Button view_order;
		Button new_pay;
		Button no_order;

	}

}
