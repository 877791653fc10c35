/*
 * Order detail response. data is a list, although each entry describes a whole order: recipient,
 * phone and address, goods, prices, order code, remarks, carrier name and code, and a single log
 * entry with content and time.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class OrderDetailsBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * goodsidPrice、orderPrice、postage 是以分计的整数字符串。
     */
    public static class DataBean {

        /**
         * A single OrderLogBean rather than a list as in LookOverLogisticsBean. It is null when
         * the response has no orderLog.
         */
        private OrderLogBean orderLog;
        private String orderPenson;
        private String orderPhone;
        private String orderAddress;
        private String createTime;
        private String goodsName;
        private String goodsidPrice;
        private String goodsNum;
        private String orderPrice;
        private String orderCode;
        /**
         * Fen as text, like the prices, so "800" is 8.00 yuan. Integer.parseInt throws on null or
         * empty input.
         */
        private String postage;
        private String img;
        private String remarks;
        /**
         * Same carrier fields as LookOverLogisticsBean.DataBean.
         */
        private String companyName;
        private String companyCode;

        public OrderLogBean getOrderLog() {
            return orderLog;
        }

        public String getOrderPenson() {
            return orderPenson;
        }

        public String getOrderPhone() {
            return orderPhone;
        }

        public String getOrderAddress() {
            return orderAddress;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsidPrice() {
            return goodsidPrice;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getPostage() {
            return postage;
        }

        public String getImg() {
            return img;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public static class OrderLogBean {

            private String content;
            private String createtime;

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
