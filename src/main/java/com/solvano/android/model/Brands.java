/*
 * Parcelable brand entry with a parent pid, icon, creation time and an int order, tied to a module
 * by moduleId and moduleName.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Brands extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Brands.class);
    public String uuid;
    public String name;
    public String pid;
    public String icon;
    public String createTime;
    public int order;
    public String moduleId;
    public String moduleName;

}
