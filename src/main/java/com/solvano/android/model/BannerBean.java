package com.solvano.android.model;

/**
 * Banner data. This class declares no CREATOR field of its own.
 */
public class BannerBean extends BaseModle {

    public String uuid;//": "主键",
    public String pageName; //": "页面名称",
    public String positionDesc; //": "位置描述",
    public String path; //": "图片",
    public String link; //": "链接",
    public String order; //": "顺序",

}
