/*
 * Ranking list response. Each entry has a nickName, an image URL and the int lowPersion, which
 * reads 0 if omitted. Entries keep the order they were received in.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class RankingBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nickName;
        private String img;
        private int lowPersion;

        public String getNickName() {
            return nickName;
        }

        public String getImg() {
            return img;
        }

        public int getLowPersion() {
            return lowPersion;
        }
    }
}
