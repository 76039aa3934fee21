package com.solvano.android.model;

import android.os.Parcelable;

/**
 * A search keyword, in the history and the hot list. Two with the same keyword are equal, so the
 * history holds each keyword once.
 */
public class SerarchBean extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(SerarchBean.class);
    public String name;

    @Override
    public boolean equals(Object o) {
        // A bean with a null name equals nothing, not even itself, so such beans are never merged.
        return o instanceof SerarchBean && name != null && name.equals(((SerarchBean) o).name);
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals: equal names give equal hashes.
        return name == null ? 0 : name.hashCode();
    }
}
