/*
 * Parcelable option with type and pays string arrays and a boolean ischeck that starts false.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class RegionID extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(RegionID.class);
    public String name;
    public String enname;
    public String descript;
    public String id;
    public String[] type;
    public String[] pays;
    public boolean ischeck;
}
