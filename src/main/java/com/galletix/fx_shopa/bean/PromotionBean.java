/*
 * Record list response. Each entry has an image URL, a state code, a capital amount and a
 * createTime string.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class PromotionBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * state 为 "3".."6" 对应 V1..V4；capital 是以分计的整数字符串。
     */
    public static class DataBean {

        private String img;
        /**
         * Level equals state minus 2, so "5" is V3. Parse it first, since it is a string.
         */
        private String state;
        private String capital;
        private String createTime;

        public String getImg() {
            return img;
        }

        public String getState() {
            return state;
        }

        public String getCapital() {
            return capital;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
