/*
 * Login response: a token string and an int userId under data. userId reads 0 and token reads null
 * if either is absent.
 */
package com.galletix.fx_shopa.bean;

public class LoginBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String token;
        private int userId;

        public String getToken() {
            return token;
        }

        public int getUserId() {
            return userId;
        }
    }
}
