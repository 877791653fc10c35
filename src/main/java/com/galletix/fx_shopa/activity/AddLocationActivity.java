/*
 * Adds a new delivery address or edits an existing one. initDate queues a background parse of the
 * bundled province.json into three nested picker lists, and fills the form from a passed address
 * bean when editing. The handler, created with the activity on the main thread, starts the parse
 * and later receives its result, so the region picker opens only once MSG_LOAD_SUCCESS has set
 * isLoaded. Saving validates the form and then sends an add or an update request, chosen by the
 * "visibility" extra; the delete label sends a delete request with the stored address id. A reply
 * with code "200" closes the screen.
 */
package com.galletix.fx_shopa.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.AddLocationBean;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.JsonBean;
import com.galletix.fx_shopa.bean.ManagementLocationBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.rxtools.dialog.RxDialogSure;
import com.galletix.fx_shopa.until.AMUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.GetJsonDataUtil;
import com.galletix.fx_shopa.until.WaitUI;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 添加收货地址
 */
public class AddLocationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Marks the address as the default one: checked maps to status "0" and unchecked to "1",
     * through the listener set in initDate.
     */
    private CheckBox add_location_check;

    private ImageButton add_location_iv_finish;
    private TextView add_location_tv_save;

    private EditText add_location_et_name;
    private EditText add_location_et_phone;
    private EditText settlement_et_explain;

    private String name;
    private String phone;
    private String detail;
    /**
     * Flag sent with add and update requests: "0" for the default address, "1" otherwise. A new
     * address starts at "1"; when editing it is taken from the passed bean.
     */
    private String status = "1";
    private TextView add_tv_region;
    /**
     * The three region parts sent to the server. They are set by the picker or, when editing,
     * copied from the bean, so saving without opening the picker resends the old region.
     */
    private String provinced, cityed, countyed; //从地址选择器获取


    private TextView add_location_tv_delete;
    private MyApp myApp;
    private String token;
    private ManagementLocationBean.DataBean managementLocationBean;
    /**
     * String form of the bean's address id. Only the delete request reads it, and it is set only
     * when the form is filled from a bean.
     */
    private String LocationId;

    @Override
    public int initLayout() {
        return R.layout.activity_addlocation;
    }

    @Override
    public void initView() {
        add_tv_region = (TextView) findViewById(R.id.add_tv_region);
        add_location_iv_finish = (ImageButton) findViewById(R.id.add_location_iv_finish);
        add_location_tv_save = (TextView) findViewById(R.id.add_location_tv_save);

        add_location_et_name = (EditText) findViewById(R.id.add_location_et_name);
        add_location_et_phone = (EditText) findViewById(R.id.add_location_et_phone);
        settlement_et_explain = (EditText) findViewById(R.id.settlement_et_explain);

        add_location_check = (CheckBox) findViewById(R.id.add_location_check);
        add_location_tv_delete = (TextView) findViewById(R.id.add_location_tv_delete);

    }

    @Override
    public void initDate() {
        // The message is queued rather than handled at once, so the parse thread starts after
        // initDate returns and runs while the user fills in the form.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);

        add_tv_region.setOnClickListener(this);
        add_location_iv_finish.setOnClickListener(this);
        add_location_tv_save.setOnClickListener(this);
        add_location_tv_delete.setOnClickListener(this);
        myApp = (MyApp) getApplication();
        token = myApp.getUserToken();

        // The mode comes from this extra: "gone" hides the delete label and makes save add an
        // address, while "visibility" shows the label and makes save update the address.
        delete = getIntent().getStringExtra("visibility");
        initDialog();

        // In the bean, status 0 means the default address. The box is pre-checked here, before the
        // listener is attached, so status is set by hand to match.
        managementLocationBean = (ManagementLocationBean.DataBean) getIntent().getSerializableExtra("LocationData");
        if (managementLocationBean != null) {
            if (managementLocationBean.getStatus() == 0) {
                add_location_check.setChecked(true);
                status = "0";
            } else {
                status = "1";
            }
        }

        if (delete.equals("gone")) {
            add_location_tv_delete.setVisibility(View.GONE);
        } else if (managementLocationBean != null || delete.equals("visibility")) {
            add_location_tv_delete.setVisibility(View.VISIBLE);
            add_location_et_name.setText(managementLocationBean.getName());
            add_location_et_phone.setText(managementLocationBean.getMoblie());
            settlement_et_explain.setText(managementLocationBean.getDetail());
            cityed = managementLocationBean.getCity();
            provinced = managementLocationBean.getProvince();
            countyed = managementLocationBean.getCounty();
            add_tv_region.setText(provinced + cityed + countyed);
            status = String.valueOf(managementLocationBean.getStatus());
            // Needed by deleteAddress; if the form was not filled from a bean, this stays null.
            LocationId = String.valueOf(managementLocationBean.getAddressId());
        }

        // Registered after the pre-check above, so the programmatic setChecked does not pass
        // through here; only later taps by the user change status.
        add_location_check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    status = "0";
                } else {
                    status = "1";
                }
            }
        });

    }

    /**
     * LOAD_DATA starts the parse thread, LOAD_SUCCESS marks the picker data as ready, and
     * LOAD_FAILED shows a parse-error toast.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker that runs initJsonData. The null check in the handler keeps it to a single instance
     * per activity.
     */
    private Thread thread;

    /**
     * Written only on the main thread by MSG_LOAD_SUCCESS. The region click checks it because the
     * picker lists are filled on the worker thread.
     */
    private boolean isLoaded = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(AddLocationActivity.this, "文件解析失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Parallel lists indexed like the picker columns: options1Items.get(i) is province i,
     * options2Items.get(i).get(c) is the name of city c in that province, and
     * options3Items.get(i).get(c) holds that city's areas.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    //把一些初始化逻辑代码抽取出来
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        // The province list is replaced as a whole, while the city and area lists are appended in
        // the same province order, so index i refers to the same province in all three lists.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();//遍历该省份的所有城市
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Posted from the worker thread; the handler runs it on the main thread, which is where
        // isLoaded is set.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Turns each element of the JSON array into a JsonBean with Gson. On any exception it posts
     * MSG_LOAD_FAILED and returns the entries parsed before the failure: if element 3 fails,
     * entries 0 to 2 are returned, and if the whole string fails to parse, an empty list is
     * returned.
     */
    public ArrayList<JsonBean> parseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Builds a one-button notice dialog with a fixed message and a hidden logo, and colors the
     * confirm text; it is only configured here.
     */
    private void initDialog() {
        rxDialogSureCancel = new RxDialogSure(this);
        rxDialogSureCancel.setContent("非常抱歉，该城市暂未开通服务，敬请期待!");
        rxDialogSureCancel.getIvLogo().setVisibility(View.GONE);
        rxDialogSureCancel.setTitle("提示:");
        rxDialogSureCancel.getTvSure().setTextColor(Color.parseColor("#FF350C"));
    }

    public RxDialogSure rxDialogSureCancel;
    public String delete;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_location_iv_finish:
                //关闭
                finish();
                break;
            case R.id.add_location_tv_save:
                //保存
                name = add_location_et_name.getText().toString();
                detail = settlement_et_explain.getText().toString();
                phone = add_location_et_phone.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(myApp, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (detail.equals("")) {
                    Toast.makeText(myApp, "请填写详细信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AMUtils.isMobile(phone)) {
                    Toast.makeText(myApp, "请填写正确手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The region label is compared with its placeholder text; any region chosen in the
                // picker, or copied from the bean, replaces that text.
                if (add_tv_region.getText().toString().equals("请选择")) {
                    Toast.makeText(myApp, "请选择省市", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A "visibility" extra with any value other than these two leaves save without a
                // request.
                if (delete.equals("gone")) {
                    //添加地址
                    url = ConstantData.ADD_LOCATION;
                    insertAddress();
                } else if (delete.equals("visibility")) {
                    //修改地址
                    url = ConstantData.UPDATA_LOCATION;
                    updateAddress();
                }
                break;
            case R.id.add_tv_region:
                //选择区域
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The picker reads the lists filled on the worker thread, so until isLoaded is
                // true only a toast is shown.
                if (isLoaded) {
                    showPickerView();
                } else {
                    Toast.makeText(this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_location_tv_delete:
                deleteAddress();
                break;
        }
    }

    private void showPickerView() {// 弹出选择器
        // The callback receives one index per column. For example, (0, 1, 2) gives the name of
        // province 0, city 1 of that province and area 2 of that city; these are joined for the
        // label and stored separately for the request.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                provinced = options1Items.get(options1).getPickerViewText();
                cityed = options2Items.get(options1).get(options2);
                countyed = options3Items.get(options1).get(options2).get(options3);
                add_tv_region.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three lists must share the same nesting, because the picker uses the first two
        // indexes to pick the sub-lists for the next column.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void deleteAddress() {
        // The wait indicator is cancelled in both the success and the error callbacks. A reply
        // code other than "200" only clears the indicator and leaves the screen open.
        WaitUI.Show(this);
        HttpUtils.getInstance(this).deleteAddress(ConstantData.LOCATION_DELETE, myApp.getLoginUserId(), LocationId, token, new GsonCallBack<BaseBean>(this, BaseBean.class) {
            @Override
            public void onSuccessDo(Response<BaseBean> response) {
                WaitUI.Cancel();
                BaseBean baseBean = response.body();
                if (baseBean.getCode().equals("200")) {
                    Toast.makeText(AddLocationActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                Toast.makeText(AddLocationActivity.this, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set by the save click just before the request; updateAddress passes it as the request
     * address.
     */
    String url;

    /**
     * 添加收货地址
     */
    private void insertAddress() {
        // Sends the user id, form fields, region parts, status and token. Code "200" shows a toast
        // and closes the screen; any other code shows the server's message.
        HttpUtils.getInstance(this).insertAddress(ConstantData.ADD_LOCATION, myApp.getLoginUserId(), name, provinced, cityed, countyed, detail, phone, status, token, new GsonCallBack<AddLocationBean>(this, AddLocationBean.class) {
            @Override
            public void onSuccessDo(Response<AddLocationBean> response) {
                AddLocationBean addLocationBean = response.body();
                if (addLocationBean.getCode().equals("200")) {
                    Toast.makeText(myApp, "添加地址成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(myApp, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 修改收货地址
     */
    private void updateAddress() {
        // The address id comes from the passed bean, not from LocationId. Only code "200" counts
        // as success; any other code shows the server message.
        HttpUtils.getInstance(this).updateAddress(url, myApp.getLoginUserId(), managementLocationBean.getAddressId(),
                name, provinced, cityed, countyed, detail, phone, status, token, new GsonCallBack<AddLocationBean>(this, AddLocationBean.class) {
                    @Override
                    public void onSuccessDo(Response<AddLocationBean> response) {
                        AddLocationBean addLocationBean = response.body();
                        if (addLocationBean.getCode().equals("200")) {
                            Toast.makeText(myApp, "修改地址成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(myApp, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<AddLocationBean> response) {
                        super.onError(response);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Clearing every queued message stops a pending success or failure message from running
        // after the screen is gone.
        super.onDestroy();
        //防止内存泄漏
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
