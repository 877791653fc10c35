/*
 * Team member list response. Each entry holds grade and capital as strings, a nickName, and an int
 * number.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class MyTeamBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * grade 是 "1".."7"；capital 是以分计的整数字符串。
     */
    public static class DataBean {

        private String grade;
        private String nickName;
        /**
         * Fen as text, so "520" is 5.20 yuan; parse it before any arithmetic.
         */
        private String capital;
        private int number;

        public String getGrade() {
            return grade;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCapital() {
            return capital;
        }

        public int getNumber() {
            return number;
        }
    }
}
