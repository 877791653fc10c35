/*
 * Feeds a ListView with the orders held in one MyOrderBean. Each row shows the creation time, a
 * status text, a rounded product image loaded by Glide, the goods name, the quantity, the unit
 * price, the order total and a logistics button. setMyOrderBean must run before the list asks for
 * its count, because getCount reads that bean's data list; addMyOrderBean appends later pages into
 * the same list. Prices arrive as integer strings and are divided by 100 for display.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.activity.LookOverLogisticsActivity;
import com.galletix.fx_shopa.bean.MyOrderBean;
import com.galletix.fx_shopa.rxtools.RxTextUtils;
import com.galletix.fx_shopa.until.GlideRoundTransform;

import java.text.DecimalFormat;

public class MyOrderAdapter extends BaseAdapter {
    private Context context;
    private MyOrderBean myOrderBean;
    /**
     * Pattern "0.00" always prints two decimals, so a parsed 1999 becomes 19.99 and prints
     * "19.99", while 500 becomes 5.0 and prints "5.00".
     */
    private DecimalFormat decimalFormat;

    public void setMyOrderBean(MyOrderBean myOrderBean) {
        this.myOrderBean = myOrderBean;
        // Tells the attached list that the previous data is gone, so it rebuilds its rows from the
        // new bean.
        notifyDataSetInvalidated();
    }
    public void addMyOrderBean(MyOrderBean myOrderBeans) {
        // Adds the new page's items to the list of the bean already set, so setMyOrderBean must
        // have been called first; getCount and getView then read the longer list.
        myOrderBean.getData().addAll(myOrderBeans.getData());
    }
    public MyOrderAdapter(Context context) {
        this.context = context;
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        return myOrderBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return myOrderBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes if the list order changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MyOrderViewHolder myOrderViewHolder;
        // A row is inflated only when the list has no view to recycle; the holder stored in the
        // tag saves the findViewById lookups on reuse.
        if (view==null){
            view = View.inflate(context, R.layout.item_myorder_adapter,null);
            myOrderViewHolder = new MyOrderViewHolder(view);
            view.setTag(myOrderViewHolder);
        }else {
            myOrderViewHolder = (MyOrderViewHolder) view.getTag();
        }
        myOrderViewHolder.my_order_data.setText(myOrderBean.getData().get(i).getCreateTime());
        // Statuses "1", "2" and "3" give the same pending look, with the logistics button
        // disabled, the grey background and black text. Only "4" enables the button with white
        // text. Any other status sets none of these four views.
        if (myOrderBean.getData().get(i).getOrderStatus().equals("1")){
            myOrderViewHolder.my_order_tv_type.setText("待发货");
            myOrderViewHolder.my_order_tv_look_wuliu.setEnabled(false);
            myOrderViewHolder.my_order_tv_look_wuliu.setBackgroundResource(R.mipmap.wodedingdan_anniu2);
            myOrderViewHolder.my_order_tv_look_wuliu.setTextColor(Color.parseColor("#000000"));
            myOrderViewHolder.my_order_tv_predict.setText("48小时内发货");
        }else if (myOrderBean.getData().get(i).getOrderStatus().equals("2")){
            myOrderViewHolder.my_order_tv_type.setText("待发货");
            myOrderViewHolder.my_order_tv_look_wuliu.setEnabled(false);
            myOrderViewHolder.my_order_tv_look_wuliu.setBackgroundResource(R.mipmap.wodedingdan_anniu2);
            myOrderViewHolder.my_order_tv_look_wuliu.setTextColor(Color.parseColor("#000000"));
            myOrderViewHolder.my_order_tv_predict.setText("48小时内发货");
        }else if (myOrderBean.getData().get(i).getOrderStatus().equals("3")){
            myOrderViewHolder.my_order_tv_type.setText("待发货");
            myOrderViewHolder.my_order_tv_look_wuliu.setBackgroundResource(R.mipmap.wodedingdan_anniu2);
            myOrderViewHolder.my_order_tv_look_wuliu.setEnabled(false);
            myOrderViewHolder.my_order_tv_look_wuliu.setTextColor(Color.parseColor("#000000"));
            myOrderViewHolder.my_order_tv_predict.setText("48小时内发货");
        }else if (myOrderBean.getData().get(i).getOrderStatus().equals("4")){
            myOrderViewHolder.my_order_tv_type.setText("已发货");
            myOrderViewHolder.my_order_tv_look_wuliu.setBackgroundResource(R.mipmap.wodedingdan_annjiu);
            myOrderViewHolder.my_order_tv_look_wuliu.setEnabled(true);
            myOrderViewHolder.my_order_tv_look_wuliu.setTextColor(Color.parseColor("#ffffff"));
            myOrderViewHolder.my_order_tv_predict.setText("已发货");
        }
        // The product image goes through GlideRoundTransform with 8 passed as its argument before
        // Glide places it in the row icon.
        Glide.with(context).load(myOrderBean.getData().get(i).getImg()).transform(new GlideRoundTransform(context,8)).into(myOrderViewHolder.myorder_iv_icon);
        myOrderViewHolder.my_order_tv_shop_name.setText(myOrderBean.getData().get(i).getGoodsName());
        myOrderViewHolder.my_order_tv_num.setText("x"+myOrderBean.getData().get(i).getGoodsNum());
        // Integer.valueOf throws NumberFormatException if the price string is not an integer;
        // "2590" gives 25.9 and is shown as "¥25.90".
        myOrderViewHolder.my_order_tv_money.setText("¥"+decimalFormat.format(Integer.valueOf(myOrderBean.getData().get(i).getGoodsidPrice())/100f));
        // Builds the item count and order total into one styled text, then sets it on the total
        // view; a count of 2 with an order price of "5800" reads "共2件商品，合计：¥58.00".
        RxTextUtils.getBuilder("共"+myOrderBean.getData().get(i).getGoodsNum()+"件商品，合计：")
                .append("¥"+decimalFormat.format(Integer.valueOf(myOrderBean.getData().get(i).getOrderPrice())/100f))
                .setProportion(1.5f).setForegroundColor(Color.parseColor("#d6a61b"))
                .into(myOrderViewHolder.my_order_tv_total_money);
        // A new listener is attached on every bind and captures the final i, so a recycled button
        // opens the item for its current position.
        myOrderViewHolder.my_order_tv_look_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LookOverLogisticsActivity.class);
                // The item must be Serializable to travel in the intent.
                intent.putExtra("lookOverLogistics", myOrderBean.getData().get(i));
                context.startActivity(intent);
            }
        });
        return view;
    }
    class MyOrderViewHolder{
        private TextView my_order_data,my_order_tv_type,my_order_tv_shop_name,my_order_tv_taocan,my_order_tv_money,my_order_tv_num,my_order_tv_total_money,my_order_tv_look_wuliu,my_order_tv_predict;
        private ImageView myorder_iv_icon;
        public MyOrderViewHolder(View view) {
            my_order_data = view.findViewById(R.id.my_order_data);
            my_order_tv_type = view.findViewById(R.id.my_order_tv_type);
            myorder_iv_icon = view.findViewById(R.id.myorder_iv_icon);
            my_order_tv_shop_name = view.findViewById(R.id.my_order_tv_shop_name);
            my_order_tv_taocan = view.findViewById(R.id.my_order_tv_taocan);
            my_order_tv_money = view.findViewById(R.id.my_order_tv_money);
            my_order_tv_num = view.findViewById(R.id.my_order_tv_num);
            my_order_tv_total_money = view.findViewById(R.id.my_order_tv_total_money);
            my_order_tv_look_wuliu = view.findViewById(R.id.my_order_tv_look_wuliu);
            my_order_tv_predict = view.findViewById(R.id.my_order_tv_predict);
        }
    }
}
