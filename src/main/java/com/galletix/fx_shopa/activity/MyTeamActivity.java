/*
 * Loads the logged-in user's team list and per-grade member counts, shows the list, and lets the
 * user filter it by grade through a popup. initDate reads the user id and token from the
 * application, creates the grade lists and starts the team request. That request's success
 * callback starts the grade-count request, and a successful count reply builds the popup. The team
 * reply fills ltAll and splits its rows by grade string into six other lists, and onClick hands
 * one of those lists to the shared adapter.
 */
package com.galletix.fx_shopa.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.MyTeamAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.MyTeamBean;
import com.galletix.fx_shopa.bean.QueryGradeNumBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;

import java.util.ArrayList;
import java.util.List;

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * startRowNum and endRowNum are sent as strings and give the row range 0 to 5000 of the team
     * query.
     */
    private String userId, endRowNum, startRowNum, token;
    private ListView my_team_lv;
    private MyApp myApp;
    private MyTeamBean myTeamBean;
    private MyTeamAdapter myTeamAdapter;
    private TextView my_team_tv_screen;
    private ImageButton team_btn_finish;
    private TextView myteam_tv_null;

    @Override
    public int initLayout() {
        return R.layout.activity_myteam;
    }

    @Override
    public void initView() {
        my_team_lv = (ListView) findViewById(R.id.my_team_lv);
        my_team_tv_screen = (TextView) findViewById(R.id.my_team_tv_screen);
        team_btn_finish = (ImageButton) findViewById(R.id.team_btn_finish);
        myteam_tv_null = (TextView) findViewById(R.id.myteam_tv_null);
        team_btn_finish.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        myTeamAdapter = new MyTeamAdapter(this);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        startRowNum = "0";
        endRowNum = "5000";
        token = myApp.getUserToken();
        my_team_tv_screen.setOnClickListener(this);
        // All seven lists are created before the request, so each filter case has a list even when
        // the team reply is empty or not "200".
        ltAll = new ArrayList<>();//全部
        ltNull = new ArrayList<>();//VO
        ltOne = new ArrayList<>();//V1
        ltTwo = new ArrayList<>();//V2
        ltThree = new ArrayList<>();//V3
        ltFour = new ArrayList<>();//V4
        ltFive = new ArrayList<>();//V5
        getNetworkMyTeamInfo();
    }

    //我的团队
    private void getNetworkMyTeamInfo() {
        HttpUtils.getInstance(MyTeamActivity.this).selectMyTeam(ConstantData.MY_TEAM, userId, startRowNum, endRowNum, token, new GsonCallBack<MyTeamBean>(this, MyTeamBean.class) {
            @Override
            public void onSuccessDo(Response<MyTeamBean> response) {
                // The grade-count request starts on every successful reply, before the code is
                // checked, so the filter popup can be built even when the team list is empty.
                getNetworkQueryGradeNum();
                // Only a "200" code with at least one row shows the list; any other reply hides
                // the list and shows the empty-view text.
                if (response.body().getCode().equals("200") && response.body().getData().size() != 0) {
                    myTeamBean = response.body();
                    // ltAll holds the response list itself, so the All filter shows the same rows
                    // the adapter received first.
                    ltAll = response.body().getData();
                    myTeamAdapter.setMyTeamBean(response.body().getData());
                    my_team_lv.setVisibility(View.VISIBLE);
                    myteam_tv_null.setVisibility(View.GONE);
                    my_team_lv.setAdapter(myTeamAdapter);
                    // Each row goes to one list by its grade string: "2" to ltNull, "3" to ltOne,
                    // and so on up to "7" to ltFive. Grade "1" or any other value stays only in
                    // ltAll. For example, grades 1, 3, 3, 7 leave ltOne with two rows and ltFive
                    // with one.
                    for (int i = 0; i < myTeamBean.getData().size(); i++) {
                        if (!myTeamBean.getData().get(i).getGrade().equals("1")) {
                            if (myTeamBean.getData().get(i).getGrade().equals("2")) {//VO
                                ltNull.add(myTeamBean.getData().get(i));
                            } else if (myTeamBean.getData().get(i).getGrade().equals("3")) {//V1
                                ltOne.add(myTeamBean.getData().get(i));
                            } else if (myTeamBean.getData().get(i).getGrade().equals("4")) {//V2
                                ltTwo.add(myTeamBean.getData().get(i));
                            } else if (myTeamBean.getData().get(i).getGrade().equals("5")) {//V3
                                ltThree.add(myTeamBean.getData().get(i));
                            } else if (myTeamBean.getData().get(i).getGrade().equals("6")) {//V4
                                ltFour.add(myTeamBean.getData().get(i));
                            } else if (myTeamBean.getData().get(i).getGrade().equals("7")) {//V5
                                ltFive.add(myTeamBean.getData().get(i));
                            }
                        }
                    }
                } else {
                    my_team_lv.setVisibility(View.GONE);
                    myteam_tv_null.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<MyTeamBean> response) {
                super.onError(response);
                // A network failure only shows a toast; the list and the empty view keep their
                // previous visibility.
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //团队详细信息
    public void getNetworkQueryGradeNum() {
        // Fetches the total and per-grade counts for the same user; it runs once per successful
        // team reply.
        HttpUtils.getInstance(MyTeamActivity.this).querygradenum(ConstantData.query_grade_num, userId, token, new GsonCallBack<QueryGradeNumBean>(this, QueryGradeNumBean.class) {
            @Override
            public void onSuccessDo(Response<QueryGradeNumBean> response) {
                mQueryGradeNumBean = response.body();
                // The popup is rebuilt only for a "200" code; otherwise popWindow keeps its
                // previous value, which is null before any success.
                if (mQueryGradeNumBean.getCode().equals("200")) {
                    upPopwindow();
                }
            }

            @Override
            public void onError(Response<QueryGradeNumBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles both the activity's buttons and the popup's rows, because upPopwindow registers
        // this activity as the listener on each row.
        switch (v.getId()) {
            case R.id.team_btn_finish:
                finish();
                break;
            case R.id.my_team_tv_screen://筛选
                // The popup exists once the grade counts have arrived.
                if (popWindow == null) break;
                int xPPos = popWindow.getWidth();
                int xPos = my_team_tv_screen.getWidth();
                // The x offset is half of the anchor's width minus the value popWindow.getWidth
                // returns, and the y offset lifts the popup 30 pixels. With an anchor 300 wide and
                // a reported width of 200, the shift is 50.
                popWindow.showAsDropDown(my_team_tv_screen, ((xPos - xPPos) / 2), -30);
                break;
            case R.id.popup_all:
                // Each filter case passes one grade list to the adapter and dismisses the popup;
                // the list view keeps the same adapter instance.
                myTeamAdapter.setMyTeamBean(ltAll);
                popWindow.dismiss();
                break;
            case R.id.popup_null:
                myTeamAdapter.setMyTeamBean(ltNull);
                popWindow.dismiss();
                break;
            case R.id.popup_v_one:
                myTeamAdapter.setMyTeamBean(ltOne);
                popWindow.dismiss();
                break;
            case R.id.popup_v_two:
                myTeamAdapter.setMyTeamBean(ltTwo);
                popWindow.dismiss();
                break;
            case R.id.popup_v_three:
                myTeamAdapter.setMyTeamBean(ltThree);
                popWindow.dismiss();
                break;
            case R.id.popup_v_four:
                myTeamAdapter.setMyTeamBean(ltFour);
                popWindow.dismiss();
                break;
            case R.id.popup_v_five:
                myTeamAdapter.setMyTeamBean(ltFive);
                popWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Null until the first successful grade-count reply, and replaced with a new popup on each
     * later one.
     */
    private PopupWindow popWindow;

    private void upPopwindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(MyTeamActivity.this);
        View view = inflater.inflate(R.layout.popup_my_team, null);

        // 创建PopupWindow实例,宽度和高度
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);

        //实例化界面控件
        view.findViewById(R.id.popup_all).setOnClickListener(this);
        view.findViewById(R.id.popup_null).setOnClickListener(this);
        view.findViewById(R.id.popup_v_one).setOnClickListener(this);
        view.findViewById(R.id.popup_v_two).setOnClickListener(this);
        view.findViewById(R.id.popup_v_three).setOnClickListener(this);
        view.findViewById(R.id.popup_v_four).setOnClickListener(this);
        view.findViewById(R.id.popup_v_five).setOnClickListener(this);

        // The count views belong to the popup layout, so they are looked up from the inflated view
        // and not from the activity.
        tv_all_num = (TextView) view.findViewById(R.id.tv_all_num);
        tv_spokesman_num = (TextView) view.findViewById(R.id.tv_spokesman_num);
        tv_v1_num = (TextView) view.findViewById(R.id.tv_v1_num);
        tv_v2_num = (TextView) view.findViewById(R.id.tv_v2_num);
        tv_v3_num = (TextView) view.findViewById(R.id.tv_v3_num);
        tv_v4_num = (TextView) view.findViewById(R.id.tv_v4_num);
        tv_v5_num = (TextView) view.findViewById(R.id.tv_v5_num);

        //设置数据
        tv_all_num.setText(String.valueOf(mQueryGradeNumBean.getData().getCount()));
        // Entries 0 to 4 of gradedto fill the five views in order, so the reply must hold at least
        // five entries.
        tv_spokesman_num.setText(mQueryGradeNumBean.getData().getGradedto().get(0).getPeople());
        tv_v1_num.setText(mQueryGradeNumBean.getData().getGradedto().get(1).getPeople());
        tv_v2_num.setText(mQueryGradeNumBean.getData().getGradedto().get(2).getPeople());
        tv_v3_num.setText(mQueryGradeNumBean.getData().getGradedto().get(3).getPeople());
        tv_v4_num.setText(mQueryGradeNumBean.getData().getGradedto().get(4).getPeople());
        // Entry 5 is read only when the list has six or more entries; otherwise tv_v5_num keeps
        // the text from the layout.
        if (mQueryGradeNumBean.getData().getGradedto().size() >= 6) {
            tv_v5_num.setText(mQueryGradeNumBean.getData().getGradedto().get(5).getPeople());
        }
    }

    /**
     * The last grade-count reply, stored before its code is checked and read by upPopwindow.
     */
    private QueryGradeNumBean mQueryGradeNumBean;
    private TextView tv_all_num;
    private TextView tv_spokesman_num;
    private TextView tv_v1_num;
    private TextView tv_v2_num;
    private TextView tv_v3_num;
    private TextView tv_v4_num;
    private TextView tv_v5_num;
    /**
     * ltAll holds every row; each of the other six holds the rows of one grade and is filled on
     * each successful team reply.
     */
    private List<MyTeamBean.DataBean> ltAll, ltNull, ltOne, ltTwo, ltThree, ltFour, ltFive;

    /**
     * Returns true exactly when obj is non-null.
     */
    private boolean panDuan(Object obj) {
        if (null == obj) {
            return false;
        } else {
            return true;
        }
    }
}
