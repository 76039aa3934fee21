/*
 * Parcelable staff profile whose allCount and todayCount are strings, not numbers.
 */
package com.solvano.android.model;

import android.os.Parcelable;

/**
 * 客户经理
 */
public class Admin extends BaseModle {
    /**
     * Built reflectively by BaseModle, so the no-argument constructor must stay available.
     */
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Admin.class);
    public String id;
    public String username;
    public String true_name;
    public String mobile_phone;
    public String email;
    public String sex;
    public String ico;
    public String allCount;
    public String todayCount;
}
