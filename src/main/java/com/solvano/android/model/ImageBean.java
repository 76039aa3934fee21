/*
 * Holds a picture path with its width and height as doubles; the CREATOR from
 * BaseModle.initCREATOR lets it be passed in parcels.
 */
package com.solvano.android.model;

import android.os.Parcelable;

/**
 * A product detail picture and its size.
 */
public class ImageBean extends BaseModle {
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(ImageBean.class);
    private String path;
    private double width, height;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public double getWidth() { return width; }
    public void setWidth(double width) { this.width = width; }
    public double getHeight() { return height; }
    public void setHeight(double height) { this.height = height; }
}
