/*
 * Lets the user enter or edit the delivery address and gift type for a giveaway, then saves it to
 * the server. initDate posts a message so province/city/area data is parsed from a bundled JSON
 * asset on a worker thread, while it also loads any saved address. The handler sets isLoaded when
 * parsing ends, and only then does tapping the region field open a three-level picker. The picker
 * and the loaded address both fill the shared provinced/cityed/countyed fields and goodsType,
 * which the save button checks and sends to the server.
 */
package com.galletix.fx_shopa.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.base.BaseActivity;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.GiveAddressBean;
import com.galletix.fx_shopa.bean.JsonBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.rxtools.dialog.RxDialogSure;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.GetJsonDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 赠品地址填写
 */

public class GiftAddressActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton give_address_iv_finish;
    private EditText give_address_et_name;
    private EditText give_address_et_phone;
    private TextView give_address_tv_region;
    private EditText give_address_et_explain;
    private MyApp myApp;
    private String userId;
    private String token;
    private TextView give_address_tv_save;
    /**
     * Province, city and county sent on save; filled by the loaded address or the picker. cityed
     * and countyed stay null until one of those sets them.
     */
    String provinced = "";
    String cityed;
    String countyed;
    public RxDialogSure rxDialogSureCancel;
    private AlertDialog.Builder builder = null;
    private RelativeLayout choice_gift_relative;
    private TextView choice_gift_tv;
    /**
     * -1 means no gift chosen yet, and save refuses to submit while it stays -1; 0 or 1 is an
     * index into R.array.choice_gift.
     */
    private int goodsType = -1;

    @Override
    public int initLayout() {
        return R.layout.activity_give_address;
    }

    @Override
    public void initView() {
        give_address_et_name = (EditText) findViewById(R.id.give_address_et_name);
        give_address_et_phone = (EditText) findViewById(R.id.give_address_et_phone);
        give_address_tv_region = (TextView) findViewById(R.id.give_address_tv_region);
        give_address_et_explain = (EditText) findViewById(R.id.give_address_et_explain);
        give_address_tv_save = (TextView) findViewById(R.id.give_address_tv_save);
        give_address_iv_finish = (ImageButton) findViewById(R.id.give_address_iv_finish);
        choice_gift_relative = (RelativeLayout) findViewById(R.id.choice_gift_relative);
        choice_gift_tv = (TextView) findViewById(R.id.choice_gift_tv);
        give_address_tv_region.setOnClickListener(this);
        give_address_tv_save.setOnClickListener(this);
        give_address_iv_finish.setOnClickListener(this);
        choice_gift_relative.setOnClickListener(this);
    }

    @Override
    public void initDate() {
        // Posted first so the asset parse starts in the background while the address request below
        // runs.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        myApp = (MyApp) getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        initDialog();
        initGiftDialog();
        queryGiveAddress();
    }

    /*初始化赠品选择dialog*/
    private void initGiftDialog() {
        builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("选择赠品:");
        // Item positions match R.array.choice_gift, so a tap on position 1 sets goodsType to 1 and
        // shows choice_gift[1].
        builder.setItems(getResources().getStringArray(R.array.choice_gift), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final String[] choice_gift = getResources().getStringArray(R.array.choice_gift);
                // Only positions 0 and 1 change goodsType; any other position still updates the
                // label but leaves goodsType unchanged.
                switch (i) {
                    case 0:
                        goodsType = i;
                        break;
                    case 1:
                        goodsType = i;
                        break;
                }
                choice_gift_tv.setText(choice_gift[i]);
            }
        });
    }

    private void queryGiveAddress() {
        HttpUtils.getInstance(this).queryGiveAddress(ConstantData.QUERY_GIVE_ADDRESS, userId, token, new GsonCallBack<GiveAddressBean>(this, GiveAddressBean.class) {
            @Override
            public void onSuccessDo(Response<GiveAddressBean> response) {
                GiveAddressBean giveAddressBean = response.body();
                // A null data field, such as when no address has been saved, leaves the form empty
                // and shows no message.
                if (giveAddressBean.getData() != null) {
                    if (giveAddressBean.getCode().equals("200")) {
                        final String[] choiceGift = getResources().getStringArray(R.array.choice_gift);
                        give_address_et_name.setText(response.body().getData().getName());
                        give_address_et_phone.setText(response.body().getData().getMoblie());
                        // The region label is the three parts joined without separators; the parts
                        // are also kept apart because the save request sends them separately.
                        give_address_tv_region.setText(response.body().getData().getProvince() + response.body().getData().getCity() + response.body().getData().getCounty());
                        give_address_et_explain.setText(response.body().getData().getDetail());
                        provinced = response.body().getData().getProvince();
                        cityed = response.body().getData().getCity();
                        countyed = response.body().getData().getCounty();
                        // Only 0 and 1 are valid gift indexes; any other stored value leaves
                        // goodsType at -1, so the user must pick a gift before saving.
                        if (response.body().getData().getGoodsType() == 0 || response.body().getData().getGoodsType() == 1) {
                            choice_gift_tv.setText(choiceGift[response.body().getData().getGoodsType()]);
                            goodsType = response.body().getData().getGoodsType();
                        }
                    } else {
                        Toast.makeText(GiftAddressActivity.this, giveAddressBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response<GiveAddressBean> response) {
                super.onError(response);
                Toast.makeText(myApp, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Built once here and reused; the save success path only resets its text and shows it.
     */
    private void initDialog() {
        rxDialogSureCancel = new RxDialogSure(this);
        rxDialogSureCancel.setContent("赠品地址修改成功，如果分享达到5人，48小时内将会为您发送赠品！");
        rxDialogSureCancel.getIvLogo().setVisibility(View.GONE);
        rxDialogSureCancel.setTitle("提示:");
        rxDialogSureCancel.getTvSure().setTextColor(Color.parseColor("#FF350C"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.give_address_iv_finish:
                finish();
                break;
            case R.id.choice_gift_relative:
                builder.show();
                break;
            case R.id.give_address_tv_save:
                final String name = give_address_et_name.getText().toString();
                final String moblie = give_address_et_phone.getText().toString();
                final String detail = give_address_et_explain.getText().toString();
                // Checks run in a fixed order and only the first failing one is reported, so an
                // empty name hides any later problems.
                if (name.equals("")) {
                    Toast.makeText(myApp, "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (moblie.equals("")) {
                    Toast.makeText(myApp, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (detail.equals("")) {
                    Toast.makeText(myApp, "请填写详细地址", Toast.LENGTH_SHORT).show();
                } else if (give_address_tv_region.getText().toString().contains("请选择")) {
                    Toast.makeText(myApp, "请选择所在地区", Toast.LENGTH_SHORT).show();
                } else if (goodsType == -1) {
                    Toast.makeText(myApp, "请选择赠品类型", Toast.LENGTH_SHORT).show();
                } else {
                    HttpUtils.getInstance(this).insertGiveAddress(ConstantData.SAVE_GIVE_ADDRESS, userId, name, provinced, cityed, countyed, detail, moblie, goodsType, token, new GsonCallBack<BaseBean>(this, BaseBean.class) {
                        @Override
                        public void onSuccessDo(Response<BaseBean> response) {
                            BaseBean baseBean = response.body();
                            if (baseBean.getCode().equals("200")) {
                                rxDialogSureCancel.setContent("赠品地址修改成功，如果分享达到5人，48小时内将会为您发送赠品！");
                                rxDialogSureCancel.show();
                                // The confirm button's handler is attached on each success; it
                                // closes the dialog and then leaves the screen.
                                rxDialogSureCancel.getTvSure().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        rxDialogSureCancel.dismiss();
                                        finish();
                                    }
                                });
                            } else {
                                Toast.makeText(myApp, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<BaseBean> response) {
                            super.onError(response);
                        }
                    });
                }
                break;
            case R.id.give_address_tv_region:
                // The keyboard is hidden first so it does not cover the picker.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // isLoaded only becomes true once the handler receives MSG_LOAD_SUCCESS from the
                // parse thread; until then the picker lists would be empty.
                if (isLoaded) {
                    showPickerView();
                } else {
                    Toast.makeText(GiftAddressActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker that parses the region asset; kept so repeated MSG_LOAD_DATA messages never start a
     * second parse.
     */
    private Thread thread;

    /**
     * Read and written only from the main thread, inside the handler and click code.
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
                                // 子线程中解析省市区数据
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
                    Toast.makeText(GiftAddressActivity.this, "文件解析失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Three parallel lists indexed by province, then city, then area: options2Items.get(p) lists
     * the cities of province p, and options3Items.get(p).get(c) lists the areas of that city.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Runs on the worker thread and fills the three picker lists in matching order, then posts
     * MSG_LOAD_SUCCESS.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A city with no area data gets a list holding one empty string, so the third
                    // wheel still has an entry at index 0 and countyed becomes "" when it is
                    // picked.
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

        // Posted after the loops have run, even when parseData returned fewer entries after an
        // error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts each element of the JSON array into a JsonBean. On any exception it posts
     * MSG_LOAD_FAILED and returns the entries parsed so far, which may be none.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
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

    private void showPickerView() {// 弹出选择器
        // A new picker is built on each tap; it reads the lists filled by initJsonData.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);
                // Selected indexes map straight into the parallel lists; for example (0, 2, 1)
                // gives province 0, its city 2 and that city's area 1, stored separately and shown
                // joined.
                provinced = options1Items.get(options1).getPickerViewText();
                cityed = options2Items.get(options1).get(options2);
                countyed = options3Items.get(options1).get(options2).get(options3);
                give_address_tv_region.setText(tx);
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued messages so no handler callback touches the views after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
