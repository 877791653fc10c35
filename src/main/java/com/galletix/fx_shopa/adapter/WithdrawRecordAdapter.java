/*
 * Shows a list of records from a WithdrawRecordBean, with one row for each entry in its data list.
 * Each row holds the entry's create time, its remark and an amount. The amount string is read as
 * an integer count of hundredths and printed with two decimals and the suffix 元.
 * setWithdrawRecordBean must be called before the list is attached, because getCount and getView
 * read the bean without a null check. Row views are recycled through a view holder kept in each
 * row's tag.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.WithdrawRecordBean;

import java.text.DecimalFormat;

public class WithdrawRecordAdapter extends BaseAdapter {
        private Context context;
        private WithdrawRecordBean withdrawRecordBean;
        private DecimalFormat decimalFormat;


        public WithdrawRecordAdapter(Context context){
            this.context = context;
            // The pattern "0.00" always prints two decimals and at least one integer digit, so 5
            // hundredths prints as 0.05.
            decimalFormat = new DecimalFormat ( "0.00" );

        }

        /**
         * Only swaps the bean. A caller that replaces the data on an attached list must call
         * notifyDataSetChanged itself.
         */
        public void setWithdrawRecordBean(WithdrawRecordBean withdrawRecordBean){
            this.withdrawRecordBean = withdrawRecordBean;
        }

        @Override
        public int getCount() {
            return withdrawRecordBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return withdrawRecordBean.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WithdrawRecordViewHolder withdrawRecordViewHolder;
            // A row is inflated only when no recycled view is offered. Its holder then rides in
            // the tag, so findViewById runs once per row view.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawrecord_adapter,null);
                withdrawRecordViewHolder = new WithdrawRecordViewHolder(convertView);
                convertView.setTag(withdrawRecordViewHolder);
            }else{
                withdrawRecordViewHolder = (WithdrawRecordViewHolder) convertView.getTag();

            }
            // Example: a capital of "1250" gives 1250 / 100.00 = 12.5, which is shown as 12.50元. A
            // string that is not an int throws NumberFormatException.
            Double capital = Integer.parseInt(withdrawRecordBean.getData().get(position).getCapital())/100.00;

            withdrawRecordViewHolder.withdrawrecord_tv_data.setText(withdrawRecordBean.getData().get(position).getCreateTime());
            withdrawRecordViewHolder.withdrawrecord_tv_rmb.setText(decimalFormat.format(capital)+"元");
            withdrawRecordViewHolder.withdrawrecord_tv_wx.setText(withdrawRecordBean.getData().get(position).getRemark());



            return convertView;
        }
        class WithdrawRecordViewHolder{
            private TextView withdrawrecord_tv_data;
            private TextView withdrawrecord_tv_wx;
            private TextView withdrawrecord_tv_rmb;

            public WithdrawRecordViewHolder(View convertView) {
                withdrawrecord_tv_data = (TextView) convertView.findViewById(R.id.withdrawrecord_tv_data);
                withdrawrecord_tv_wx = (TextView) convertView.findViewById(R.id.withdrawrecord_tv_wx);
                withdrawrecord_tv_rmb = (TextView) convertView.findViewById(R.id.withdrawrecord_tv_rmb);
            }
        }
    }
