/*
 * Parcelable record that ties address fields to deliveryFee, actureMoney and comment. uuids and
 * cargolds are single strings, not lists.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Totalproduct extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Totalproduct.class);


    public String uuid;
    public String userAddress;
    public String address;
    public String createTime;
    public String deliveryFee;
    public String addressuuid;

    public String comment;
    public String mobile;
    public String actureMoney;
    public String uuids;
    public String addressname;
    public String cargolds;

}
