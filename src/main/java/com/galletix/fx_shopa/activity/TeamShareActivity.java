/*
 * Lists the user's team share records in a load-more list, ten rows per request, with a total
 * shown above them. initDate sets the offset to 0 and the page size to 10, then sends the first
 * request. Each load-more call from the list advances the offset, clears firstLoad and sends the
 * same request again. The callbacks in selectTeamShare branch on firstLoad. The first page
 * installs the adapter and the total, or shows the empty text. Later pages append to the adapter
 * and release the load-more footer after a two-second pause on a background thread.
 */
package com.galletix.fx_shopa.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.TeamShareAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.TeamShareBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.LoadMoreListView;

import java.text.DecimalFormat;

public class TeamShareActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    private ImageButton team_share_btn_finish;
    private String userId;
    private String token;
    private MyApp myApp;
    private LoadMoreListView team_share_lv;
    private TextView team_tv_null;
    private TextView pay_total_tv;
    private TeamShareAdapter teamShareAdapter;
    /**
     * Row offset of the next request. initDate starts it at 0.
     */
    private int startRowNum;
    /**
     * Row count asked for in each request. It is only ever assigned 10, so it works as the page
     * size.
     */
    private int endRowNum ;
    /**
     * Stays true until the first load-more call. It decides whether a reply fills the list from
     * scratch or is appended to it.
     */
    boolean firstLoad = true;
    /**
     * Formats the total with exactly two decimal places.
     */
    private DecimalFormat decimalFormat;

    @Override
    public int initLayout() {
        return R.layout.activity_teamshare;
    }

    @Override
    public void initView() {
        team_share_btn_finish = (ImageButton) findViewById(R.id.team_share_btn_finish);
        team_share_lv = (LoadMoreListView) findViewById(R.id.team_share_lv);
        team_tv_null = (TextView) findViewById(R.id.team_tv_null);
        pay_total_tv = (TextView) findViewById(R.id.pay_total_tv);
        team_share_lv.setOnLoadMoreListener(this);
        team_share_btn_finish.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        myApp = (MyApp) getApplication();
        decimalFormat = new DecimalFormat("0.00");
        teamShareAdapter = new TeamShareAdapter(this);
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
         startRowNum = 0;
         endRowNum = 10;
        selectTeamShare();
    }

    /**
     * The same method serves the first page and every later page. It sends the current offset and
     * page size, and the callbacks read firstLoad to tell the two cases apart.
     */
    public void selectTeamShare() {
        HttpUtils.getInstance(this).selectTeamShare(ConstantData.SELECT_TEAM_SHARE, userId, startRowNum, endRowNum, token, new GsonCallBack<TeamShareBean>(this, TeamShareBean.class) {
            @Override
            public void onSuccessDo(Response<TeamShareBean> response) {
                if (firstLoad) {
                    // A first page counts as empty when the code is not "200", data is null or the
                    // share list has no rows. Any of these shows the empty text instead of
                    // installing the adapter.
                    if (response.body().getCode().equals("200")&&response.body().getData()!=null&& response.body().getData().getTeamShareDto().size()!=0) {
                        teamShareAdapter.setTeamShareBean(response.body());
                        team_share_lv.setAdapter(teamShareAdapter);
                        team_tv_null.setVisibility(View.GONE);
                        // The capital number is divided by 100 and shown with two decimals, so
                        // 12345 appears as 总计:¥123.45.
                        pay_total_tv.setText("总计:¥" + decimalFormat.format(response.body().getData().getCapitalNum()/100f));
                    } else {
                        team_tv_null.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A later page with no rows adds nothing but still falls through to release
                    // the footer below.
                    if (response.body().getCode().equals("200")&&response.body().getData()!=null&& response.body().getData().getTeamShareDto().size()!=0) {
                            teamShareAdapter.addTeamShareBean(response.body());
                            teamShareAdapter.notifyDataSetChanged();
                    }
                    // The footer is released two seconds after the reply. A plain thread sleeps,
                    // then posts back through runOnUiThread, because Android views may only be
                    // touched on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    /*** team_share_lv.setLoadCompleted()是加载更多listview的方法     */
                                    team_share_lv.setLoadCompleted();
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onError(Response<TeamShareBean> response) {
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                // A failed first load shows the empty text. A failed later page takes back its
                // offset step and clears the footer after the same 2-second delay.
                if (firstLoad) {
                    team_tv_null.setVisibility(View.VISIBLE);
                } else {
                    startRowNum -= endRowNum;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    /*** team_share_lv.setLoadCompleted()是加载更多listview的方法     */
                                    team_share_lv.setLoadCompleted();
                                }
                            });
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.team_share_btn_finish:
                finish();
                break;
        }
    }

    @Override
    public void onloadMore() {
        // The offset moves forward by the page size on every load-more call: 0, 10, 20, and so on.
        // A failed page takes its step back.
        startRowNum += endRowNum;
        endRowNum = 10;
        // Cleared before the request goes out, so its reply is appended to the list instead of
        // treated as a first page.
        firstLoad = false;
        selectTeamShare();
    }
}
