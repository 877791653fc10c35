/*
 * A BaseBean subtype whose data object holds three ints, price, pricea and productFreightShift,
 * each with a plain getter and setter.
 */
package com.galletix.fx_shopa.bean;

public class SelectFreightBean extends BaseBean {

    /**
     * Null until set. getData performs no check, so callers must test it before reading the ints.
     */
    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike the entry types in HomeBean.
     */
    public static class DataBean {

        private int price;
        private int pricea;
        private int productFreightShift;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPricea() {
            return pricea;
        }

        public void setPricea(int pricea) {
            this.pricea = pricea;
        }

        public int getProductFreightShift() {
            return productFreightShift;
        }

        public void setProductFreightShift(int productFreightShift) {
            this.productFreightShift = productFreightShift;
        }
    }
}
