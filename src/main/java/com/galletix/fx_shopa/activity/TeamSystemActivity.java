/*
 * Shows an activity header (image, text, head count and two integral values) above a load-more
 * list of integral records, and lets the user pick a quantity to claim before moving on to the
 * address screen. initView inflates the header layout and wires its plus and minus buttons, and
 * initDate attaches the adapter and header, then sends the first query. queryIntegral serves the
 * first page and later pages alike. While inLoad is true, a reply rebuilds the header and replaces
 * the list; otherwise it is appended and the footer released. onRestart resets paging and reloads.
 * The claim button starts the address screen for a result with request code 600.
 */
package com.galletix.fx_shopa.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.adapter.ReceiveRiceAdapter;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.ManagementLocationBean;
import com.galletix.fx_shopa.bean.QueryIntegralBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.GlideCircleTransform;
import com.galletix.fx_shopa.until.LoadMoreListView;

import java.util.List;

public class TeamSystemActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    private ImageButton teamsystem_btn_finish;
    private Button btn_receive_gift;
    private LoadMoreListView toolListView;
    private QueryIntegralBean queryIntegralBean;
    /**
     * Holds only the newest page. Each reply overwrites it before it is set on the adapter or
     * appended to it.
     */
    public List<QueryIntegralBean.DataBean.IntegralInfoListBean> integralInfoList;
    private QueryIntegralBean.DataBean dataBean;
    /**
     * Both bounds are sent as strings with each query. onRestart resets them to 0 and 10.
     */
    public int startRowNum = 0;
    public int endRowNum = 10;
    /**
     * True for a first-page request (at startup and in onRestart) and false after a load-more
     * call. It decides whether the header is refreshed and whether the list is replaced or
     * appended to.
     */
    public boolean inLoad = true;

    private MyApp myApp;
    private View view;
    private ImageView iv_gift_icon;
    private TextView tv_gift_content;
    private TextView tv_person_num;
    private TextView tv_integral;
    private TextView tv_integral_num;
    private ImageView iv_reduce;
    private ImageView iv_add;
    private TextView tv_num;
    /**
     * Set from the reply's integral number whenever the header is refreshed. The minus and plus
     * buttons then move it between 0 and the value shown in tv_integral_num.
     */
    private int num = 0;//领取数量

    private ReceiveRiceAdapter receiveRiceAdapter;

    @Override
    public int initLayout() {
        return R.layout.activity_teamsystem;
    }

    @Override
    public void initView() {

        teamsystem_btn_finish = (ImageButton) findViewById(R.id.teamsystem_btn_finish);
        btn_receive_gift = (Button)findViewById(R.id.btn_receive_gift);
        toolListView = (LoadMoreListView) findViewById(R.id.tool_lv_rice);

        teamsystem_btn_finish.setOnClickListener(this);
        btn_receive_gift.setOnClickListener(this);

        // Inflated with no parent so it can be added as a list header. The views below live inside
        // it, not in the activity layout, so they are looked up on it.
        view = LayoutInflater.from(this).inflate(R.layout.include_receive_rice,null);
        iv_gift_icon = (ImageView)view.findViewById(R.id.iv_gift_icon);
        tv_gift_content = (TextView)view.findViewById(R.id.tv_gift_content);
        tv_person_num = (TextView)view.findViewById(R.id.tv_person_num);
        tv_integral = (TextView)view.findViewById(R.id.tv_integral);
        tv_integral_num = (TextView)view.findViewById(R.id.tv_integral_num);
        iv_reduce = (ImageView)view.findViewById(R.id.iv_reduce);
        iv_add = (ImageView)view.findViewById(R.id.iv_add);
        tv_num = (TextView)view.findViewById(R.id.tv_num);
        iv_add.setOnClickListener(this);
        iv_reduce.setOnClickListener(this);

        toolListView.setOnLoadMoreListener(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this stopped screen reloads from the first page. The header refresh that
        // follows resets num to the server value.
        startRowNum = 0;
        endRowNum = 10;
        inLoad = true;
        queryIntegral();
    }

    @Override
    public void initDate() {

        myApp = (MyApp) getApplication();

        receiveRiceAdapter = new ReceiveRiceAdapter(TeamSystemActivity.this);
        // integralInfoList has not been loaded yet at this point. The adapter is filled when the first
        // response arrives.
        receiveRiceAdapter.setIntegralInfoListBeans(integralInfoList);
        toolListView.setAdapter(receiveRiceAdapter);
        // Added once here. setHeardContent then removes it and adds it back on every first-page
        // reply.
        toolListView.addHeaderView(view);

        queryIntegral();
    }


    private void queryIntegral() {
        HttpUtils.getInstance(this).queryIntegral(ConstantData.queryIntegral, myApp.getLoginUserId(),String.valueOf (startRowNum), String.valueOf(endRowNum), myApp.getUserToken(), new GsonCallBack<QueryIntegralBean>(TeamSystemActivity.this, QueryIntegralBean.class) {
            @Override
            public void onSuccessDo(Response<QueryIntegralBean> response) {
                queryIntegralBean = response.body();
                if (queryIntegralBean.getCode().equals("200")) {
                    dataBean = queryIntegralBean.getData();
                    integralInfoList = queryIntegralBean.getData().getIntegralInfoList();

                    // The header is refreshed with the first page only, so a later page keeps the
                    // chosen quantity.
                    if (inLoad) setHeardContent();
                    if(inLoad){
                        setListContent();
                    }else{
                        addIntegralInfoListBeans();
                    }
                } else if (!inLoad) {
                    // A reply without code "200" changes nothing for a first-page request; for a
                    // later page it only releases the footer.
                    toolListView.setLoadCompleted();
                }
            }

            @Override
            public void onError(Response<QueryIntegralBean> response) {
                super.onError(response);
                // A failed later page clears the load-more footer too.
                if (!inLoad) toolListView.setLoadCompleted();
            }
        });
    }

    private void setHeardContent() {

        // Removed before the updates and added back after them, so the list keeps a single copy of
        // this header.
        toolListView.removeHeaderView(view);

        Glide.with(this).load(dataBean.getActivityImg()).bitmapTransform(new GlideCircleTransform(this)).into(iv_gift_icon);
        tv_gift_content.setText(dataBean.getActivityContent());
        // For example, a person number of 5 is shown as 5人.
        tv_person_num.setText(dataBean.getPersonNum() + "人");
        tv_integral.setText(dataBean.getIntegral()+ "");

        // num starts at the reply's integral number, and the plus button stops at that same value.
        // With an integral number of 3, both labels read 3 and plus is refused until minus has
        // lowered num.
        num = dataBean.getIntegralNum();
        tv_integral_num.setText(num+"");
        tv_num.setText(num+"");

        toolListView.addHeaderView(view);
    }

    private void setListContent() {
        // Replaces the adapter's rows with the first page.
        receiveRiceAdapter.setIntegralInfoListBeans(integralInfoList);
    }
    public void addIntegralInfoListBeans(){
        // Appends the latest page, then releases the load-more footer.
        receiveRiceAdapter.addIntegralInfoListBeans(integralInfoList);
        toolListView.setLoadCompleted();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==600){
            ManagementLocationBean.DataBean addLocation = (ManagementLocationBean.DataBean) data.getSerializableExtra("addLocation");
            if(addLocation!=null){
                addLocation.getAddressId();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.teamsystem_btn_finish://点击返回
                finish();
                break;
            case R.id.btn_receive_gift://点击领取
                // The claim is refused at 0 and above the limit. The limit is parsed back from
                // tv_integral_num, which setHeardContent fills with the integral number as plain
                // digits.
                if (num==0) {
                    Toast.makeText(this,"请添加数量",Toast.LENGTH_SHORT).show();
                }else if (num>Integer.valueOf(tv_integral_num.getText().toString())) {
                    Toast.makeText(this,"添加数量不能大于领取数量",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(TeamSystemActivity.this,ManagementLocationActivity.class);
                    intent.putExtra("ManagementLocationActivity","TeamSystemActivity");
                    intent.putExtra("gift_num",num);//传递领取的数量
                    // Request code 600, the same number onActivityResult checks as the result
                    // code.
                    startActivityForResult(intent,600);
                }
                break;
            case R.id.iv_reduce://减数量
                // num stops at 0.
                if(num!=0){
                    num--;
                    tv_num.setText(String.valueOf(num));
                }
                break;
            case R.id.iv_add://添加数量
                // num stops at the value shown in tv_integral_num.
                if(num>=Integer.valueOf(tv_integral_num.getText().toString())){
                    Toast.makeText(this,"添加数量不能大于领取数量",Toast.LENGTH_SHORT).show();
                }else {
                    num++;
                    tv_num.setText(String.valueOf(num));
                }
                break;
        }
    }

    @Override
    public void onloadMore() {
        // Both bounds move from the current end. 0/10 becomes 10/20, then 20/40, then 40/80, so
        // the end doubles on each call.
        startRowNum = endRowNum;
        endRowNum = startRowNum + endRowNum;
        // Cleared before sending, so the reply goes to addIntegralInfoListBeans.
        inLoad = false;
        queryIntegral();
    }

}
