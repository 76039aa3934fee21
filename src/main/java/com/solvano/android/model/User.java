/*
 * Parcelable account record combining login, profile and third-party link fields. userid and
 * userId, and likewise nickName, nickname and nickname1, are distinct case-sensitive fields.
 */
package com.solvano.android.model;

import android.os.Parcelable;

/**
 * 登陆成功model
 */
public class User extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(User.class);
    public String user_token;
    public String userid;
    public String accountName;
    public String mobile;
    public String password;
    public String level;
    public String sex;
    public String degree;
    public String icon;
    public String birthday;
    public String uuid;
    public String userId;
    public String keyWord;
    public String nickName;
    /**
     * These two use the same names as the matching fields in BinderInfo.
     */
    public String nickname, nickname1;
    public String headimgurl;// 头像
    public String openId;
    public String figureurl_qq_1;//qq头像
    public String openId1;

    /**
     * These three start as empty strings rather than null in a newly constructed User.
     */
    public String qqbind = "";
    public String weinxinBind = "";
    public String weiboBind = "";
    public String msg;
    public int tag;
}
