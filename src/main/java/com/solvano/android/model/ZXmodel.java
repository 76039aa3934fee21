/*
 * Parcelable question and reply entry with a user name and a time for each side, all as strings.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class ZXmodel extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(ZXmodel.class);
    public String user_name;

    public String question;

    public String reply;
    public String time;
    public String reply_time;

}
