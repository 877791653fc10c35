/*
 * Response carrying one int, orderId, nested under data beside BaseBean's code and msg. orderId
 * reads 0 if unset.
 */
package com.galletix.fx_shopa.bean;

public class GetOrderBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int orderId;

        public int getOrderId() {
            return orderId;
        }
    }
}
