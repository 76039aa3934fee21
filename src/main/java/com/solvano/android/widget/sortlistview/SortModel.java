package com.solvano.android.widget.sortlistview;

/**
 * A brand in the sorted list, with the letter of its group.
 */
public class SortModel {
	public String icon, name, order, uuid;
	/**
	 * Must be set before sorting or display; the comparator and adapter dereference it.
	 */
	private String sortLetters;

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
