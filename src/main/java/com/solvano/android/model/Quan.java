/*
 * Parcelable record with Discount's fields plus status and use_order, every value a string.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Quan extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Quan.class);
    public String name;

    public String end_time;
    public String id;
    public String use_order;
    public String sn;
    public String status;

    public String value;


}
