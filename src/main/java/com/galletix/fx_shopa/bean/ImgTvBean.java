/*
 * List response whose items each hold an image URL, a title, a link URL and a share URL.
 * createtime is a long here, while other beans keep times as strings. Missing fields read null, or
 * 0 for createtime.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class ImgTvBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String imgurl;
        private String title;
        private long createtime;
        private String linkUrl;
        private String shareUrl;

        public String getImgurl() {
            return imgurl;
        }

        public String getTitle() {
            return title;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
