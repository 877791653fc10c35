/*
 * Message list response. Each entry has id, type, state, isread, content and a createtime string,
 * and is Serializable.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;
import java.util.List;

public class MyMessageBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * isread 为 0 表示未读。
     */
    public static class DataBean implements Serializable {

        private int id;
        private int type;
        private int state;
        private int isread;
        private String content;
        private String createtime;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public int getIsread() {
            return isread;
        }

        /**
         * The only setter in these beans. It changes the read state on this object alone, so a
         * list that shows it must be redrawn to reflect the change.
         */
        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
