/*
 * Lists promotion records in a ListView. Each row shows an image, a message and badge chosen by
 * the record's state code, and the creation date. setPromotionBean sets the data and addPromotion
 * appends another page into the same list, so the setter must run first. Reward amounts are
 * integer strings divided by 100 and printed with no decimals.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.PromotionBean;

import java.text.DecimalFormat;

public class PromotionAdapter extends BaseAdapter {
    private Context context;
    private PromotionBean promotionBean;
    private DecimalFormat decimalFormat;
    /**
     * Stores the bean without notifying the list; getCount and getView read from it.
     */
    public void setPromotionBean(PromotionBean promotionBean) {
        this.promotionBean = promotionBean;
    }
    public void addPromotion(PromotionBean promotionBeans) {
        // Appends into the current bean's list, so it needs setPromotionBean to have run first.
        this.promotionBean.getData().addAll(promotionBeans.getData());
    }
    public PromotionAdapter(Context context) {
        this.context = context;
        // Pattern "0" drops the decimals and rounds half-even, so 123.6 prints "124" and 150.5
        // prints "150".
        decimalFormat = new DecimalFormat("0");
    }

    @Override
    public int getCount() {
        return promotionBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return promotionBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PromotionViewHolder promotionViewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_promotion_adapter, null);
            promotionViewHolder = new PromotionViewHolder(view);
            view.setTag(promotionViewHolder);
        } else {
            promotionViewHolder = (PromotionViewHolder) view.getTag();
        }
        // The title starts empty, so a state outside "3" to "6" shows no text and leaves the badge
        // image unchanged.
        String content = "";
        Glide.with(context).load(promotionBean.getData().get(i).getImg()).into(promotionViewHolder.promotion_iv_icon);
        // State codes "3" to "6" pick the V1 to V4 badge images and messages.
        switch (promotionBean.getData().get(i).getState()){
            case "3":
                promotionViewHolder.jinji_iv.setImageResource(R.mipmap.jinji_iconv1);
                // A capital of "20000" divides to 200.0 and fills the brackets with "200元".
                content = 	"恭喜晋级 V1 级, 获得平台奖励【"+decimalFormat.format(Integer.valueOf(promotionBean.getData().get(i).getCapital())/100f)+"元】";
                break;
            case "4":
                promotionViewHolder.jinji_iv.setImageResource(R.mipmap.jinji_cionv2);
                content = "恭喜晋级 V2 级, 获得平台奖励【"+decimalFormat.format(Integer.valueOf(promotionBean.getData().get(i).getCapital())/100f)+"元】";
                break;
            case "5":
                promotionViewHolder.jinji_iv.setImageResource(R.mipmap.jinji_iconv3);
                content = "恭喜晋级 V3 级, 获得平台奖励【"+decimalFormat.format(Integer.valueOf(promotionBean.getData().get(i).getCapital())/100f)+"元】";
                break;
            case "6":
                promotionViewHolder.jinji_iv.setImageResource(R.mipmap.jinji_iconv4);
                content = "恭喜晋级 V4 级, 获得平台奖励【"+decimalFormat.format(Integer.valueOf(promotionBean.getData().get(i).getCapital())/100f)+"元】";
                break;
        }
        promotionViewHolder.promotion_tv_title.setText(content);
        promotionViewHolder.promotion_tv_date.setText(promotionBean.getData().get(i).getCreateTime());
        return view;
    }
    class PromotionViewHolder{
        private TextView promotion_tv_title,promotion_tv_date;
        private ImageView promotion_iv_icon,jinji_iv;
        public PromotionViewHolder(View view) {
            promotion_iv_icon = view.findViewById(R.id.promotion_iv_icon);
            promotion_tv_title = view.findViewById(R.id.promotion_tv_title);
            promotion_tv_date = view.findViewById(R.id.promotion_tv_date);
            jinji_iv = view.findViewById(R.id.jinji_iv);
        }
    }
}
