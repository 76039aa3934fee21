/*
 * Parcelable category with a string order and a boolean current that starts false in new
 * instances.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Category extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Category.class);
    public String uuid;
    public String title;
    public String name;
    public String icon;
    public String order;
    public boolean current = false;


}
