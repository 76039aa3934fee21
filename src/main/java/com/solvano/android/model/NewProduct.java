/*
 * Parcelable record made only of strings that pairs an adv_id and position_id with title,
 * description, content, url, link and param values.
 */
package com.solvano.android.model;

import android.os.Parcelable;

public class NewProduct extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(NewProduct.class);
    public String adv_id;
    public String name;
    public String description;
    public String content;
    public String title;
    public String url;
    public String link;
    public String param;
    public String position_id;
    public String id;
    public String c;
    public String m;
    public String a;

}
