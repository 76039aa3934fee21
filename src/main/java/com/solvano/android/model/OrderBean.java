/*
 * Order header with a total and status that carries its cart lines as Serializable CarProduct
 * objects.
 */
package com.solvano.android.model;

import java.util.ArrayList;

public class OrderBean extends BaseModle {

    public String uuid;
    public String totalMoney; //": "总金额",
    public int status; //": "状态：1代表已产生订单，2代表取消订单，3代表已付款，4代表已发货，5代表已收货，6代表已评价",
    public ArrayList<CarProduct> listCar;
}
