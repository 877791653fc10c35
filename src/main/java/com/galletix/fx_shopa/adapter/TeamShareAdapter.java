/*
 * Binds team share records into the same row layout and view ids the run bill list uses, with a
 * fixed share label in place of a per-record state. The records live in the team share list inside
 * the bean's data. setTeamShareBean replaces the bean and addTeamShareBean appends a page to that
 * list; neither notifies the list view. Amounts arrive as strings of cents and are shown with two
 * decimals.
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
import com.galletix.fx_shopa.bean.TeamShareBean;
import com.galletix.fx_shopa.until.GlideRoundTransform;

import java.text.DecimalFormat;

public class TeamShareAdapter extends BaseAdapter {
    /**
     * Read by every adapter method. It is null until setTeamShareBean runs, so it must be set
     * before the list asks for a count.
     */
    private TeamShareBean teamShareBean;
    private Context context;
    private DecimalFormat decimalFormat;

    /**
     * Appends onto the existing record list, so a bean with a non-null data object must already be
     * set.
     */
    public void addTeamShareBean(TeamShareBean teamShareBean) {
        this.teamShareBean.getData().getTeamShareDto().addAll(teamShareBean.getData().getTeamShareDto());
    }

    public TeamShareAdapter(Context context) {
        this.context = context;
        decimalFormat = new DecimalFormat("0.00");
    }

    public void setTeamShareBean(TeamShareBean teamShareBean) {
        this.teamShareBean = teamShareBean;
    }

    @Override
    public int getCount() {
        return teamShareBean.getData().getTeamShareDto().size();
    }

    @Override
    public Object getItem(int position) {
        return teamShareBean.getData().getTeamShareDto().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //首先加载条目布局
        TeamShareViewHolder teamShareViewHolder = null;
        // Rows inflate item_runbill_adapter, which is why the holder's fields keep the runbill
        // names.
        if (convertView == null) {
            //加载传入数据的条目布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_runbill_adapter, null);
            //加载资源并且返回使用该holder去存储资源
            teamShareViewHolder = new TeamShareViewHolder(convertView);
            //该条目存入holder实例
            convertView.setTag(teamShareViewHolder);
        } else {
            //如果存在等同于重复利用该条目，不需要反复加载对象资源
            teamShareViewHolder = (TeamShareViewHolder) convertView.getTag();
        }

        teamShareViewHolder.runbill_tv_name.setText(teamShareBean.getData().getTeamShareDto().get(position).getNickName());
        teamShareViewHolder.runbill_tv_data.setText(teamShareBean.getData().getTeamShareDto().get(position).getCreateTime());
        teamShareViewHolder.runbill_tv_content.setText(teamShareBean.getData().getTeamShareDto().get(position).getGoodsName());
        // The avatar gets rounded corners through GlideRoundTransform at 8.
        Glide.with(context)
                .load(teamShareBean.getData().getTeamShareDto().get(position).getImg())
                .bitmapTransform(new GlideRoundTransform(context, 8))
                .into(teamShareViewHolder.runbill_iv_icon);
        // When capital is present, both amounts are parsed from cent strings, so capital "500"
        // shows "¥5.00". Goods capital has no null check of its own here, so it has to hold a
        // number whenever capital does.
        if (teamShareBean.getData().getTeamShareDto().get(position).getCapital()!=null){
            teamShareViewHolder.runbill_tv_money.setText("¥"+
                    decimalFormat.format((float) Integer.valueOf(teamShareBean.getData().getTeamShareDto().get(position).getCapital())/100)
            );
            teamShareViewHolder.runbill_tv_below_money.setText("¥"+
                    decimalFormat.format((float) Integer.valueOf(teamShareBean.getData().getTeamShareDto().get(position).getGoodsCapital())/100)
            );
        } else {
            // No capital: both lines are cleared, so a recycled row does not keep old amounts.
            teamShareViewHolder.runbill_tv_money.setText("");
            teamShareViewHolder.runbill_tv_below_money.setText("");
        }

        // Every row carries the same share label, unlike the run bill list, which looks the label
        // up by state.
        teamShareViewHolder.runbill_tv_share.setText("创客绩效");


        return convertView;
    }

    class TeamShareViewHolder {
        private TextView runbill_tv_name, runbill_tv_share, runbill_tv_data, runbill_tv_content, runbill_tv_below_money, runbill_tv_money;
        private ImageView runbill_iv_icon;

        //初始化布局
        public TeamShareViewHolder(View view) {
            this.runbill_tv_name = (TextView) view.findViewById(R.id.runbill_tv_name);
            this.runbill_tv_share = (TextView) view.findViewById(R.id.runbill_tv_share);
            this.runbill_tv_data = (TextView) view.findViewById(R.id.runbill_tv_data);
            this.runbill_tv_content = (TextView) view.findViewById(R.id.runbill_tv_content);
            this.runbill_tv_below_money = (TextView) view.findViewById(R.id.runbill_tv_below_money);
            this.runbill_tv_money = (TextView) view.findViewById(R.id.runbill_tv_money);
            this.runbill_iv_icon = (ImageView) view.findViewById(R.id.runbill_iv_icon);
        }
    }
}
