/*
 * Order list response in which every field is a String, numbers included, with orderId, kd100Id,
 * orderStatus and goods details for each order.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * goodsidPrice、orderPrice 是以分计的整数字符串。
     */
    public static class DataBean implements Serializable {

        private String orderId;
        private String kd100Id;
        private String createTime;
        private String orderStatus;
        private String img;
        private String goodsName;
        private String goodsNum;
        /**
         * Prices arrive as text in fen. Parse them with Integer.parseInt, which throws
         * NumberFormatException on null or empty input, then divide by 100; for example, "1999" is
         * 19.99 yuan.
         */
        private String goodsidPrice;
        private String orderPrice;

        public String getOrderId() {
            return orderId;
        }

        public String getKd100Id() {
            return kd100Id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getImg() {
            return img;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getGoodsidPrice() {
            return goodsidPrice;
        }

        public String getOrderPrice() {
            return orderPrice;
        }
    }
}
