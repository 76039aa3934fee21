/*
 * Parcelable goods summary whose shop_price stays a string, so any arithmetic must parse it first.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class LikeModel extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(LikeModel.class);
    public String thumb;
    public String name;
    public String goods_id;
    public String shop_price;
}
