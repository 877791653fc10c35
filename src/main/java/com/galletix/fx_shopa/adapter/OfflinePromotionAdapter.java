/*
 * Binds a list of download links to ListView rows, one row per entry, and reuses row views through
 * a holder kept in the view tag. setDataBeanList only swaps the reference, so the caller must call
 * notifyDataSetChanged for the list to redraw. The download control passes the row's link to the
 * host OfflinePromotionActivity. The context given to the constructor must therefore be that
 * activity, or the click throws ClassCastException.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.activity.OfflinePromotionActivity;
import com.galletix.fx_shopa.bean.OfflinePromotionBean;

import java.util.List;

/**
 * 线下推广列表：每行显示下载链接；点行复制（由页面处理），点“下载”交给页面的 downLoadMessage。
 */
public class OfflinePromotionAdapter extends BaseAdapter {
    private Context context;
    private List<OfflinePromotionBean.DataBean> dataBeanList;

    public OfflinePromotionAdapter(Context context) {
        this.context = context;
    }

    public void setDataBeanList(List<OfflinePromotionBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @Override
    public int getCount() {
        // Returns 0 until a list is set, so no row is built and getView is never called before
        // data arrives.
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflinePromotionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_offline_promotion, null);
            holder = new OfflinePromotionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OfflinePromotionViewHolder) convertView.getTag();
        }
        // Captured as a final local so the listener below sends this row's link. The listener is
        // replaced on every bind, so a recycled row never keeps the link of the row it showed
        // before.
        final String url = dataBeanList.get(position).getAddressUrl();
        holder.item_offline_tv_url.setText(url);
        //下载按钮不可获取焦点，点行其余部分仍由列表的条目点击（复制）处理
        holder.item_offline_tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OfflinePromotionActivity) context).downLoadMessage(url);
            }
        });
        return convertView;
    }

    class OfflinePromotionViewHolder {
        private TextView item_offline_tv_url, item_offline_tv_download;

        public OfflinePromotionViewHolder(View view) {
            this.item_offline_tv_url = (TextView) view.findViewById(R.id.item_offline_tv_url);
            this.item_offline_tv_download = (TextView) view.findViewById(R.id.item_offline_tv_download);
        }
    }
}
