/*
 * Parcelable goods entry with add_time and thumb; here shop_price is a double, while LikeModel
 * keeps it as a String.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Collect extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Collect.class);
    public String id;

    public String goods_id;
    public String goods_info;
    public double shop_price;

    public String name;
    public String add_time;
    public String thumb;

}
