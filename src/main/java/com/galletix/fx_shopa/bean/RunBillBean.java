/*
 * Response model for a bill list: a list of DataBean rows, each holding a nickname, state, time,
 * image, goods name and two amounts as strings, read only through getters.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class RunBillBean extends BaseBean {

    /**
     * No constructor or setter assigns this field, so it stays null unless a parser fills it;
     * check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * state 是整数字符串；capital、goodsCapital 是以分计的整数字符串，可为空。
     */
    public static class DataBean {

        private String nickName;
        private String state;
        private String createTime;
        private String img;
        private String goodsName;
        /**
         * This is a string, so parse it before doing arithmetic: Integer.parseInt("1250") gives
         * 1250 fen, and an empty value throws NumberFormatException.
         */
        private String capital;
        private String goodsCapital;

        public String getNickName() {
            return nickName;
        }

        public String getState() {
            return state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getImg() {
            return img;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getCapital() {
            return capital;
        }

        public String getGoodsCapital() {
            return goodsCapital;
        }
    }
}
