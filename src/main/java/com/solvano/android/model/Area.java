/*
 * Leaf of the Province, City and Area location tree, parcelable through BaseModle.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Area extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Area.class);
    public int id;
    public String areaId;
    public String areaName;

}
