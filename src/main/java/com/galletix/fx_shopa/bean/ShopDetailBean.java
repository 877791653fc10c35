/*
 * Response model for one goods item's details: a single DataBean with a name, description,
 * advertising text, three int prices, an int flag, a cover image and a list of image rows.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class ShopDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 价格均以分计。
     */
    public static class DataBean {

        private String goodsadvertising;
        /**
         * The prices are ints in fen, so 1990 displays as 19.90 after dividing by 100. An int can
         * hold at most 2147483647 fen.
         */
        private int newPrice;
        private int goodscapital;
        private int goodsoriginalcapital;
        private int ismailing;
        /**
         * This may be null. Each ImgListBean wraps one image string, so a caller that wants plain
         * strings must map each entry through getImg().
         */
        private List<ImgListBean> imgList;
        private String goodsdesc;
        private String goodsImg;
        private int goodsId;
        private String goodsname;

        public String getGoodsadvertising() {
            return goodsadvertising;
        }

        public int getNewPrice() {
            return newPrice;
        }

        public int getGoodscapital() {
            return goodscapital;
        }

        public int getGoodsoriginalcapital() {
            return goodsoriginalcapital;
        }

        public int getIsmailing() {
            return ismailing;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public String getGoodsdesc() {
            return goodsdesc;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public static class ImgListBean {

            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
