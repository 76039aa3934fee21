/*
 * Binds each Address_huoqu to an address_item row that shows name, mobile and address text. Taps
 * on the row's edit, delete and set-default controls become calls on three listeners that the host
 * registers through the setters. Each callback gets the tapped view, the row's address and its
 * position. The setters must run before any row is tapped, because the click handlers call the
 * listeners directly.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.android.model.Address_huoqu;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class AddressAdapter extends MyAdapter<Address_huoqu>{
	private Context context;
	
	//点击监听
	private EditClickListener editclickListener;
	private DeteleClicListener deteleclickListener;
	private DefaultClickListener defaultclickListener;

	public void setDefaultClickListener(DefaultClickListener defaultclickListener) {
		this.defaultclickListener = defaultclickListener;
	}
	public void setDeteleClicListener(DeteleClicListener deteleclickListener) {
		this.deteleclickListener = deteleclickListener;
	}
	public void setEditClickListener(EditClickListener editclickListener) {
		this.editclickListener = editclickListener;
	}
	
	public AddressAdapter(Context context, ArrayList<Address_huoqu> infos) {
		super(context, infos);
		this.context=context;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// getConvertView must return a view whose tag is this adapter's ViewHolder with its views
		// already filled in, because the cast and the field uses below rely on it.
		convertView = getConvertView(convertView , R.layout.address_item);
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Address_huoqu address_huoqu  =  getItem(position);
		holder.address_title.setText(address_huoqu.name);
		holder.address_phone.setText(address_huoqu.mobile);
		holder.address_xiangqing.setText(address_huoqu.address);
		// Listeners are set again on every bind, so a recycled row reports the address and
		// position it shows now rather than the ones it showed before.
		holder.edit_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editclickListener.onClick(view, address_huoqu, position);
			}
		});
		holder.edit_detele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deteleclickListener.onClick(view, address_huoqu, position);
			}
		});
		//默认地址
		if (address_huoqu.isDefault==1) {
			holder.address_setting.setImageResource(R.drawable.level_select);
			// A recycled row may still hold the listener of the address it showed before.
			holder.rl_set.setOnClickListener(null);
		}else{
			holder.address_setting.setImageResource(R.drawable.levelpay_normal);
			holder.rl_set.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					defaultclickListener.onClick(view, address_huoqu, position);
				}
			});
		}
		convertView.setTag(holder);
		return convertView;
	}
	
	class ViewHolder {
		TextView address_title,address_phone,address_xiangqing,edit_address,edit_detele;
		ImageView address_setting;
		RelativeLayout rl_set;
	}
	/**
	 * 编辑回调接口
	 */
	public interface EditClickListener {
		void onClick(View view, Address_huoqu mAddress_huoqu, int position);
	}
	public interface DeteleClicListener {
		void onClick(View view, Address_huoqu mAddress_huoqu, int position);
	}
	public interface DefaultClickListener {
		void onClick(View view, Address_huoqu mAddress_huoqu, int position);
	}
}
