/*
 * Parcelable name and id pair, both strings, rebuilt through BaseModle's CREATOR.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Procateone extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Procateone.class);
    public String name;
    public String id;
}
