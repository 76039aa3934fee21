/*
 * Base list adapter that keeps the rows in one ArrayList and builds reusable row views for its
 * subclasses. getConvertView inflates a layout, creates the subclass's inner ViewHolder by
 * reflection and stores it as the view's tag, which subclasses then read in getView. Neither data
 * setter notifies the list, so callers have to call notifyDataSetChanged afterwards.
 */
package com.solvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solvano.android.util.ErrorHelper;
import com.solvano.android.util.ViewUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class MyAdapter<T> extends BaseAdapter {

	private ArrayList<T> infos;
	protected Context myContext;

	public MyAdapter(Context context, ArrayList<T> infos) {
		myContext = context;
		this.infos = infos;
	}

	public void setDatas(ArrayList<T> infos) {
		if (this.infos != null) {
			synchronized (this.infos) {
				this.infos = infos;
			}
		} else {
			this.infos = infos;
		}
	}

	/**
	 * Appends to the held list, or adopts the given list when none is held yet.
	 */
	public void setDatas1(ArrayList<T> infos) {
		if (this.infos != null) {
			synchronized (this.infos) {
				this.infos.addAll(infos);
			}
		} else {
			this.infos = infos;
		}
	}

	/**
	 * Creates an empty list on first use, so callers never get null back.
	 */
	public ArrayList<T> getDatas() {
		if (infos == null) {
			infos = new ArrayList<T>();
		}
		return infos;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public T getItem(int position) {
		// position has to lie within 0 to getCount() minus 1, or ArrayList.get throws.
		return infos == null ? null : infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return convertView;
	}

	public View getConvertView(View convertView, int rid) {
		// A view with no tag is rebuilt too, so if holder creation failed the row is inflated
		// again on the next call.
		if (convertView == null || convertView.getTag() == null) {
			// 没有缓存的convertView或需要更新
			convertView = View.inflate(myContext, rid, null);
			try {
				Class[] clazz = getClass().getDeclaredClasses();
				for (Class<?> cls : clazz) {
					if ("ViewHolder".equals(cls.getSimpleName())) {
						Constructor<?> constructor;

						// ViewHolder is a non-static inner class, so its constructor takes the
						// enclosing adapter as its first parameter.
						constructor = cls.getDeclaredConstructor(getClass());
						constructor.setAccessible(true);
						Object holder = constructor.newInstance(this);
						ViewUtil.execFindViewById(myContext, holder, convertView);
						convertView.setTag(holder);
						break;
					}
				}
			} catch (Exception e) {
				ErrorHelper.printError(e);
			}
		}
		return convertView;
	}

}
