/*
 * Adapter over a list of SortModel rows, swapped whole by updateListView. A row shows its group
 * letter only if it is the first row of that group, found by a linear scan in
 * getPositionForSection. The list is expected to be sorted so that each group's rows are together.
 */
package com.solvano.android.widget.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvano.android.project.R;

import java.util.List;

/**
 * The brand list, grouped by letter: the first row of a group shows its letter.
 */
public class SortAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Not final: updateListView replaces the reference held here, and the adapter keeps no copy of
	 * its own.
	 */
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** The first position of the group with this letter, or -1. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// The upper-cased first char of each row's letters is matched against section; a scan
			// of every row, repeated on each getView.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflates only when no recycled row is passed in; otherwise the old row's views are
			// refilled.
			view = View.inflate(context, R.layout.sort_item, null);
		}
		SortModel model = list.get(position);
		TextView catalog = (TextView) view.findViewById(R.id.catalog);
		// With letters A, A, B: position 1 finds the first A at 0 and hides the letter, while
		// position 2 finds B at 2 and shows it.
		boolean first = position == getPositionForSection(model.getSortLetters().charAt(0));
		catalog.setVisibility(first ? View.VISIBLE : View.GONE);
		catalog.setText(model.getSortLetters());
		((TextView) view.findViewById(R.id.title)).setText(model.getName());
		// Loads the row's icon URL into its image view asynchronously.
		ImageLoader.getInstance().displayImage(model.icon, (ImageView) view.findViewById(R.id.icon));
		return view;
	}
}
