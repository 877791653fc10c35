/*
 * Binds video entries. Each row shows the title, creation time, cover image and content text from
 * one VideoMoreBean. setVideoMoreBean stores the bean without notifying the list, and every other
 * method reads it directly, so it must be set before the list asks for a count. Rows are recycled
 * through a holder kept in the view tag.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.VideoMoreBean;

public class VideoMoreAdapter extends BaseAdapter {
    private Context context;
    private VideoMoreBean videoMoreBean;
    public VideoMoreAdapter(Context context) {
        this.context=context;
    }

    public void setVideoMoreBean(VideoMoreBean videoMoreBean) {
        this.videoMoreBean = videoMoreBean;
    }

    @Override
    public int getCount() {
        // A null data list gives zero rows, but the bean itself must already be set.
        return videoMoreBean.getData()!=null?videoMoreBean.getData().size():0;
    }

    @Override
    public Object getItem(int position) {
        return videoMoreBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //首先加载条目布局
        VideoMoreViewHolder videoMoreViewHolder=null;
        if (convertView == null) {
            //加载传入数据的条目布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_more_adapter, null);
            //加载资源并且返回使用该holder去存储资源
            videoMoreViewHolder = new VideoMoreViewHolder(convertView);
            //该条目存入holder实例
            convertView.setTag(videoMoreViewHolder);
        } else {
            //如果存在等同于重复利用该条目，不需要反复加载对象资源
            videoMoreViewHolder = (VideoMoreViewHolder) convertView.getTag();
        }

        videoMoreViewHolder.video_tv_title.setText(videoMoreBean.getData().get(position).getTitle());
        // String.valueOf turns the creation time into text whatever its type, so a numeric value
        // shows as its raw digits.
        videoMoreViewHolder.video_tv_create_time.setText(String.valueOf(videoMoreBean.getData().get(position).getCreatetime()));
        // The cover image loads without a transform, so it keeps its own shape.
        Glide.with(context).load(videoMoreBean.getData().get(position).getImgurl()).into(videoMoreViewHolder.video_iv_pic);
        // The content text goes into the video_tv_xinpinfabu view.
        videoMoreViewHolder.video_tv_xinpinfabu.setText(videoMoreBean.getData().get(position).getContent());
        return convertView;
    }

    /**
     * Caches the row's child views so reused rows skip the lookups.
     */
    class VideoMoreViewHolder {
        private ImageView video_iv_pic;
        private TextView video_tv_xinpinfabu,video_tv_bofang_time,video_tv_create_time,video_tv_title;

        //初始化布局
        public VideoMoreViewHolder(View view) {
            this.video_iv_pic = (ImageView) view.findViewById(R.id.video_iv_pic);
            this.video_tv_xinpinfabu = (TextView) view.findViewById(R.id.video_tv_xinpinfabu);
            this.video_tv_bofang_time = (TextView) view.findViewById(R.id.video_tv_bofang_time);
            this.video_tv_create_time = (TextView) view.findViewById(R.id.video_tv_create_time);
            this.video_tv_title = (TextView) view.findViewById(R.id.video_tv_title);
        }
    }
}
