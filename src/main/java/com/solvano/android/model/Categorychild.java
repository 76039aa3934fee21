/*
 * Parcelable child-category record made only of string fields, rebuilt through BaseModle's
 * reflective CREATOR.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Categorychild extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Categorychild.class);
    public String id;
    public String title;
    public String logo;
    public String name;
    public String descript;
}
