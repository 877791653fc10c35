/*
 * Order list response. Each entry has person, createTime, goodsName, img and two price strings.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class PushMoneyOrderBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 价格是以分计的整数字符串。
     */
    public static class DataBean {

        private String person;
        private String createTime;
        private String goodsName;
        private String img;
        /**
         * Fen as text, so "12800" is 128.00 yuan. Integer.parseInt fails with
         * NumberFormatException on null or empty strings.
         */
        private String goodsidPrice;
        private String orderPrice;

        public String getPerson() {
            return person;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getImg() {
            return img;
        }

        public String getGoodsidPrice() {
            return goodsidPrice;
        }

        public String getOrderPrice() {
            return orderPrice;
        }
    }
}
