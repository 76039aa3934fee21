/*
 * Parcelable id, name and value triple, all strings, built through BaseModle's CREATOR.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Specarray extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Specarray.class);
    public String id;
    public String name;
    public String value;

}
