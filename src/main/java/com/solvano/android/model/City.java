/*
 * Middle level of the location tree: each City owns its Area list and sits in a Province's citys
 * list.
 */
package com.solvano.android.model;

import android.os.Parcelable;

import java.util.List;

public class City extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(City.class);
    public int id;
    public String cityId;
    public String cityName;
    public List<Area> areas;

}
