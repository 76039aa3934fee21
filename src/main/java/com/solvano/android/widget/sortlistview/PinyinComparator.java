package com.solvano.android.widget.sortlistview;

import java.util.Comparator;

/**
 * Orders by group letter, A to Z, with the "#" group (names that start with no letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel a, SortModel b) {
		// Names in the same group compare equal, so this does not order them within the group.
		if (a.getSortLetters().equals(b.getSortLetters())) {
			return 0;
		}
		if (a.getSortLetters().equals("#")) {
			return 1;
		}
		if (b.getSortLetters().equals("#")) {
			return -1;
		}
		// Plain string order. A null group letter throws here.
		return a.getSortLetters().compareTo(b.getSortLetters());
	}
}
