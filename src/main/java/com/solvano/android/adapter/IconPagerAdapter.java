package com.solvano.android.adapter;

/**
 * Interface for the adapters used in icon ViewPager.
 */
public interface IconPagerAdapter {

    /**
     * Returns icon resource id at the specified position.
     *
     * @param position Position in adapter
     * @return icon resource id
     */
    int getIconResId(int position);

    /**
     * Returns amount of icons in adapter
     *
     * @return Icons count
     */
    int getCount();
}
