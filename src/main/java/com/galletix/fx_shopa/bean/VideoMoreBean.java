/*
 * Response model for a list of items, each with a title, image, content, link and share addresses,
 * and a createtime number.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class VideoMoreBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        /**
         * Unlike the string times in the other beans, this is a long. The shown code does not fix
         * its unit, so confirm the unit before formatting it as a date.
         */
        private long createtime;
        private String imgurl;
        private String content;
        private String linkUrl;
        private String shareUrl;

        public String getTitle() {
            return title;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
