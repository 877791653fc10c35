/*
 * List of download links. Each entry's addressUrl becomes one row of OfflinePromotionAdapter,
 * where it is shown and handed to downLoadMessage.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class OfflinePromotionBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String addressUrl;

        public String getAddressUrl() {
            return addressUrl;
        }
    }
}
