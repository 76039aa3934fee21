/*
 * Parcelable search result row whose field set matches Procatetwo; prices stay strings.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Search extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Search.class);
    public String sales_number;

    public String thumb;
    public String name;

    public String min_shop_price;
    public String goods_id;

}
