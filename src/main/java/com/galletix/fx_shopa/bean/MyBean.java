/*
 * Profile response under data: nickname, phone, img, the referrer's name and phone, the ints
 * grade, empower and signDoc, and two money amounts. DataBean is Serializable, so the profile can
 * travel in an Intent.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;

public class MyBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * capital、allCapital 以分计。
     */
    public static class DataBean implements Serializable {

        /**
         * Raw int codes from the response; this class gives them no meaning.
         */
        private int grade;
        private int empower;
        private int signDoc;
        private String nickname;
        /**
         * Fen, so 250000 means 2500.00 yuan. Divide by 100 only for display and keep the int for
         * arithmetic.
         */
        private int capital;
        private int allCapital;
        private String img;
        private String recommendperson;
        private String recommendpersonPhone;
        private String phone;

        public int getGrade() {
            return grade;
        }

        public int getEmpower() {
            return empower;
        }

        public int getSignDoc() {
            return signDoc;
        }

        public String getNickname() {
            return nickname;
        }

        public int getCapital() {
            return capital;
        }

        public int getAllCapital() {
            return allCapital;
        }

        public String getImg() {
            return img;
        }

        public String getRecommendperson() {
            return recommendperson;
        }

        public String getRecommendpersonPhone() {
            return recommendpersonPhone;
        }

        public String getPhone() {
            return phone;
        }
    }
}
