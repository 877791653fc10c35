/*
 * Holds the home screen response: a BaseBean with one data object that carries two lists, banner
 * entries and goods entries. HomePageFragment reads each banner entry's imgurl into its banner and
 * hands the whole bean to its list adapter. It then routes a tapped goods entry by jumpType. The
 * nested types only get and set fields, with no checks and no defaults beyond Java's zero and
 * null. DataBean and both entry types implement Serializable, which lets a goods entry travel as
 * an Intent extra; HomeBean declares no Serializable of its own.
 */
package com.galletix.fx_shopa.bean;

import java.io.Serializable;
import java.util.List;

public class HomeBean extends BaseBean {

    /**
     * Null when the response has no data object, and HomePageFragment then shows neither the
     * banner nor the list.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so it and its entries can be written by Java serialization. No
     * serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
     * renaming fields changes it.
     */
    public static class DataBean implements Serializable{

        /**
         * Banner source: entries are read in list order, and a null or empty list leaves the
         * banner unconfigured.
         */
        private List<CfListBean> cfList;
        /**
         * List rows: a tapped position is used directly as an index into this list.
         */
        private List<GoodsListBean> goodsList;

        public List<CfListBean> getCfList() {
            return cfList;
        }

        public void setCfList(List<CfListBean> cfList) {
            this.cfList = cfList;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsListBean> goodsList) {
            this.goodsList = goodsList;
        }

        public static class CfListBean implements Serializable{

            private String addressurl;
            /**
             * Kept as a long, since an int would overflow above 2147483647.
             */
            private long createtime;
            private int id;
            /**
             * The only field the home screen reads here: each value is added to the banner's image
             * list.
             */
            private String imgurl;
            private int position;


            public String getAddressurl() {
                return addressurl;
            }

            public void setAddressurl(String addressurl) {
                this.addressurl = addressurl;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }

        /**
         * Passed whole as the "goodsListBean" extra when jumpType is non-zero, so every field must
         * stay serializable. All the current fields are primitives or Strings.
         */
        public static class GoodsListBean implements Serializable{

            private int goodscapital;
            /**
             * Sent to the detail screen as a String, so id 42 becomes "42".
             */
            private int id;
            private String img;
            private String goodsadvertising;
            private String goodsname;
            private String goodsdesc;
            private int goodsstock;
            private int isdel;
            /**
             * Forwarded unchanged as the "commodityType" String extra when jumpType is 0.
             */
            private String commodityType;
            private int singleType;
            /**
             * A value of 0 opens ShopDetailActivity with id, singlePurchaseType and commodityType.
             * Any other value opens ShopTypeActivity with this whole entry.
             */
            private int jumpType;
            /**
             * Held as a long, the same width as CfListBean.createtime.
             */
            private long updatetime;
            private int ismailing;
            private int isadded;
            /**
             * Forwarded as the int extra "singlePurchaseType" when jumpType is 0.
             */
            private int singlePurchaseType;
            private int isDiscount;
            private int isAffiliated;
            private String goodsinfo;

            public String getCommodityType() {
                return commodityType;
            }

            public void setCommodityType(String commodityType) {
                this.commodityType = commodityType;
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getIsAffiliated() {
                return isAffiliated;
            }

            public void setIsAffiliated(int isAffiliated) {
                this.isAffiliated = isAffiliated;
            }

            public int getIsDiscount() {
                return isDiscount;
            }

            public void setIsDiscount(int isDiscount) {
                this.isDiscount = isDiscount;
            }

            public int getIsadded() {
                return isadded;
            }

            public void setIsadded(int isadded) {
                this.isadded = isadded;
            }

            public int getIsdel() {
                return isdel;
            }

            public void setIsdel(int isdel) {
                this.isdel = isdel;
            }

            public int getJumpType() {
                return jumpType;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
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

            public long getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(long updatetime) {
                this.updatetime = updatetime;
            }

            public int getIsmailing() {
                return ismailing;
            }

            public void setIsmailing(int ismailing) {
                this.ismailing = ismailing;
            }

            public String getGoodsinfo() {
                return goodsinfo;
            }

            public void setGoodsinfo(String goodsinfo) {
                this.goodsinfo = goodsinfo;
            }
        }
    }
}
