/*
 * Shows a timeline of logistics entries taken from the order log list of a LookOverLogisticsBean.
 * The first row is drawn as the current step, with its own dot image and gold text. Every later
 * row uses a grey dot and grey text, and each row then shows the entry's time and content. The
 * bean must be set before the list is drawn, and setting it does not redraw the list by itself.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.LookOverLogisticsBean;

public class LookOverLogisticsAdapter extends BaseAdapter{

    private Context context;
    private LookOverLogisticsBean lookOverLogisticsBean;

    public LookOverLogisticsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the bean without notifying the list, so replacing the data on a visible list needs a
     * separate notifyDataSetChanged.
     */
    public void setLookOverLogisticsBean(LookOverLogisticsBean lookOverLogisticsBean) {
        this.lookOverLogisticsBean = lookOverLogisticsBean;
    }

    @Override
    public int getCount() {
        return lookOverLogisticsBean.getData().getOrderLogInfo().size();
    }

    @Override
    public Object getItem(int i) {
        return lookOverLogisticsBean.getData().getOrderLogInfo().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LookOverViewHolder lookOverViewHolder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_lookoverlogistics_adapter, null);
            lookOverViewHolder = new LookOverViewHolder(view);
            view.setTag(lookOverViewHolder);
        }else {
            lookOverViewHolder = (LookOverViewHolder) view.getTag();
        }
        // Both branches set the image and both text colours, so a recycled row that was once the
        // first row loses its highlight when it is reused for a later position.
        if (i == 0) {
            lookOverViewHolder.look_over_iv_yuan.setImageResource(R.mipmap.look_over_huang);
            lookOverViewHolder.look_over_tv_data.setTextColor(Color.parseColor("#d6a41a"));
            lookOverViewHolder.look_over_tv_content.setTextColor(Color.parseColor("#d6a41a"));
        } else {
            lookOverViewHolder.look_over_iv_yuan.setImageResource(R.mipmap.look_over_hui);
            lookOverViewHolder.look_over_tv_content.setTextColor(Color.parseColor("#999999"));
            lookOverViewHolder.look_over_tv_data.setTextColor(Color.parseColor("#999999"));
        }
        // Entries keep the order they have in the bean, so whichever entry is first in
        // getOrderLogInfo is the highlighted one.
        lookOverViewHolder.look_over_tv_data.setText(lookOverLogisticsBean.getData().getOrderLogInfo().get(i).getCreatetime());
        lookOverViewHolder.look_over_tv_content.setText(lookOverLogisticsBean.getData().getOrderLogInfo().get(i).getContent());
        return view;
    }
    class LookOverViewHolder{

        private ImageView look_over_iv_yuan;
        private TextView look_over_tv_content;
        private TextView look_over_tv_data;

        public LookOverViewHolder(View view) {
            look_over_iv_yuan = (ImageView) view.findViewById(R.id.look_over_iv_yuan);
            look_over_tv_content = (TextView) view.findViewById(R.id.look_over_tv_content);
            look_over_tv_data = (TextView) view.findViewById(R.id.look_over_tv_data);
        }
    }

}
