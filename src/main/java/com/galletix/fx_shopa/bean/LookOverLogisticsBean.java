/*
 * Shipment tracking response. data names the carrier through companyName and companyCode. It also
 * holds orderLogInfo, a list of entries that each have createtime and content strings. The list
 * keeps the order it arrived in; nothing here sorts it.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class LookOverLogisticsBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OrderLogInfoBean> orderLogInfo;
        private String companyName;
        private String companyCode;

        public List<OrderLogInfoBean> getOrderLogInfo() {
            return orderLogInfo;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public static class OrderLogInfoBean {

            private String createtime;
            private String content;

            public String getCreatetime() {
                return createtime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
