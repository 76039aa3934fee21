/*
 * Parcelable order row with order_sn, goods text, thumbnail, pay_status and real_amount, all
 * stored as strings. Callers must parse any value they compute with.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class My_order extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(My_order.class);
    public String id;
    public String order_sn;
    public String name;

    public String goods_info;
    public String thumb;
    public String ids;// "购买商品数量",
    public String pay_status;
    public String real_amount;
    public String shop_number;
    public String shop_numbers;

}
