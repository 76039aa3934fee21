/*
 * Parcelable holder of two nickname/openId pairs and two avatar URLs, using the same field names
 * as User.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class BinderInfo extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(BinderInfo.class);
    public String nickname;
    public String nickname1;
    public String headimgurl;
    public String openId;

    public String figureurl_qq_1;
    public String openId1;
}
