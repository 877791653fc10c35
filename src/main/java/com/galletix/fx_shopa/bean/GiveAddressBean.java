/*
 * Single-address response. Unlike ConfirmOrderLocationBean, data here is one object rather than a
 * list, and its DataBean is not Serializable, so it cannot go into an Intent as it stands.
 */
package com.galletix.fx_shopa.bean;

public class GiveAddressBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String province;
        private String city;
        private String county;
        private String detail;
        private String moblie;
        /**
         * Carried with the address. It reads 0 when unset, as int fields default to 0.
         */
        private int goodsType;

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

        public int getGoodsType() {
            return goodsType;
        }
    }
}
