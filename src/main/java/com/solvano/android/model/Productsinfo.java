/*
 * Parcelable product variant record in which price is a double but vipPrice is an int, so mixed
 * arithmetic needs a widening conversion.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Productsinfo extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Productsinfo.class);
    public String uuid;
    public String productId;
    public double price;
    public String propertyValue;
    public String createTime;
    public String recordStatus;
    public String moduleId;

    public String propertyKey;
    public String brandId;
    public String type;
    public int vipPrice;
    public String propertyid;
    /**
     * Distinct from propertyid above, because Java field names are case-sensitive.
     */
    public String propertyId;

    public boolean isSelect = false;


}
