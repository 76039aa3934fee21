/*
 * Parcelable full order record with recipient and address fields, status strings, payment and
 * delivery ids, and money-related values. The types are mixed: real_amount, payable_amount,
 * discount and taxes are ints, payable_freight is a string, and create_time is a long. Check the
 * unit of each value wherever it is read.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Orderdetail extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Orderdetail.class);
    public String order_sn;

    public String accept_name;
    public String address;
    public String telphone;

    public int real_amount;
    public String order_status;
    public String pay_status;
    public String delivery_status;
    public String source;
    public String type;
    public String coupons;
    public String pay_code;

    public String delivery_id;
    public String user_id;
    public String city;
    public String province;
    public String mobile;
    public String area;
    public String payable_freight;
    public long create_time;
    public int pay_type;
    public int payable_amount;
    public int integral;
    public String postscript;
    public int insured;
    public String zipcode;
    public String invoice_title;
    public String trade_no;
    public int taxes;
    public int discount;
    public int give_point;
    public int coupons_id;
    public String delivery_txt;


}
