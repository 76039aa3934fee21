/*
 * Parcelable pair of area_id and area_name strings, rebuilt through BaseModle's CREATOR.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class privace extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(privace.class);
    public String area_id;
    public String area_name;
}
