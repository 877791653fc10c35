/*
 * Response holding two strings under data, tokenId and customerId. Each stays null, Java's
 * default, when never assigned.
 */
package com.galletix.fx_shopa.bean;

public class GetRongInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String tokenId;
        private String customerId;

        public String getTokenId() {
            return tokenId;
        }

        public String getCustomerId() {
            return customerId;
        }
    }
}
