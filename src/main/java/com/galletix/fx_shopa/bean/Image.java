/*
 * Immutable: the constructor sets all three fields and there are no setters. A width of 0 makes
 * ShopDetailAdapter fall back to WRAP_CONTENT height.
 */
package com.galletix.fx_shopa.bean;

/**
 * 商品详情长图：地址和原始尺寸（像素）。
 */
public class Image {

    private String url;
    private int width;
    private int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
