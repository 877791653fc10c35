/*
 * Lists share-reward orders in a ListView. Each row shows the person, the time, the goods name, a
 * rounded image, two prices and a fixed share label. setPushMoneyOrderBean stores the data and
 * also creates the price formatter, so it must run before getView. addPushMoneyOrderBean appends a
 * further page into that same list. Prices are integer strings divided by 100 and shown to two
 * decimals.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.PushMoneyOrderBean;
import com.galletix.fx_shopa.until.GlideRoundTransform;

import java.text.DecimalFormat;

public class PushMoneyOrderAdapter extends BaseAdapter {
    private Context context;
    private PushMoneyOrderBean pushMoneyOrderBean;
    private Uri uri;
    private DecimalFormat decimalFormat;

    public void setPushMoneyOrderBean(PushMoneyOrderBean pushMoneyOrderBean) {
        this.pushMoneyOrderBean = pushMoneyOrderBean;
        // The formatter is created here rather than in the constructor, so getView's price
        // formatting depends on this setter having run.
        decimalFormat = new DecimalFormat("0.00");
    }

    public PushMoneyOrderAdapter(Context context) {
        this.context = context;
    }
    public void addPushMoneyOrderBean(PushMoneyOrderBean pushMoneyOrderBean) {
        // Appends into the current bean's list, so it needs the setter called first.
        this.pushMoneyOrderBean.getData().addAll(pushMoneyOrderBean.getData());
    }
    @Override
    public int getCount() {
        return pushMoneyOrderBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return pushMoneyOrderBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PushMoneyOrderViewHolder pushMoneyOrderViewHolder;
        // A row is inflated only when nothing is recycled; the tag carries its holder for reuse.
        if (view == null) {
            view = View.inflate(context, R.layout.item_runbill_adapter, null);
            pushMoneyOrderViewHolder = new PushMoneyOrderViewHolder(view);
            view.setTag(pushMoneyOrderViewHolder);
        } else {
            pushMoneyOrderViewHolder = (PushMoneyOrderViewHolder) view.getTag();
        }
        pushMoneyOrderViewHolder.runbill_tv_name.setText(pushMoneyOrderBean.getData().get(i).getPerson());
        pushMoneyOrderViewHolder.runbill_tv_data.setText(pushMoneyOrderBean.getData().get(i).getCreateTime());
        pushMoneyOrderViewHolder.runbill_tv_content.setText(pushMoneyOrderBean.getData().get(i).getGoodsName());
        // The image goes through GlideRoundTransform with 8 as its argument, set through Glide's
        // bitmapTransform.
        Glide.with(context).load(pushMoneyOrderBean.getData().get(i).getImg()).bitmapTransform(new GlideRoundTransform(context,8)).into(pushMoneyOrderViewHolder.runbill_iv_icon);
        // Only goodsidPrice is checked for null, yet both prices are parsed; an order price of
        // "9900" shows "¥99.00" and a goodsidPrice of "3300" shows "¥33.00".
        if (pushMoneyOrderBean.getData().get(i).getGoodsidPrice()!=null){
            pushMoneyOrderViewHolder.runbill_tv_money.setText("¥"+decimalFormat.format(Integer.valueOf(pushMoneyOrderBean.getData().get(i).getOrderPrice())/100f));
            pushMoneyOrderViewHolder.runbill_tv_below_money.setText("¥"+decimalFormat.format(Integer.valueOf(pushMoneyOrderBean.getData().get(i).getGoodsidPrice())/100f));
        } else {
            // No price: both lines are cleared, so a recycled row does not keep old prices.
            pushMoneyOrderViewHolder.runbill_tv_money.setText("");
            pushMoneyOrderViewHolder.runbill_tv_below_money.setText("");
        }
        // The share label is fixed text and is set again on every bind.
        pushMoneyOrderViewHolder.runbill_tv_share.setText("分享奖励");
        return view;
    }
    class PushMoneyOrderViewHolder{
        private TextView runbill_tv_name,runbill_tv_share,runbill_tv_data,runbill_tv_content,runbill_tv_below_money,runbill_tv_money;
        private ImageView runbill_iv_icon;
        public PushMoneyOrderViewHolder(View view) {
            runbill_tv_name = view.findViewById(R.id.runbill_tv_name);
            runbill_tv_share = view.findViewById(R.id.runbill_tv_share);
            runbill_tv_data = view.findViewById(R.id.runbill_tv_data);
            runbill_tv_content = view.findViewById(R.id.runbill_tv_content);
            runbill_tv_below_money = view.findViewById(R.id.runbill_tv_below_money);
            runbill_tv_money = view.findViewById(R.id.runbill_tv_money);
            runbill_iv_icon = view.findViewById(R.id.runbill_iv_icon);
        }
    }
}
