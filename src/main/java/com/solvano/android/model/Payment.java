/*
 * Parcelable payment option with type, name and description, plus a boolean ischeck2 that starts
 * false.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Payment extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Payment.class);
    public String type;
    public String name;
    public String description;

    public boolean ischeck2;
}
