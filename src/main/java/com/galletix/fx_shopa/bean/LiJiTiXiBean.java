/*
 * Balance response under data. capital is in fen, so 1050 means 10.50 yuan. number is an int left
 * as received. alipay_userid also reads 0 when the response omits it, which looks the same as
 * unbound.
 */
package com.galletix.fx_shopa.bean;

public class LiJiTiXiBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * capital 以分计；alipay_userid 为 0 表示未绑定支付宝。
     */
    public static class DataBean {

        private int capital;
        private int number;
        private int alipay_userid;

        public int getCapital() {
            return capital;
        }

        public int getNumber() {
            return number;
        }

        public int getAlipay_userid() {
            return alipay_userid;
        }
    }
}
