/*
 * Saved-address list response. Each entry carries the same address fields as
 * ConfirmOrderLocationBean.DataBean plus status. Each entry is Serializable, so a single entry can
 * be put in an Intent on its own.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;
import java.util.List;

public class ManagementLocationBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * status 为 0 表示默认地址。
     */
    public static class DataBean implements Serializable {

        /**
         * Only 0 marks the default address. An entry whose status is missing also reads 0, since
         * int fields default to 0.
         */
        private int status;
        private String name;
        private String province;
        private String city;
        private String county;
        private String detail;
        private String moblie;
        private int addressId;

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getDetail() {
            return detail;
        }

        public String getMoblie() {
            return moblie;
        }

        public int getAddressId() {
            return addressId;
        }
    }
}
