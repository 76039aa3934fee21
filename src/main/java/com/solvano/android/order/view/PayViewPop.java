/*
 * A popup that lets the user pick a payment method from a list of three fixed options, each with a
 * code, a title and a subtitle. The options are built once into selectpays and shown through
 * selectpayadapter, so both share the same items. Callers attach their own handlers to the list
 * rows and to the confirm view, and can toggle the first option's add flag.
 */
package com.solvano.android.order.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.android.adapter.SelectpayAdapter;
import com.solvano.android.model.SelctPay;
import com.solvano.android.project.R;
import com.solvano.android.view.BasePopupWindos;

import java.util.ArrayList;

/**
 * 支付界面
 * 
 */
public class PayViewPop extends BasePopupWindos {
	private ListView list_pay;
	private TextView txt_bug;
	public SelectpayAdapter selectpayadapter;
	public ArrayList<SelctPay> selectpays;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public PayViewPop(Context context) {
		super(context);
	}

	/**
	 * set popwindos config
	 */
	protected void setPopConfig() {
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		setFocusable(true);
		// 半透明黑色背景
		ColorDrawable dw = new ColorDrawable(0xcc000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		setOutsideTouchable(true);
	}

	protected int setContentView() {
		return R.layout.view_pay;
	}

	protected void findView() {
		list_pay = (ListView) contentView.findViewById(R.id.list_pay);
		txt_bug = (TextView) contentView.findViewById(R.id.txt_bug);
		// The order here sets row positions: position 0 is code "3", 1 is code "1" and 2 is code
		// "2". Item click listeners receive positions, not codes.
		selectpays = new ArrayList<>();
		SelctPay ta = new SelctPay();
		ta.setCode("3");
		ta.setTitlename("他它币（线上）支付");
		ta.setItemname("客户端支付更便捷,可银行卡支付");
		selectpays.add(ta);
		SelctPay sel1 = new SelctPay();
		sel1.setCode("1");
		sel1.setTitlename("支付宝支付");
		sel1.setItemname("客户端支付更便捷,可银行卡支付");
		selectpays.add(sel1);
		SelctPay sel2 = new SelctPay();
		sel2.setCode("2");
		sel2.setTitlename("微信支付");
		sel2.setItemname("亿万用户的选择,更快更安全");
		selectpays.add(sel2);
		selectpayadapter = new SelectpayAdapter(context, selectpays);
		list_pay.setAdapter(selectpayadapter);
	}

	protected void widgetListener() {

	}

	/**
	 * 设置第一项支付方式的添加状态
	 * 
	 * @param isAdd
	 */
	public void setOnPayStaus(boolean isAdd) {
		// Index 0 is the code "3" option. This needs findView to have filled selectpays first.
		selectpays.get(0).isAdd = isAdd;
		// Redraws the rows so the changed flag shows.
		selectpayadapter.notifyDataSetChanged();
	}

	/**
	 * 设置确定按钮点击监听
	 * 
	 * @param mOnClickListener
	 */
	public void setBuyListter(View.OnClickListener mOnClickListener) {
		txt_bug.setOnClickListener(mOnClickListener);
	}

	/**
	 * 设置支付方式列表点击监听
	 * 
	 * @param mOnClickListener
	 */
	public void setBuyItemsListter(AdapterView.OnItemClickListener mOnClickListener) {
		list_pay.setOnItemClickListener(mOnClickListener);
	}
}
