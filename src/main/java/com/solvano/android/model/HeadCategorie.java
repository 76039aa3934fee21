/*
 * Parcelable category node linked to others by pid and _parentId, with child kept as one string;
 * it has the same shape as MiddleCategorie.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class HeadCategorie extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(HeadCategorie.class);
    public String uuid;
    public String name;
    public String child;
    public String _parentId;
    public String pid;
    public String icon;
    public String createTime;
    public int order;

}
