/*
 * Shows team members in a ListView from the list passed to setMyTeamBean, which must be set before
 * the list asks for its count. Each row shows a nickname, a grade label, a turnover and a head
 * count. getView turns the grade code into a label through a switch, and divides the turnover
 * string by 100 to two decimals.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.MyTeamBean;

import java.text.DecimalFormat;
import java.util.List;

public class MyTeamAdapter extends BaseAdapter {
    private Context context;
    private List<MyTeamBean.DataBean> myTeamBean;
    private DecimalFormat decimalFormat;
    /**
     * Holds the label for the row being bound; the switch in getView writes it just before it is
     * shown.
     */
    private String grade;

    public MyTeamAdapter(Context context) {
        this.context = context;
        decimalFormat = new DecimalFormat("0.00");
    }

    public void setMyTeamBean(List<MyTeamBean.DataBean> myTeamBean) {
        this.myTeamBean = myTeamBean;
        // Changed, so every row is rebuilt from the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myTeamBean.size();
    }

    @Override
    public Object getItem(int i) {
        return myTeamBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyTeamViewHolder myTeamViewHolder;
        // A row is inflated only when nothing is recycled; otherwise the holder is read back from
        // the view's tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_myteam_adapter, null);
            myTeamViewHolder = new MyTeamViewHolder(view);
            view.setTag(myTeamViewHolder);
        } else {
            myTeamViewHolder = (MyTeamViewHolder) view.getTag();
        }
        // Grade codes "1" to "7" map to the display labels shown in the class column.
        switch (myTeamBean.get(i).getGrade()) {
            case "1":
                grade = "普通消费者";
                break;
            case "2":
                grade = "代言人";
                break;
            case "3":
                grade = "V1级";
                break;
            case "4":
                grade = "V2级";
                break;
            case "5":
                grade = "V3级";
                break;
            case "6":
                grade = "V4级";
                break;
            case "7":
                grade = "V5级";
                break;
        }
        myTeamViewHolder.my_team_tv_name.setText(myTeamBean.get(i).getNickName());
        myTeamViewHolder.my_team_tv_class.setText(grade);
        // A capital of "123456" parses to 123456, divides to 1234.56 and is shown as
        // "营业额1234.56元".
        myTeamViewHolder.my_team_tv_money.setText("营业额" + decimalFormat.format(Integer.valueOf(myTeamBean.get(i).getCapital()) / 100f) + "元");
        // The member count is concatenated with the "人" suffix, so 12 shows as "12人".
        myTeamViewHolder.my_team_tv_num.setText(myTeamBean.get(i).getNumber() + "人");
        return view;
    }

    class MyTeamViewHolder {
        private TextView my_team_tv_name, my_team_tv_class, my_team_tv_money, my_team_tv_num;

        public MyTeamViewHolder(View view) {
            my_team_tv_name = view.findViewById(R.id.my_team_tv_name);
            my_team_tv_class = view.findViewById(R.id.my_team_tv_class);
            my_team_tv_money = view.findViewById(R.id.my_team_tv_money);
            my_team_tv_num = view.findViewById(R.id.my_team_tv_num);
        }
    }
}
