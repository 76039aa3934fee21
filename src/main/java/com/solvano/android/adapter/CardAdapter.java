/*
 * Shows the shopping cart: each CarProduct gets an item_card row with name, price, count,
 * specification and image, plus controls to raise or lower the count, select, delete or open the
 * product. Edits go straight into the CarProduct objects of the list and are reported through the
 * onClickBtn set by setMonClickBtn, followed by resherUi so the host can redraw totals. The
 * pay-all checkbox passed in is unchecked whenever a row shows or becomes unselected.
 * notifyDataSetChanged also tells the host whether any goods are left.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.model.CarProduct;
import com.solvano.android.product.ProductDetailActivity;
import com.solvano.android.project.R;
import com.solvano.android.util.CalculateUtils;

import java.util.ArrayList;

/**
 * 购物车adapter
 */
public class CardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the count and isSelect changes made here change the caller's objects
	 * too.
	 */
	private ArrayList<CarProduct> listData;
	/**
	 * The host's select-all box; this adapter only ever unchecks it and never checks it.
	 */
	private CheckBox payCheckBox;
	private TextView txt_count;
	private TextView txt_num;

	public CardAdapter(Context context, CheckBox payCheckBox,
			ArrayList<CarProduct> listData) {
		this.context = context;
		this.listData = listData;
		this.payCheckBox = payCheckBox;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty cart.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once, when a row is inflated, and kept in its tag; recycled rows
		// reuse them.
		final Hodler mHodler;
		if (convertView == null) {
			mHodler = new Hodler();
			// Passing the parent with false gives the row the list's layout params without
			// attaching it, because the list attaches rows itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_card, parent, false);
			mHodler.img_detail = (ImageView) convertView
					.findViewById(R.id.img_detail);
			mHodler.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			mHodler.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			mHodler.txt_add = (TextView) convertView.findViewById(R.id.txt_add);
			mHodler.txt_num = (TextView) convertView
					.findViewById(R.id.txt_nums);
			mHodler.txt_jian = (TextView) convertView
					.findViewById(R.id.txt_jian);
			mHodler.check_cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			mHodler.img_del = (ImageView) convertView.findViewById(R.id.img_del);
			mHodler.txt_guige = (TextView) convertView.findViewById(R.id.txt_guige);
			mHodler.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			convertView.setTag(mHodler);
		} else {
			mHodler = (Hodler) convertView.getTag();
		}

		final CarProduct mCarProduct = listData.get(position);
		mHodler.txt_name.setText(mCarProduct.name);
		// Price is scaled by 100 for display, e.g. 1999 shows as 19.99 as getScaleValue divides by
		// the factor.
		mHodler.txt_price.setText("￥"+CalculateUtils.getScaleValue(mCarProduct.getShop_price(), 100));
		mHodler.txt_num.setText(mCarProduct.count + "");
		mHodler.txt_guige.setText("规格：" + mCarProduct.getSpecification());
		ImageLoader.getInstance().displayImage(mCarProduct.getGoods_img(),
				mHodler.img_detail);
		// 增加
		mHodler.txt_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count rises locally and shows at once, then the host is told to add 1 for
				// this product's uuids and to refresh totals.
				mCarProduct.count++;
				mHodler.txt_num.setText(mCarProduct.count + "");
				if (monClickBtn != null) {
					monClickBtn.addCarNum(mCarProduct.uuids,1);
					monClickBtn.resherUi();
				}
			}
		});
		// 减少
		mHodler.txt_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count never goes below 0. The step that brings it to 0 passes this row's
				// position to upateCar, and any other step passes -1. For example, 2 to 1 sends
				// -1, and 1 to 0 sends the position.
				if (mCarProduct.count > 0) {
					mCarProduct.count--;
					mHodler.txt_num.setText(mCarProduct.count + "");
					if (monClickBtn != null) {
						if (mCarProduct.count == 0) {
							monClickBtn.upateCar(mCarProduct.uuids, 1, position);
						} else {
							monClickBtn.upateCar(mCarProduct.uuids, 1, -1);
						}
						monClickBtn.resherUi();
					}
				}
			}
		});
		// 设置cb的选择物与否; a recycled row's listener belongs to the product it showed before, so
		// it is removed first and setChecked can't change that product. A product that isn't
		// selected unchecks the pay-all box, as that listener's rule says.
		mHodler.check_cb.setOnCheckedChangeListener(null);
		if (mCarProduct.isSelect) {
			mHodler.check_cb.setChecked(true);
		} else {
			mHodler.check_cb.setChecked(false);
			payCheckBox.setSelected(false);
			payCheckBox.setChecked(false);
		}
		mHodler.rl_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the row body opens ProductDetailActivity with the product's goods_id
				// under the extra key "uuid".
				Intent intent = new Intent(context,ProductDetailActivity.class);
				intent.putExtra("uuid",mCarProduct.goods_id);
				context.startActivity(intent);
			}
		});
		// Checked state is set before this row's listener is attached, so that it does not fire.
		if (mCarProduct.isSelect) {
			mHodler.check_cb.setChecked(true);
		} else {
			mHodler.check_cb.setChecked(false);
		}
		mHodler.check_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A check stores isSelect true. An uncheck stores false and also clears
						// the pay-all box. The setChecked calls here repeat the state the box
						// already has, so they do not fire this listener again.
						if (isChecked) {
							mCarProduct.isSelect = true;
							mHodler.check_cb.setChecked(true);
						} else {
							mCarProduct.isSelect = false;
							payCheckBox.setSelected(false);
							payCheckBox.setChecked(false);
							mHodler.check_cb.setChecked(false);
						}
						if (monClickBtn != null) {
							monClickBtn.resherUi();
						}
					}
				});
		mHodler.img_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除按钮
				if (monClickBtn != null) {
					// The position is the one captured at bind time; removing the product from the
					// list is left to the host.
					monClickBtn.delCar(position, mCarProduct.uuids);
				}
			}
		});

		return convertView;
	}

	class Hodler {
		ImageView img_detail;
		TextView txt_name;
		TextView txt_price;
		TextView txt_jian;
		TextView txt_num;
		TextView txt_add;
		TextView txt_guige;
		CheckBox check_cb;
		ImageView img_del;
		RelativeLayout rl_bg;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (monClickBtn!=null) {
			if (listData.size() == 0) {
				monClickBtn.isHaveGoods(false);
			}else{
				monClickBtn.isHaveGoods(true);
			}
		}		
	}
	/**
	 * Every use of this callback in the class is guarded by a null check, so rows still work
	 * without it but the host is not kept in sync.
	 */
	private onClickBtn monClickBtn;
	public onClickBtn getMonClickBtn() {
		return monClickBtn;
	}
	public void setMonClickBtn(
			onClickBtn monClickBtn) {
		this.monClickBtn = monClickBtn;
	}

	/**
	 * 点击按钮回调的接口
	 * 
	 */
	public static interface onClickBtn {
		/**
		 * 是否有商品
		 * @param isHave
		 */
		public void isHaveGoods(boolean isHave);
		/**
		 * 修改商品数量个数
		 * @param uuid
		 * @param count
		 */
		public void addCarNum(String uuid,int count);
		/**
		 * 刷新UI
		 */
		public void resherUi();

		/**
		 * 减少购物车里面的商品
		 * 
		 * @param uuis
		 *            商品的uuid
		 * @param count
		 *            要减少的商品数量
		 */
		public void upateCar(String uuis, int count, int delPosition);

		/**
		 * 删除购物车
		 * 
		 * @param delPosition
		 * @param uuid
		 */
		public void delCar(int delPosition, String uuid);
	}
}
