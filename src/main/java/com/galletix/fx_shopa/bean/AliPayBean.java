/*
 * Payment response: BaseBean's code and msg plus one read-only string, data.
 */
package com.galletix.fx_shopa.bean;

/**
 * data 是已签名的支付宝订单串，交给 payV2。
 */
public class AliPayBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }
}
