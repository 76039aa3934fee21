package com.solvano.android.model;

import android.os.Parcelable;

/**
 * A picture block of the home page (top, left, rightTop, rightBottom) and where a tap leads.
 */
public class SuitBean extends BaseModle {
    /**
     * This is the Parcelable CREATOR that BaseModle builds for this class.
     */
    public static final Parcelable.Creator<Object> CREATOR = BaseModle.initCREATOR(SuitBean.class);
    /**
     * Only path has a getter. The other fields are read directly.
     */
    public String link, order, pageName, uuid, path;

    public void setLink(String link) { this.link = link; }
    public void setOrder(String order) { this.order = order; }
    public void setPageName(String pageName) { this.pageName = pageName; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
