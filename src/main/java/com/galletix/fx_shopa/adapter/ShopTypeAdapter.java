/*
 * Binds a product list. Each row shows the goods image with slightly rounded corners, its name,
 * its price formatted to two decimals and its item number. Every method reads the ShopListBean
 * stored by setShopListBean directly, and the setter does not notify. So a bean must be stored
 * before the list asks for its count, and any refresh comes from the caller. The inflater and the
 * price formatter are created once in the constructor and reused for each row.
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
import com.galletix.fx_shopa.bean.ShopListBean;
import com.galletix.fx_shopa.until.GlideRoundTransform;

import java.text.DecimalFormat;

/**
 * 商品列表
 */

public class ShopTypeAdapter extends BaseAdapter {
    private Context context; // 上下文
    /**
     * price holds the last formatted price. Each getView call rewrites it, so its value belongs
     * only to the row just bound.
     */
    private String price,tvType;
    private LayoutInflater layoutInflater; // 相当于设置一个布局xml
    private ShopListBean shopListBean;
    private DecimalFormat decimalFormat;

    public void setShopListBean(ShopListBean shopListBean) {
        this.shopListBean = shopListBean;
    }

    public ShopTypeAdapter(Context mContext) {
        this.context = mContext;
        layoutInflater=LayoutInflater.from(context);
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        return shopListBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return shopListBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder=null;// 先声明
        // Inflating with the parent and false applies the parent's layout params without adding
        // the view; the ListView attaches the returned view itself.
        if(convertView==null){
            // 如果是个空的view 就给他赋值 并引用 viewHolder
            convertView=layoutInflater.inflate(R.layout.item_shop_type, parent,false);
            viewHolder=new ViewHolder(convertView);// 引用 viewHolder    new的时候传个参 呃 就是布局view 内 findViewById 有方法
            convertView.setTag(viewHolder);// 把viewHolder 保存到view中
        }else{
            viewHolder=(ViewHolder) convertView.getTag();// 先储存好 viewHolder 再拿取viewHolder对象  convertView转换就可以
        }
        Glide.with(context).load(shopListBean.getData().get(position).getGoodsImg())
                .transform(new GlideRoundTransform(context,2))
                .into(viewHolder.shop_type_iv);
        viewHolder.title_tv.setText(shopListBean.getData().get(position).getGoodsname());
        // Goods capital is divided by 100 before formatting, so 1999 gives 19.99 and shows as
        // "¥19.99".
        price=decimalFormat.format(shopListBean.getData().get(position).getGoodscapital()/100f);
        viewHolder.price_tv.setText("¥"+price);
        // The item number is prefixed with "货号:".
        viewHolder.goodnum_tv.setText("货号:"+shopListBean.getData().get(position).getGoodsNum());
        return convertView;
    }

    class ViewHolder {// 初始化 view
        private ImageView shop_type_iv;
        private TextView title_tv, price_tv,goodnum_tv;
        private ImageView iv_buy;

        // 初始化
        public ViewHolder(View itemView) {
            shop_type_iv = (ImageView) itemView.findViewById(R.id.shop_type_iv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            price_tv = (TextView) itemView.findViewById(R.id.price_tv);
            goodnum_tv = (TextView) itemView.findViewById(R.id.goodnum_tv);
            iv_buy  = (ImageView) itemView.findViewById(R.id.iv_buy);
        }

    }


}
