/*
 * Shows a monthly ranking list loaded from the server and filtered by a year-month string and a
 * ranking type ("1" or "2"). The ranking type comes from a radio group and the month from a
 * year-month picker. initData sets the defaults (current month, type "1"), builds the picker and
 * makes the first request. Each radio change or picked month overwrites the shared dates or state
 * field and calls getNetworkRankingInfo again. The response either fills the adapter and shows the
 * list, or hides the list and shows the empty-state text. initView must bind the views before any
 * request, because the callbacks write to them.
 */
package com.galletix.fx_shopa.fragment;

import android.graphics.Color;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.RankingAdapter;
import com.galletix.fx_shopa.base.BaseFragment;
import com.galletix.fx_shopa.bean.RankingBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WaitUI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 排行榜页面
 */

public class RankingFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    private RadioGroup ranking_rgp;//radioGroup
    private TextView runnign_tv_screen,no_ranking_tv;//筛选,没有数据
    private TimePickerView pvTime;//时间弹出框
    private RankingAdapter mRankingAdapter;//listView的适配器
    private ListView ranking_lv;//排行榜的列表
    /**
     * Ranking type sent with every request: "1" for ranking_rbn_month_zt, "2" for
     * ranking_rbn_month_yz.
     */
    private String state = "1";
    /**
     * Month filter sent with every request, always in "yyyy-MM" form. It is set in initData and
     * overwritten by the picker callback.
     */
    private String dates;
    /**
     * Both are read once from MyApp in initData and passed unchanged to each request.
     */
    private String userId,token;
    private MyApp myApp;

    @Override
    public int setLayout() {
        return R.layout.fragment_ranking;
    }

    @Override
    public void initView(View view) {
        ranking_lv = (ListView)view.findViewById(R.id.ranking_lv);
        ranking_rgp = (RadioGroup)view.findViewById(R.id.ranking_rgp);
        runnign_tv_screen = (TextView)view.findViewById(R.id.runnign_tv_screen);
        no_ranking_tv = (TextView)view.findViewById(R.id.no_ranking_tv);
        //绑定监听
        ranking_rgp.setOnCheckedChangeListener(this);
        runnign_tv_screen.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initTimePicker();//初始化时间选择器
        mRankingAdapter = new RankingAdapter(getContext());
        // getActivity() must be non-null here, so initData only works while the fragment is
        // attached.
        myApp = (MyApp) getActivity().getApplication();
        userId = myApp.getLoginUserId();
        // Uses the same pattern as getTime, so the default value and a picked value have the same
        // shape.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//当前的年和月
        dates = sdf.format(new Date());//给前面默认的时间赋值
        state = "1";
        token = myApp.getUserToken();
        //排行榜页面信息
        getNetworkRankingInfo();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // Only these two ids change state and refetch. Any other id leaves both the state and the
        // list as they are.
        switch (i){
            case  R.id.ranking_rbn_month_zt:
                    state = "1";
                    getNetworkRankingInfo();
              break;
            case R.id.ranking_rbn_month_yz:
                    state = "2";
                    getNetworkRankingInfo();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.runnign_tv_screen:
                // pvTime is created in initData, so this click relies on initData having already
                // run.
                pvTime.show();
                break;
        }
    }

    /**
     * Date格式转化为字符串方法
     */
    private String getTime(Date date) {
        // A new formatter is made for each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);

    }

    //初始化时间弹出框
    private void initTimePicker() {
        //Calendar是抽象类，所以此处用getInstance方法获取实例
        Calendar selectedDate = Calendar.getInstance();
        // selectedDate (now) makes the picker open on the current month, and endDate (also now) is
        // the upper bound.
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based: 0 is January and 11 is December; the picker refuses
        // choices outside this range, which ends at the current month.
        startDate.set(2013, Calendar.JANUARY, 23);
        Calendar endDate = Calendar.getInstance();
        //时间选择器
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                dates = getTime(date);
                getNetworkRankingInfo();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})// 只显示年和月
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0xFFFFFF)
                .setDecorView(null)
                .build();
    }

    /**
     * 排行榜页面信息
     */
    public void getNetworkRankingInfo() {
        // The waiting UI shown here is cancelled in both the success and the error callback.
        WaitUI.Show(getActivity());
        HttpUtils.getInstance(context).rankAppInfo(ConstantData.RANK_APP_INFO,userId,dates,state,token,new GsonCallBack<RankingBean>(context,RankingBean.class) {
            @Override
            public void onSuccessDo(Response<RankingBean> response) {
                WaitUI.Cancel();
                // Only a code of "200" changes the views. With any other code the list and the
                // empty text keep their previous visibility.
                if(response.body().getCode().equals("200")) {
                    // A null or empty data list counts as "no ranking" and shows no_ranking_tv
                    // instead of the list.
                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                        mRankingAdapter.setRankingBeen(response.body());
                        // The adapter holds the whole response bean and is re-attached after each
                        // successful load.
                        ranking_lv.setAdapter(mRankingAdapter);
                        ranking_lv.setVisibility(View.VISIBLE);
                        no_ranking_tv.setVisibility(View.GONE);
                    } else {
                        no_ranking_tv.setVisibility(View.VISIBLE);
                        ranking_lv.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onError(Response<RankingBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                // The toast uses the application object as its context, not the fragment.
                Toast.makeText(myApp,R.string.net_work_error,Toast.LENGTH_SHORT).show();
                no_ranking_tv.setVisibility(View.VISIBLE);
                ranking_lv.setVisibility(View.GONE);
            }
        });
    }
}
