/*
 * A BaseBean subtype whose data is a list of goods entries. Each entry is a plain holder of
 * thirteen fields with getters and setters and no logic. goodscapital and goodsstock are ints and
 * createtime is a long. The entry type is not Serializable, so unlike HomeBean's goods entries it
 * cannot be put whole into an Intent as a Serializable extra.
 */
package com.galletix.fx_shopa.bean;

import java.util.List;

public class ShopListBean extends BaseBean {

    /**
     * Null until set, so callers that read its size must check for null first.
     */
    private List<DataBean> data;


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String commodityType;
        private long createtime;
        /**
         * Named goodsId here, while HomeBean's goods entry uses id, so code that reads fields by
         * name cannot serve both entry types unchanged.
         */
        private int goodsId;
        private String goodsImg;
        /**
         * A String, unlike the int goodsstock. Parse it before any arithmetic; a value that is not
         * a number throws NumberFormatException.
         */
        private String goodsNum;
        private String goodsadvertising;
        private int goodscapital;
        private String goodsdesc;
        private String goodsname;
        private int goodsstock;
        private int singlePurchaseType;
        private int singleType;
        /**
         * HomeBean's goods entry has the same field, and there 0 selects the detail screen. This
         * class itself holds no such rule.
         */
        private int  jumpType;

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(String commodityType) {
            this.commodityType = commodityType;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsadvertising() {
            return goodsadvertising;
        }

        public void setGoodsadvertising(String goodsadvertising) {
            this.goodsadvertising = goodsadvertising;
        }

        public int getGoodscapital() {
            return goodscapital;
        }

        public void setGoodscapital(int goodscapital) {
            this.goodscapital = goodscapital;
        }

        public String getGoodsdesc() {
            return goodsdesc;
        }

        public void setGoodsdesc(String goodsdesc) {
            this.goodsdesc = goodsdesc;
        }

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public int getGoodsstock() {
            return goodsstock;
        }

        public void setGoodsstock(int goodsstock) {
            this.goodsstock = goodsstock;
        }

        public int getSinglePurchaseType() {
            return singlePurchaseType;
        }

        public void setSinglePurchaseType(int singlePurchaseType) {
            this.singlePurchaseType = singlePurchaseType;
        }

        public int getSingleType() {
            return singleType;
        }

        public void setSingleType(int singleType) {
            this.singleType = singleType;
        }
    }
}
