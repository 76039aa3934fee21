/*
 * Parcelable product detail where imgsMain and imgs are string arrays, unlike the single imgsMain
 * string in ProductList and AlongModel.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class ProductDetailmodel extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(ProductDetailmodel.class);
    public String brandName;
    public String propertyValue;
    public String storage;
    public String name;
    public boolean collected;
    public String propertyKey;
    public String vipPrice;
    public String uuid;
    public String[] imgsMain;

    public String[] imgs;

}
