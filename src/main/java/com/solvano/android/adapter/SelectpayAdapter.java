/*
 * Lists payment choices in select_pay_item, each with a title, subtitle, checked or unchecked mark
 * and a method icon. The code field picks the layout: "1" and "2" show the subtitle with their own
 * icons, while "3" hides it, shows an available balance and may show a top-up button that opens
 * ChargeActivity for a result.
 */
package com.solvano.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.android.mine.ChargeActivity;
import com.solvano.android.model.SelctPay;
import com.solvano.android.project.R;
import com.solvano.android.util.CalculateUtils;

import java.util.ArrayList;

public class SelectpayAdapter extends MyAdapter<SelctPay> {
	private Context context;

	public SelectpayAdapter(Context context, ArrayList<SelctPay> infos) {
		super(context, infos);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getConvertView(convertView, R.layout.select_pay_item);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		SelctPay selctpay = getItem(position);
		if (selctpay != null) {
			holder.selectpay_title.setText(selctpay.getTitlename());
			holder.selectpay_itemtitle.setText(selctpay.getItemname());
			// isStateselect sets the mark on every bind, so a recycled row never keeps the
			// previous choice's state.
			if (selctpay.isStateselect() == true) {
				holder.select_iv.setImageResource(R.drawable.level_select);
			} else {
				holder.select_iv.setImageResource(R.drawable.levelpay_normal);
			}
			if ("1".equals(selctpay.getCode())) {
				holder.selectpay_itemtitle.setVisibility(View.VISIBLE);
				holder.btn_bug.setVisibility(View.GONE);
				holder.select_icon.setImageResource(R.drawable.alipay);

			} else if ("2".equals(selctpay.getCode())) {
				holder.select_icon.setImageResource(R.drawable.weixinpay);
				holder.btn_bug.setVisibility(View.GONE);
				holder.selectpay_itemtitle.setVisibility(View.VISIBLE);

			} else if ("3".equals(selctpay.getCode())) {
				holder.selectpay_itemtitle.setVisibility(View.GONE);

				// For code "3", isAdd alone decides whether the top-up button appears.
				if (selctpay.isAdd == true) {
					holder.btn_bug.setVisibility(View.VISIBLE);
				} else {
					holder.btn_bug.setVisibility(View.GONE);
				}

				holder.select_icon.setImageResource(R.drawable.dingdan_zhifu);
				holder.txt_money.setText("可用余额" +CalculateUtils.getScaleValue(selctpay.money,100)+ "线上币");
			}
			// The listener is attached for every code, though the button is visible only for code
			// "3". Request code 100 lets the hosting Activity pick out the top-up result in
			// onActivityResult; context has to be an Activity, or the cast throws
			// ClassCastException.
			holder.btn_bug.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChargeActivity.class);
					((Activity) context).startActivityForResult(intent, 100);

				}
			});
		}
		return convertView;

	}

	class ViewHolder {
		private TextView selectpay_title;
		private ImageView select_icon;
		private TextView selectpay_itemtitle;
		private TextView txt_money;
		private ImageView select_iv;
		private Button btn_bug;
	}

}
