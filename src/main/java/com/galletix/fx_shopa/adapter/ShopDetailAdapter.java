/*
 * Lists product detail images one per row and loads each with Glide. Each bind sizes the row from
 * the Image's stored width and height before the load starts.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.Image;

import java.util.List;

/**
 * 商品详情长图列表：每行一张图，按原图宽高比铺满屏宽。
 */
public class ShopDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Image> images;

    public ShopDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference only; call notifyDataSetChanged afterwards.
     */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopDetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_detail, null);
            holder = new ShopDetailViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShopDetailViewHolder) convertView.getTag();
        }
        Image image = images.get(position);
        //按宽高比计算行高
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Height is screenWidth * height / width in integer math. For example, a 750x1334 image on
        // a 1080-pixel screen gives 1080*1334/750 = 1920, truncated from 1920.96. A width of 0
        // falls back to WRAP_CONTENT, which avoids division by zero. Setting the height on every
        // bind also clears the height a recycled row kept from its last image.
        holder.item_shop_detail_iv.getLayoutParams().height = image.getWidth() > 0 ? width * image.getHeight() / image.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        Glide.with(context).load(image.getUrl()).into(holder.item_shop_detail_iv);
        return convertView;
    }

    class ShopDetailViewHolder {
        private ImageView item_shop_detail_iv;

        public ShopDetailViewHolder(View view) {
            this.item_shop_detail_iv = (ImageView) view.findViewById(R.id.item_shop_detail_iv);
        }
    }
}
