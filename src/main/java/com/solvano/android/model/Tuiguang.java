/*
 * Parcelable profile with the same person fields as Admin, but without the allCount and todayCount
 * counters.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Tuiguang extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Tuiguang.class);
    public String id;
    public String username;
    public String true_name;
    public String mobile_phone;
    public String email;
    public String sex;
    public String ico;
}
