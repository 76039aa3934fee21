/*
 * Parcelable product line with name, chosen property values, price, actual money and count, all
 * kept as strings.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class AlongModel extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(AlongModel.class);
    public String producename;

    public String propertyValue;

    public String price;
    public String actureMoney;

    public String imgsMain;
    public String propertyValue1;
    public String propertyKey;

    public String goodCount;
}
