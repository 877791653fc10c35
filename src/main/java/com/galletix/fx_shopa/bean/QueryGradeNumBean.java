/*
 * Level count response: an int count plus gradedto, whose entries each carry one string, people.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class QueryGradeNumBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * gradedto 按 V0..V5 排列，至少 5 项。
     */
    public static class DataBean {

        private int count;
        /**
         * Index i is level Vi, so get(2).getPeople() is the V2 figure. Reading past the end throws
         * IndexOutOfBoundsException.
         */
        private List<GradedtoBean> gradedto;

        public int getCount() {
            return count;
        }

        public List<GradedtoBean> getGradedto() {
            return gradedto;
        }

        public static class GradedtoBean {

            private String people;

            public String getPeople() {
                return people;
            }
        }
    }
}
