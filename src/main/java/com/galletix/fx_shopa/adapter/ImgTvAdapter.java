/*
 * Lists image-and-text entries from an ImgTvBean; each row shows an image loaded through Glide, a
 * title and a creation time, all taken from the data list at its position. Rows reuse their views
 * through an ImgTvViewHolder stored as the view's tag, and setImgTvBean must be called before the
 * list first asks for its count.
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
import com.galletix.fx_shopa.bean.ImgTvBean;

public class ImgTvAdapter extends BaseAdapter{

    private Context context;
    private ImgTvBean imgTvBean;

    public ImgTvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the bean and does not call notifyDataSetChanged, so a list already on screen
     * redraws only when something else triggers it.
     */
    public void setImgTvBean(ImgTvBean imgTvBean) {
        this.imgTvBean = imgTvBean;

    }

    @Override
    public int getCount() {
        return imgTvBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return imgTvBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Shared field that holds whichever row holder getView is binding at the moment.
     */
    ImgTvViewHolder imgTvViewHolder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null){
            // Inflating with a null root ignores the layout root's own layout parameters; the list
            // supplies them when it adds the row.
            view = LayoutInflater.from(context).inflate(R.layout.item_imgtv_adapter, null);
            imgTvViewHolder = new ImgTvViewHolder(view);
            view.setTag(imgTvViewHolder);
        }else {
            imgTvViewHolder = (ImgTvViewHolder) view.getTag();
        }
        Glide.with(context).load(imgTvBean.getData().get(i).getImgurl()).into(imgTvViewHolder.recommend_iv_icon);
        imgTvViewHolder.recommend_tv_title.setText(imgTvBean.getData().get(i).getTitle());
        // String.valueOf shows the creation time exactly as it is stored, with no date formatting.
        imgTvViewHolder.recommend_tv_date.setText(String.valueOf(imgTvBean.getData().get(i).getCreatetime()));


        return view;
    }
    class ImgTvViewHolder{

        private TextView recommend_tv_company;
        private ImageView recommend_iv_icon;
        private TextView recommend_tv_title;
        private TextView recommend_tv_date;
        private TextView recommend_tv_tuijian;

        public ImgTvViewHolder(View view) {
            // Only the image, title and date views are looked up; the other two fields stay null.
            recommend_iv_icon = (ImageView) view.findViewById(R.id.recommend_iv_icon);
            recommend_tv_title = (TextView) view.findViewById(R.id.recommend_tv_title);
            recommend_tv_date = (TextView) view.findViewById(R.id.recommend_tv_date);

        }
    }
}
