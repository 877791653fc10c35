/*
 * Promotion material response. data groups ItemBean lists into five sections: aboutMe,
 * textPromotion, videoPromotion, photoPromotion and audioFrequency. Each item holds a photo URL,
 * text, a link URL and a share URL.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 整个对象放进 Intent（"posterActivity"），所以内部类都要 Serializable。
 */
public class RecommendBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Any of the five lists is null when its section is absent from the response, so check each
     * one before use.
     */
    public static class DataBean implements Serializable {

        private List<ItemBean> aboutMe;
        private List<ItemBean> textPromotion;
        private List<ItemBean> videoPromotion;
        private List<ItemBean> photoPromotion;
        private List<ItemBean> audioFrequency;

        public List<ItemBean> getAboutMe() {
            return aboutMe;
        }

        public List<ItemBean> getTextPromotion() {
            return textPromotion;
        }

        public List<ItemBean> getVideoPromotion() {
            return videoPromotion;
        }

        public List<ItemBean> getPhotoPromotion() {
            return photoPromotion;
        }

        public List<ItemBean> getAudioFrequency() {
            return audioFrequency;
        }

        /**
         * Java serialization walks every nested object, so any new field type added here must also
         * be Serializable, or writing the Intent throws NotSerializableException.
         */
        public static class ItemBean implements Serializable {

            private String photo;
            private String text;
            private String linkUrl;
            private String shareUrl;

            public String getPhoto() {
                return photo;
            }

            public String getText() {
                return text;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public String getShareUrl() {
                return shareUrl;
            }
        }
    }
}
