/*
 * Response model for an app payment request: one DataBean carrying, as strings, the fields a
 * WeChat pay call needs.
 */
package com.galletix.fx_shopa.bean;

public class WxPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * The field is named packages rather than package because package is a Java keyword and
         * cannot be used as a field name.
         */
        private String packages;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackages() {
            return packages;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
