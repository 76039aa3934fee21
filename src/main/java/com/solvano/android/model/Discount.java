/*
 * Parcelable string-only record sharing name, id, sn, value and end_time with Quan, which adds
 * status and use_order.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Discount extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Discount.class);
    public String name;
    public String id;

    public String sn;
    public String value;
    public String end_time;


}
