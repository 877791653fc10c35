/*
 * Shows integral records below a fixed header row. Position 0 inflates a header layout that binds
 * no data, and each later position shows the record at position minus one with its time, amount
 * and description. setIntegralInfoListBeans replaces the record list and addIntegralInfoListBeans
 * appends to it; both then notify the list. Two view types keep header rows and record rows in
 * separate recycle pools, so a reused row always carries the matching holder in its tag.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.QueryIntegralBean;

import java.util.List;

public class ReceiveRiceAdapter extends BaseAdapter {
    /**
     * Null until the setter runs; getCount treats null the same as an empty list.
     */
    public List<QueryIntegralBean.DataBean.IntegralInfoListBean> integralInfoListBeans;
    public Context context;

    public ReceiveRiceAdapter(Context context) {
        this.context = context;
    }

    public void setIntegralInfoListBeans(List<QueryIntegralBean.DataBean.IntegralInfoListBean> integralInfoListBeans) {
        this.integralInfoListBeans = integralInfoListBeans;
        notifyDataSetChanged();
    }

    /**
     * Adds the passed records in order after the existing ones, so a non-null list must have been
     * set first.
     */
    public void addIntegralInfoListBeans(List<QueryIntegralBean.DataBean.IntegralInfoListBean> integralInfoListBeans) {
        this.integralInfoListBeans.addAll(integralInfoListBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one row for the header. For example, 3 records give 4 rows, while null or empty
        // gives 1, so the header always shows.
        return this.integralInfoListBeans != null && this.integralInfoListBeans.size() != 0 ? this.integralInfoListBeans.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return integralInfoListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the number of values getItemViewType returns, here TYPE_F and TYPE_C. The list
     * sizes its recycle pools from it, which keeps a header view from being handed to a record
     * row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header; every other position is a record.
        if (position == 0) return TYPE_F;
        else return TYPE_C;
    }

    static final int TYPE_F = 0, TYPE_C = 1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //首先加载条目布局
        ReceiveViewHolderF receiveViewHolderF = null;
        // Only one of the two holders gets filled, depending on the row type.
        ReceiveViewHolderC receiveViewHolderC = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_F:
                // Header rows need no binding, so once the view is inflated or reused this branch
                // returns it as it is.
                if (convertView == null) {
                    //加载传入数据的条目布局
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_receive_gift_tv, null);
                    //加载资源并且返回使用该holder去存储资源
                    receiveViewHolderF = new ReceiveViewHolderF(convertView);
                    //该条目存入holder实例
                    convertView.setTag(receiveViewHolderF);
                } else {
                    //如果存在等同于重复利用该条目，不需要反复加载对象资源
                    receiveViewHolderF = (ReceiveViewHolderF) convertView.getTag();
                }
                break;
            case TYPE_C:
                if (convertView == null) {
                    //加载传入数据的条目布局
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_receive_gift, null);
                    //加载资源并且返回使用该holder去存储资源
                    receiveViewHolderC = new ReceiveViewHolderC(convertView);
                    //该条目存入holder实例
                    convertView.setTag(receiveViewHolderC);
                } else {
                    //如果存在等同于重复利用该条目，不需要反复加载对象资源
                    receiveViewHolderC = (ReceiveViewHolderC) convertView.getTag();
                }

                // 第0行是标题行，数据从第1行开始
                QueryIntegralBean.DataBean.IntegralInfoListBean integralInfoListBean = integralInfoListBeans.get(position - 1);
                // The amount gets an "X" prefix, so 5 shows as "X5".
                receiveViewHolderC.tv_gift_data.setText(integralInfoListBean.getCreateTime());
                receiveViewHolderC.tv_gift_num.setText("X" + integralInfoListBean.getIntegralNum());
                receiveViewHolderC.tv_gift.setText(integralInfoListBean.getIntegralInfo());
                break;
        }
        return convertView;
    }

    /**
     * Empty holder for the header row. It is stored as a tag only, so header views are recognised
     * when reused.
     */
    class ReceiveViewHolderF {
        public ReceiveViewHolderF(View view) {

        }
    }

    class ReceiveViewHolderC {
        private TextView tv_gift_data, tv_gift_num, tv_gift;

        public ReceiveViewHolderC(View view) {
            tv_gift_data = (TextView) view.findViewById(R.id.tv_gift_data);
            tv_gift_num = (TextView) view.findViewById(R.id.tv_gift_num);
            tv_gift = (TextView) view.findViewById(R.id.tv_gift);
        }
    }
}
