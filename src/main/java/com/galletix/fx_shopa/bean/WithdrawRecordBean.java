/*
 * Response model for a list of withdrawal records, each with an amount, a creation time and a
 * remark, all held as strings.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class WithdrawRecordBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * capital 是以分计的整数字符串。
     */
    public static class DataBean {

        /**
         * Parse this before doing arithmetic: "500" means 500 fen.
         */
        private String capital;
        private String createTime;
        private String remark;

        public String getCapital() {
            return capital;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRemark() {
            return remark;
        }
    }
}
