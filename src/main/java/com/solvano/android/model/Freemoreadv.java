/*
 * Parcelable type with no fields; only its CREATOR is defined.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Freemoreadv extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Freemoreadv.class);

}
