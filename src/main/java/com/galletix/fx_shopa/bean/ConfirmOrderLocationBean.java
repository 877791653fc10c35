/*
 * Address list response. Each entry holds a recipient name, province, city, county, detail street,
 * a phone number in moblie and an int addressId.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 整个对象放进 Intent 传给 ConfirmOrderActivity，所以 DataBean 也要 Serializable。
 */
public class ConfirmOrderLocationBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Must stay Serializable, and so must any field type added here, or writing the Intent extra
     * throws NotSerializableException at runtime. addressId reads 0 if the response omits it.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String province;
        private String city;
        private String county;
        private String detail;
        private String moblie;
        private int addressId;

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
