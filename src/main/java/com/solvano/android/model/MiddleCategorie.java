/*
 * Parcelable category node declaring the same fields as HeadCategorie, but its own CREATOR builds
 * MiddleCategorie instances.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class MiddleCategorie extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(MiddleCategorie.class);
    public String uuid;
    public String name;
    public String child;
    public String _parentId;
    public String pid;
    public String icon;
    public String createTime;
    public int order;

}
