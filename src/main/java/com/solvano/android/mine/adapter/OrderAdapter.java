/*
 * Builds one list row per order from item_order_layout, in one of two shapes. A single-product
 * order uses rl_one, with name, count, specification and price. An order with several products
 * uses rl_two, with an ImageAdapter thumbnail grid and price. The adapter-wide status picks the
 * button labels and which buttons stay visible; at 6 the order's own status picks the label
 * instead. Tapping either layout opens OrderDetialActivity for the order's uuid, and all four
 * buttons share the listener passed in, each tagged with its row position.
 */
package com.solvano.android.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.OrderBean;
import com.solvano.android.order.OrderDetialActivity;
import com.solvano.android.project.R;
import com.solvano.android.util.CalculateUtils;
import com.solvano.android.util.ImageLoadeUtil;
import com.solvano.android.view.MenuGridView;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderBean> listData;
	private OnClickListener mOnClickListener;
	/**
	 * Tab code read on every getView call and sent as the detail screen's "type" extra. Values 2
	 * to 6 have labels below; any other value leaves all buttons visible with whatever text the
	 * layout or a recycled row already held.
	 */
	private int status = 2;

	public OrderAdapter(Context context, ArrayList<OrderBean> listData,
			int status, OnClickListener mOnClickListener) {
		super();
		this.context = context;
		this.listData = listData;
		this.status = status;
		this.mOnClickListener = mOnClickListener;
	}

	@Override
	public int getCount() {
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
		// A new row inflates the layout and caches its child views in a Holder tag; a recycled row
		// reuses that tag. Anything getView does not set again keeps the previous order's value.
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

		// Declared final so the click listeners below can capture it. The listeners are replaced
		// on every call, so a recycled row opens the order it now shows.
		final OrderBean mOrderBean = listData.get(position);

		// 加载第一个商品的图片
		ImageLoadeUtil mImageLoadeUtil = new ImageLoadeUtil();

		// listCar must hold at least one product, or get(0) throws. The first product's image is
		// loaded whichever layout is shown.
		mImageLoadeUtil.loadAllUrl(mOrderBean.listCar.get(0).getGoods_img(),
				mHolder.img_icon);

		// 根据数据的多少显示item的形状
		if (mOrderBean.listCar.size() == 1) {

			// totalMoney must be a numeric string, or parseDouble throws. It is displayed through
			// CalculateUtils.getScaleValue with 100.
			mHolder.txt_price.setText("￥"
					+ CalculateUtils.getScaleValue(
							Double.parseDouble(mOrderBean.totalMoney), 100));
			mHolder.txt_name.setText(mOrderBean.listCar.get(0).getName());
			mHolder.txt_num.setText("x" + mOrderBean.listCar.get(0).getCount());
			mHolder.txt_size.setText(mOrderBean.listCar.get(0)
					.getSpecification());
			mHolder.rl_two.setVisibility(View.GONE);
			mHolder.rl_one.setVisibility(View.VISIBLE);

		} else {

			// With several products, a new ImageAdapter is set on the grid on each call, and it
			// shows at most four thumbnails. The single-layout texts are not updated because
			// rl_one is hidden.
			ImageAdapter mImageAdapter = new ImageAdapter(context,
					mOrderBean.listCar);

			mHolder.rl_two.setVisibility(View.VISIBLE);
			mHolder.rl_one.setVisibility(View.GONE);

			mHolder.gv_list.setAdapter(mImageAdapter);
			mHolder.txt_price2.setText("￥"
					+ CalculateUtils.getScaleValue(
							Double.parseDouble(mOrderBean.totalMoney), 100));

		}

		// All four buttons are made visible first, so a row hidden under status 3, 4 or 6 comes
		// back when it is reused. The status blocks below then hide the buttons they don't use.
		mHolder.btn_look.setVisibility(View.VISIBLE);
		mHolder.btn_send.setVisibility(View.VISIBLE);
		mHolder.btn_look_1.setVisibility(View.VISIBLE);
		mHolder.btn_send_1.setVisibility(View.VISIBLE);

		// 根据状态显示Button 的文字
		if (status == 2) {

			mHolder.btn_look.setText("取消订单");
			mHolder.btn_send.setText("付款");

			mHolder.btn_look_1.setText("取消订单");
			mHolder.btn_send_1.setText("付款");

		}
		// Labels are set, but all four buttons are hidden, so rows in this tab show no actions.
		if (status == 3) {

			mHolder.btn_look.setText("提醒发货");
			mHolder.btn_send.setText("待发货");

			mHolder.btn_look_1.setText("提醒发货");
			mHolder.btn_send_1.setText("待发货");
			mHolder.btn_look.setVisibility(View.GONE);
			mHolder.btn_send.setVisibility(View.GONE);
			mHolder.btn_look_1.setVisibility(View.GONE);
			mHolder.btn_send_1.setVisibility(View.GONE);

		}
		// Only the btn_send pair stays visible in this tab.
		if (status == 4) {

			mHolder.btn_look.setText("查看物流");
			mHolder.btn_send.setText("确认收货");

			mHolder.btn_look_1.setText("查看物流");
			mHolder.btn_send_1.setText("确认收货");
			mHolder.btn_look.setVisibility(View.GONE);
			mHolder.btn_look_1.setVisibility(View.GONE);

		}
		if (status == 5) {

			mHolder.btn_look.setText("删除订单");
			mHolder.btn_send.setText("评价");

			mHolder.btn_look_1.setText("删除订单");
			mHolder.btn_send_1.setText("评价");

		}

		if (status == 6) {

			// Here the row's own order status picks the label. Values 1, 7, 3 and 0 are mapped,
			// and any other value clears the text a recycled view held.
			if (listData.get(position).status == 1) {
				mHolder.btn_send_1.setText("审核中");
				mHolder.btn_send.setText("审核中");
			} else if (listData.get(position).status == 7) {
				mHolder.btn_send_1.setText("申请成功");
				mHolder.btn_send.setText("申请成功");
			} else if (listData.get(position).status == 3) {
				mHolder.btn_send_1.setText("申请失败");
				mHolder.btn_send.setText("申请失败");
			} else if (listData.get(position).status == 0) {
				mHolder.btn_send_1.setText("申请退款");
				mHolder.btn_send.setText("申请退款");
			} else {
				mHolder.btn_send_1.setText("");
				mHolder.btn_send.setText("");
			}

			// Only the btn_send pair stays visible; it shows the refund state label chosen above.
			mHolder.btn_look.setVisibility(View.GONE);

			mHolder.btn_look_1.setVisibility(View.GONE);

		}

		// The "type" extra carries the adapter's status, not the order's own status. context must
		// be an Activity, or the cast throws, and request code 10 returns the result to that
		// activity.
		mHolder.rl_one.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetialActivity.class);
				intent.putExtra("uuid", mOrderBean.uuid);
				intent.putExtra("type", status);
				((Activity) context).startActivityForResult(intent, 10);
			}
		});

		// Same behaviour as rl_one, because only one of the two layouts is visible at a time.
		mHolder.rl_two.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderDetialActivity.class);
				intent.putExtra("uuid", mOrderBean.uuid);
				intent.putExtra("type", status);
				((Activity) context).startActivityForResult(intent, 10);
			}
		});

		// Tags are set on every call, because a recycled button would otherwise still carry an
		// earlier row's position.
		mHolder.btn_look.setTag(position);
		mHolder.btn_send.setTag(position);
		mHolder.btn_look_1.setTag(position);
		mHolder.btn_send_1.setTag(position);

		mHolder.btn_look.setOnClickListener(mOnClickListener);
		mHolder.btn_send.setOnClickListener(mOnClickListener);
		mHolder.btn_look_1.setOnClickListener(mOnClickListener);
		mHolder.btn_send_1.setOnClickListener(mOnClickListener);

		return convertView;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Rows already drawn keep their old labels until the list draws them again.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Caches the child views of item_order_layout for both layouts, so recycling skips
	 * findViewById.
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
