/*
 * Points response. data holds an activity image and text, the ints personNum, integral and
 * integralNum, and integralInfoList. integralInfoList is a history whose entries each have a
 * createTime string, an int integralNum and an integralInfo text.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class QueryIntegralBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String activityImg;
        private String activityContent;
        private int personNum;
        private int integral;
        /**
         * Shares its name with the per-entry field in IntegralInfoListBean but sits one level up.
         * getData().getIntegralNum() and an entry's getIntegralNum() are separate values.
         */
        private int integralNum;
        /**
         * Null when the response omits it, so check it before iterating.
         */
        private List<IntegralInfoListBean> integralInfoList;

        public String getActivityImg() {
            return activityImg;
        }

        public String getActivityContent() {
            return activityContent;
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getIntegral() {
            return integral;
        }

        public int getIntegralNum() {
            return integralNum;
        }

        public List<IntegralInfoListBean> getIntegralInfoList() {
            return integralInfoList;
        }

        public static class IntegralInfoListBean {

            private String createTime;
            private int integralNum;
            private String integralInfo;

            public String getCreateTime() {
                return createTime;
            }

            public int getIntegralNum() {
                return integralNum;
            }

            public String getIntegralInfo() {
                return integralInfo;
            }
        }
    }
}
