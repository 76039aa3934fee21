/*
 * Serializable selectable row that does not extend BaseModle, so it travels by Java serialization.
 * money and isAdd are public fields, while titlename, itemname, code and stateselect go through
 * accessors.
 */
package com.solvano.android.model;

import java.io.Serializable;

public class SelctPay implements Serializable {
    private String titlename;
    private String itemname;
    public boolean isAdd;
    public double money;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitlename() {
        return titlename;
    }

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public boolean isStateselect() {
        return stateselect;
    }

    public void setStateselect(boolean stateselect) {
        this.stateselect = stateselect;
    }

    /**
     * Declared after its accessors; as a boolean it starts false.
     */
    private boolean stateselect;
}
