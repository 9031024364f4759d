/*
 * Bundles an int status with one StationData and one OrderData, each stored and returned without
 * checks; status reads as 0 until it is set.
 */
package com.raldeno.chongdianzhuang.beanall;

public class OppInfoData {
    private int status;
    private StationData station;
    private OrderData order;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StationData getStation() {
        return station;
    }

    public void setStation(StationData station) {
        this.station = station;
    }

    public OrderData getOrder() {
        return order;
    }

    public void setOrder(OrderData order) {
        this.order = order;
    }
}
