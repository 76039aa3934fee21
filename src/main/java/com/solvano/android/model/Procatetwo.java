/*
 * Parcelable goods summary with the same fields as Search; price and sales values stay strings.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Procatetwo extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Procatetwo.class);

    public String sales_number;
    public String thumb;
    public String name;

    public String min_shop_price;
    public String goods_id;
}
