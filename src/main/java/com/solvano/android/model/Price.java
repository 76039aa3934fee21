/*
 * Parcelable wrapper around a single price held as a string.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Price extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Price.class);
    public String price;
}
