/*
 * Feeds a ranking list. One RankingBean holds the rows, and getView binds each row's rank badge,
 * nickname, count and round avatar. setRankingBeen replaces the bean and addRankingBeen appends to
 * its list; both then notify the list to redraw. Rows are recycled through a holder kept in the
 * view tag, so every call rewrites each field it shows. A bean must be set before the list asks
 * for its count, since getCount reads the bean directly.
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
import com.galletix.fx_shopa.bean.RankingBean;
import com.galletix.fx_shopa.until.GlideCircleTransform;

public class RankingAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by all methods. It is null until setRankingBeen runs, and getCount guards only a null
     * data list, not a null bean.
     */
    private RankingBean rankingBeen;
    public RankingAdapter(Context context) {
        this.context=context;
    }

    /**
     * Replaces the whole data set and notifies a change, so the list throws away its current rows
     * and rebuilds them from the new bean.
     */
    public void setRankingBeen(RankingBean rankingBeen) {
        this.rankingBeen = rankingBeen;
        this.notifyDataSetChanged();
    }

    /**
     * Appends the new page's rows after the rows already held, so setRankingBeen must first have
     * stored a bean whose data list is not null.
     */
    public void addRankingBeen(RankingBean rankingBean){
        this.rankingBeen.getData().addAll(rankingBean.getData());
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null data list counts as zero rows, so the list view shows nothing instead of reading
        // a missing list.
        return rankingBeen.getData()!=null?rankingBeen.getData().size():0;
    }

    @Override
    public Object getItem(int position) {
        return rankingBeen.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //首先加载条目布局
        RankingViewHolder rankingViewHolder=null;
        if (convertView == null) {
            //加载传入数据的条目布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ranking_adapter, null);
            //加载资源并且返回使用该holder去存储资源
            rankingViewHolder = new RankingViewHolder(convertView);
            //该条目存入holder实例
            convertView.setTag(rankingViewHolder);
        } else {
            //如果存在等同于重复利用该条目，不需要反复加载对象资源
            rankingViewHolder = (RankingViewHolder) convertView.getTag();
        }
        // The first three positions replace the number with a medal image and clear the text.
        // Every branch sets both background and text, so a recycled row never keeps an old badge
        // or number.
        if (position==0){
            rankingViewHolder.ranking_tv_number.setBackgroundResource(R.mipmap.ranking_first);
            rankingViewHolder.ranking_tv_number.setText("");
        }else if (position==1){
            rankingViewHolder.ranking_tv_number.setBackgroundResource(R.mipmap.ranking_second);
            rankingViewHolder.ranking_tv_number.setText("");
        }else if (position==2){
            rankingViewHolder.ranking_tv_number.setBackgroundResource(R.mipmap.ranking_third);
            rankingViewHolder.ranking_tv_number.setText("");
        }else {
            // Ranks are shown counting from one; for example, position 3 shows "4" on the plain
            // background.
            int pos=position+1;
            rankingViewHolder.ranking_tv_number.setBackgroundResource(R.drawable.write_bg);
            rankingViewHolder.ranking_tv_number.setText(String.valueOf(pos));
        }
        rankingViewHolder.ranking_tv_name.setText(rankingBeen.getData().get(position).getNickName());
        // The count is shown with a "人" suffix, so 12 becomes "12人".
        rankingViewHolder.ranking_tv_money.setText(rankingBeen.getData().get(position).getLowPersion()+"人");
        // The avatar is cropped to a circle. Loading into the recycled ImageView makes Glide
        // replace any earlier request for that view.
        Glide.with(context)
                .load(rankingBeen.getData().get(position).getImg())
                .bitmapTransform(new GlideCircleTransform(context))
                .into(rankingViewHolder.ranking_iv_icon);

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so reused rows skip findViewById.
     */
    class RankingViewHolder {
        private TextView ranking_tv_number,ranking_tv_name,ranking_tv_money,ranking_tv_number_person;
        private ImageView ranking_iv_icon,ranking_iv_grade;

        //初始化布局
        public RankingViewHolder(View view) {
            this.ranking_tv_number = (TextView) view.findViewById(R.id.ranking_tv_number);
            this.ranking_iv_icon = (ImageView) view.findViewById(R.id.ranking_iv_icon);
            this.ranking_tv_name = (TextView) view.findViewById(R.id.ranking_tv_name);
            this.ranking_tv_money = (TextView) view.findViewById(R.id.ranking_tv_money);
            this.ranking_iv_grade = (ImageView) view.findViewById(R.id.ranking_iv_grade);
        }
    }
}
