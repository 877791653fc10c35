/*
 * Fills a product list from a HomeBean. setHomeBean stores the bean and redraws the list, and the
 * count, the items and the rows all read the goods list inside it, so the bean must be set before
 * the list asks for anything. Each row is inflated once and its views are cached in a ViewHolder
 * kept as the view's tag. getView then rebinds the image, name, advertising text, price and button
 * label on every call, so a reused row shows nothing of its former item.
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
import com.galletix.fx_shopa.bean.HomeBean;
import com.galletix.fx_shopa.rxtools.RxTextUtils;
import com.galletix.fx_shopa.until.GlideRoundTransform;

import java.text.DecimalFormat;

public class HomePageAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater layoutInflater;
    private HomeBean homeBean;
    /**
     * Formats prices with exactly two decimals, so 19.9 becomes "19.90".
     */
    DecimalFormat df1;

    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;
        notifyDataSetChanged();
    }



    public HomePageAdapter(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        this.df1 = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        return homeBean.getData().getGoodsList().size();
    }

    @Override
    public Object getItem(int position) {
        return homeBean.getData().getGoodsList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every getView call; it holds only the row being bound at that moment.
     */
    private ViewHolder mHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeBean.DataBean.GoodsListBean goodsListBean = homeBean.getData().getGoodsList().get(position);
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout's own size parameters and
            // leaves it to the list to add the row.
            convertView=layoutInflater.inflate(R.layout.item_homepage,parent,false);
            mHolder=new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }
        else {
            mHolder= (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext).load(goodsListBean.getImg()).transform(new GlideRoundTransform(mContext,5)).error(R.mipmap.shouye_chanpin).into(mHolder.home_shop_iv);
        mHolder.home_tv_title.setText(goodsListBean.getGoodsname());
        mHolder.tv_home_content.setText(goodsListBean.getGoodsadvertising());
        // A zero price hides the label, but INVISIBLE keeps its space, so the row keeps the same
        // layout.
        if (goodsListBean.getGoodscapital() == 0){
            mHolder.tv_home_money.setVisibility(View.INVISIBLE);
        }else {
            // The price is stored in hundredths: 1999 becomes 19.99 and is shown as "¥19.99" after
            // the "抢购价:" label.
            float price = goodsListBean.getGoodscapital()/100f;
            RxTextUtils.getBuilder("").append("抢购价:").append("¥" + df1.format(price)).setProportion(1.3f).into(mHolder.tv_home_money);
            mHolder.tv_home_money.setVisibility(View.VISIBLE);
        }

        // Items whose type contains "奖励领取" get the "立即领取" label and all others get "立即购买";
        // getCommodityType must not return null here.
        if (goodsListBean.getCommodityType().contains("奖励领取")) {
            mHolder.tv_buy.setText("立即领取");
        }else {
            mHolder.tv_buy.setText("立即购买");
        }


        return convertView;
    }

    class ViewHolder{
        private ImageView home_shop_iv;
        private TextView home_tv_title;
        private TextView tv_home_content;
        private TextView tv_home_money;
        private TextView tv_buy;
        public ViewHolder(View mView){
            home_shop_iv = (ImageView) mView.findViewById(R.id.home_shop_iv);
            home_tv_title = (TextView) mView.findViewById(R.id.home_tv_title);
            tv_home_content = (TextView) mView.findViewById(R.id.tv_home_content);
            tv_home_money = (TextView) mView.findViewById(R.id.tv_home_money);
            tv_buy = (TextView) mView.findViewById(R.id.tv_buy);

        }
    }
}
