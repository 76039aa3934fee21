/*
 * Serializable cart line that does not extend BaseModle, so it travels by Java serialization
 * instead of DataUtil's Parcel code. Price, specification and image are private behind accessors,
 * while id, name, count and the selection flag are also public fields. Equality between two items
 * rests on uuids alone.
 */
package com.solvano.android.model;

import java.io.Serializable;

public class CarProduct implements Serializable {
    /**
     * Pinned so that compatible field changes keep the same stream id and older serialized copies
     * still read.
     */
    private static final long serialVersionUID = 1L;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String goods_id;
    private double shop_price;
    public String products_id;
    public String name;
    public int count;
    private String specification;
    private String goods_img;
    public boolean isSelect;
    public String uuid;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getProducts_id() {
        return products_id;
    }

    public void setProducts_id(String products_id) {
        this.products_id = products_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Separate from uuid; only this field decides equals.
     */
    public String uuids;

    public String getUuids() {
        return uuids;
    }

    public void setUuids(String uuids) {
        this.uuids = uuids;
    }

    /**
     * Items whose uuids are both "a" are equal even when count or price differ. this.uuids must be
     * non-null, or a NullPointerException follows. Arguments that are not CarProducts fall back to
     * identity comparison.
     */
    public boolean equals(Object targe) {
        if (targe instanceof CarProduct) {
            CarProduct u = (CarProduct) targe;
            return uuids.equals(u.uuids);
        } else
            return super.equals(targe);
    }

    public double getShop_price() {
        return shop_price;
    }

    public void setShop_price(double shop_price) {
        this.shop_price = shop_price;
    }
}
