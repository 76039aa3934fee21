/*
 * Carries one delivery address as public fields. It can cross a Parcel through the inherited
 * DataUtil writer and the reflective CREATOR, and it can also go through Java serialization.
 */
package com.solvano.android.model;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address_huoqu extends BaseModle implements Serializable {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Address_huoqu.class);
    public String uuid;
    public String address;
    public String city;
    public String province;
    public String userId;
    public String ordernumber;
    public String mobile;
    public String name;
    public String cityId;
    public String area;
    public String provinceId;
    public int status;
    public int isDefault;
    public String areaId;
}
