/*
 * Parcelable profile whose money and points values are strings; ico and avater are two separate
 * image fields.
 */
package com.solvano.android.model;

import android.os.Parcelable;

/**
 * 个人信息
 */
public class Person extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Person.class);
    public String id;
    public String coupons_num;
    public String pay_points;
    public String mobile_phone;
    public String user_money;
    public String reg_time;
    public String username;
    public String ico;
    public String avater;
}
