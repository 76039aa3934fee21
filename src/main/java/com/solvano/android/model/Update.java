/*
 * Parcelable update info in which forced and versioncode are strings but forceUpdateIncrement is
 * an int.
 */
package com.solvano.android.model;

import android.os.Parcelable;

/**
 * 更新
 */
public class Update extends BaseModle {

    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Update.class);
    public String versionName;
    public String versioncode;
    public String update_content;
    public String updata_url;

    public String forced;

    public int forceUpdateIncrement;
    public String token;
}
