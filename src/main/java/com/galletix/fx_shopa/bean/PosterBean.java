/*
 * List response whose entries each hold a single string, qrCode, with no other fields besides
 * BaseBean's code and msg.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class PosterBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }
    }
}
