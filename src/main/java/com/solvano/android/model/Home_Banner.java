/*
 * Parcelable banner entry whose order is an int, so it compares numerically, unlike the String
 * order in BannerBean.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class Home_Banner extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(Home_Banner.class);


    public String uuid;//": "主键",
    public String pageName; //": "页面名称",
    public String positionDesc; //": "位置描述",
    public String path; //": "图片",
    public String link; //": "链接",
    public int order; //": "顺序",
}
