/*
 * Root of the location tree: a Province holds its City list, and each City holds its Area list.
 */
package com.solvano.android.model;

import android.os.Parcelable;

import java.util.List;

public class Province extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Province.class);
    public int id;
    public String provinceId;
    public String provinceName;
    public List<City> citys;
}
