/*
 * Lists payment method names in payment_item, colouring each row's background by whether that
 * method is marked as selected.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvano.android.model.Payment;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class PaymentAdapter extends MyAdapter<Payment> {
	/**
	 * Kept for resource lookups; it is the same context the base class stores.
	 */
	private Context context;

	public PaymentAdapter(Context context, ArrayList<Payment> infos) {
		super(context, infos);
		this.context = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.payment_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Payment payment = getItem(position);
		if (payment != null) {
			holder.payment_name_tv.setText(payment.name);
			// ischeck2 picks the colour on every bind, so a recycled row never keeps the previous
			// method's highlight: false gives noselected, true gives selected.
			if (payment.ischeck2 == false) {
				holder.payment_name_tv.setBackgroundColor(context.getResources().getColor(R.color.noselected));
			} else {
				holder.payment_name_tv.setBackgroundColor(context.getResources().getColor(R.color.selected));
			}
			convertView.setTag(holder);
		}
		return convertView;

	}

	class ViewHolder {
		TextView payment_name_tv;
	}
}
