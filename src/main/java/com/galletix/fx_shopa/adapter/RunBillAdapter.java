/*
 * Binds billing records. Each row shows a nickname, a rounded avatar, the creation time, the goods
 * name, a state label and up to two amounts. The state string is parsed as an index into a string
 * array loaded once in the constructor. Amounts arrive as strings of whole cents and are formatted
 * with two decimals. setRunBillBean replaces the bean and addRunBillBean appends a page of
 * records; neither notifies the list, so new rows appear on the next refresh the caller triggers.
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
import com.galletix.fx_shopa.bean.RunBillBean;
import com.galletix.fx_shopa.until.GlideRoundTransform;

import java.text.DecimalFormat;

public class RunBillAdapter extends BaseAdapter {
    private RunBillBean runBillBean;


    private Context context;
    /**
     * Labels indexed by the numeric state of each record, read once from resources.
     */
    String[] run_bill_type;
    /**
     * Formats amounts with two decimals, so 12.5 becomes "12.50".
     */
    private DecimalFormat decimalFormat;
    /**
     * Appends the given records after those already held; setRunBillBean must have run first.
     */
    public void addRunBillBean(RunBillBean runBillBean) {
        this.runBillBean.getData().addAll(runBillBean.getData());
    }

    public void setRunBillBean(RunBillBean runBillBean) {
        this.runBillBean = runBillBean;
    }

    public RunBillAdapter(Context context) {
        this.context = context;
        run_bill_type = context.getResources().getStringArray(R.array.run_bill_type);
        decimalFormat = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        // Reads the bean directly, so the bean has to be set before the adapter is attached.
        return runBillBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return runBillBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //首先加载条目布局
        RunBillViewHolder runBillViewHolder = null;
        if (convertView == null) {
            //加载传入数据的条目布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_runbill_adapter, null);
            //加载资源并且返回使用该holder去存储资源
            runBillViewHolder = new RunBillViewHolder(convertView);
            //该条目存入holder实例
            convertView.setTag(runBillViewHolder);
        } else {
            //如果存在等同于重复利用该条目，不需要反复加载对象资源
            runBillViewHolder = (RunBillViewHolder) convertView.getTag();
        }

        runBillViewHolder.runbill_tv_name.setText(runBillBean.getData().get(position).getNickName());
        // The raw state text set here is replaced a few lines below by its label from
        // run_bill_type.
        runBillViewHolder.runbill_tv_share.setText(runBillBean.getData().get(position).getState());
        runBillViewHolder.runbill_tv_data.setText(runBillBean.getData().get(position).getCreateTime());
        Glide.with(context)
                .load(runBillBean.getData().get(position).getImg())
                .transform(new GlideRoundTransform(context, 8))
                .into(runBillViewHolder.runbill_iv_icon);
        // The state must parse as an integer within the array's range. For example, state "2"
        // shows run_bill_type[2], while a non-numeric state makes Integer.valueOf throw
        // NumberFormatException.
        int type = Integer.valueOf(runBillBean.getData().get(position).getState());
        runBillViewHolder.runbill_tv_share.setText(
                run_bill_type[type]
        );

        runBillViewHolder.runbill_tv_content.setText(runBillBean.getData().get(position).getGoodsName());
        // Capital is a string of cents: "1234" becomes 1234 / 100 = 12.34 and shows as "¥12.34".
        if (runBillBean.getData().get(position).getCapital()!=null){
            runBillViewHolder.runbill_tv_money.setText("¥"+
                    decimalFormat.format((float) Integer.valueOf(runBillBean.getData().get(position).getCapital())/100)
            );
            // The second amount is shown only when goods capital is present and not empty.
            // Otherwise the line is cleared, so a recycled row does not show an old value.
            if (runBillBean.getData().get(position).getGoodsCapital()!=null&&!runBillBean.getData().get(position).getGoodsCapital().equals("")){
                runBillViewHolder.runbill_tv_below_money.setText("¥"+
                        decimalFormat.format((float) Integer.valueOf(runBillBean.getData().get(position).getGoodsCapital())/100)
                );
            }else {
                runBillViewHolder.runbill_tv_below_money.setText("");
            }

        } else {
            // No capital: both lines are cleared, so a recycled row does not keep old amounts.
            runBillViewHolder.runbill_tv_money.setText("");
            runBillViewHolder.runbill_tv_below_money.setText("");
        }

        return convertView;
    }

    /**
     * Holds the row's child views so reused rows skip the lookups.
     */
    class RunBillViewHolder {
        private TextView runbill_tv_name, runbill_tv_share, runbill_tv_data, runbill_tv_content, runbill_tv_below_money, runbill_tv_money;
        private ImageView runbill_iv_icon;
        //初始化布局
        public RunBillViewHolder(View view) {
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
