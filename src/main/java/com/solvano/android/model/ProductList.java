/*
 * Parcelable product row that links a product to categoryId and propertyId, with a double price
 * and one imgsMain string.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class ProductList extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(ProductList.class);
    public String uuid;
    public String name;
    public String categoryId;
    public String propertyId;
    public String imgsMain;
    public double price;

}
