/*
 * Parcelable holder of three count values, all strings, so parse them before doing arithmetic.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class PeopleManager extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(PeopleManager.class);

    public String allCount;

    public String todayCount;
    public String allUserCount;
}
