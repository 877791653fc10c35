/*
 * Keeps the sign one level down, so callers read getData().getSign(). getData() stays null when
 * the response has no data object.
 */
package com.galletix.fx_shopa.bean;

/**
 * data.sign 是支付宝授权串，交给 authV2。
 */
public class GetAlipaySignBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
