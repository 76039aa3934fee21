/*
 * Shows a full-screen, semi-transparent popup holding a list filled by PricaveAdapter from the
 * given items. Item clicks go straight to the caller's listener. A release touch above the
 * exit_layout2 view dismisses the popup.
 */
package com.solvano.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solvano.android.adapter.PricaveAdapter;
import com.solvano.android.model.privace;
import com.solvano.android.project.R;

import java.util.ArrayList;

public class CITYPopWindow extends PopupWindow {

	private PricaveAdapter pricaveapdater;

	private View mainview;

	private MydenPopupWindow locationpp;

	public CITYPopWindow(Activity activity, AdapterView.OnItemClickListener itemsOnClick, ArrayList<privace> citys) {

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		mainview = inflater.inflate(R.layout.location_list, null);
		ListView lv = (ListView) mainview.findViewById(R.id.listview_lv);

		// The caller's list is passed in as given.
		pricaveapdater = new PricaveAdapter(activity, citys);
		lv.setAdapter(pricaveapdater);

		// 设置弹出窗体的View
		this.setContentView(mainview);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mainview添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mainview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of exit_layout2 marks the boundary; touches above it count as outside
				// the list area.
				int height = mainview.findViewById(R.id.exit_layout2).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// For example, with exit_layout2's top at 400 and a release at y=250 the popup
					// closes, while y=500 leaves it open.
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on mainview, including presses and moves
				// that cause no dismissal.
				return true;
			}
		});
		// The popup does not dismiss itself on item click; the listener must call dismiss if
		// needed.
		lv.setOnItemClickListener(itemsOnClick);
	}

}
