/*
 * Shows the signed-in user's personal page. On each resume it fetches profile data from the server
 * and fills in the nickname, avatar, grade badge and two money amounts. For grades 3 to 7 it also
 * prepares the text of a signing dialog. Taps on the page's entries open other screens, and the
 * withdraw entry uses the loaded myBean to choose between the WeChat authorisation prompt, the
 * signing dialog, the withdrawal screen and a refusal toast. While alive, the fragment also
 * answers RongIM's user info requests, but only for the logged-in user; myBean, userId, userToken
 * and the signing Dialog in builder are the state its callbacks share.
 */
package com.galletix.fx_shopa.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.activity.ChangePhoneActivity;
import com.galletix.fx_shopa.activity.ConfirmOrderActivity;
import com.galletix.fx_shopa.activity.GiftAddressActivity;
import com.galletix.fx_shopa.activity.LoginActivity;
import com.galletix.fx_shopa.activity.ManagementLocationActivity;
import com.galletix.fx_shopa.activity.MyAccountActivity;
import com.galletix.fx_shopa.activity.MyOrderActivity;
import com.galletix.fx_shopa.activity.MyTeamActivity;
import com.galletix.fx_shopa.activity.OfflinePromotionActivity;
import com.galletix.fx_shopa.activity.PromotionActivity;
import com.galletix.fx_shopa.activity.PushMoneyOrderActivity;
import com.galletix.fx_shopa.activity.RunBillActivity;
import com.galletix.fx_shopa.activity.TeamShareActivity;
import com.galletix.fx_shopa.activity.TeamSystemActivity;
import com.galletix.fx_shopa.activity.WithdrawRecordActivity;
import com.galletix.fx_shopa.activity.WithdrawalsMoneyActivity;
import com.galletix.fx_shopa.base.BaseFragment;
import com.galletix.fx_shopa.bean.BaseBean;
import com.galletix.fx_shopa.bean.MyBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.rxtools.RxActivityUtils;
import com.galletix.fx_shopa.rxtools.RxTextUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.GlideCircleTransform;
import com.galletix.fx_shopa.until.WaitUI;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.text.DecimalFormat;

/**
 * Serves as its own click listener for every registered view and dispatches in onClick by view id.
 * It is also RongIM's UserInfoProvider from onResume until onDestroy.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener, RongIM.UserInfoProvider {

    private RelativeLayout personal_relative_heard;

    private ImageView personal_iv_icon;

    private TextView personal_tv_name;

    private TextView personal_tv_all_capital;

    private TextView personal_tv_capital;

    private TextView personal_tv_withdraw_record;

    private TextView personal_tv_run_bill;

    private TextView personal_tv_push_money_oreder;

    private TextView personal_tv_team_share;

    private TextView personal_tv_my_order;

    private TextView personal_tv_my_team;

    private TextView personal_tv_lijitixian;

    private TextView presonal_tv_promotion;

    private TextView personal_relation;

    private ImageView personal_iv_grade;

    private TextView personal_tv_team;

    private TextView personal_tv_expect;

    private TextView login_out_tv;

    private TextView presonal_receiving_location;

    private TextView presonal_change_phone;

    private TextView presonal_premium_location;

    /**
     * The pattern 0.00 always prints two fraction digits, so 5 hundredths prints as 0.05 and 100
     * prints as 1.00.
     */
    private DecimalFormat decimalFormat;

    private MyApp myApp;

    /**
     * Holds the last successful profile response. It is null until the first load succeeds, and it
     * keeps its old value when a later load fails or returns a code other than 200.
     */
    private MyBean myBean;

    /**
     * Parsed once in initData from the logged-in id string and sent with each request as text via
     * userId + "".
     */
    private int userId;

    private String userToken = null;

    private String sign = null;

    /**
     * The signing dialog built in initData. A local AlertDialog.Builder named builder, declared in
     * the logout case, stays in scope for the later cases of the same switch, so those cases reach
     * this field through this.builder.
     */
    private Dialog builder;

    private View diaLogView;

    private TextView dialog_tv_official;

    private TextView dialog_tv_percent;

    private TextView dialog_tv_occupation;

    private TextView dialog_tv_money;

    private Button dialog_btn_cancel;

    private Button dialog_btn_agree;

    /**
     * The returned layout must contain every id that initView looks up, because each lookup result
     * is used later without a null check.
     */
    @Override
    public int setLayout() {
        return R.layout.fragment_presonal;
    }

    /**
     * Only binds views. Listeners and the dialog are set up in initData, which needs these fields
     * already filled.
     */
    @Override
    public void initView(View view) {

        personal_relative_heard = (RelativeLayout) view.findViewById(R.id.personal_relative_heard);
        personal_iv_icon = (ImageView) view.findViewById(R.id.personal_iv_icon);
        personal_tv_name = (TextView) view.findViewById(R.id.personal_tv_name);
        personal_tv_all_capital = (TextView) view.findViewById(R.id.personal_tv_all_capital);
        personal_tv_capital = (TextView) view.findViewById(R.id.personal_tv_capital);
        personal_tv_withdraw_record = (TextView) view.findViewById(R.id.personal_tv_withdraw_record);
        personal_tv_run_bill = (TextView) view.findViewById(R.id.personal_tv_run_bill);
        personal_tv_push_money_oreder = (TextView) view.findViewById(R.id.personal_tv_push_money_oreder);
        personal_tv_team_share = (TextView) view.findViewById(R.id.personal_tv_team_share);
        personal_tv_my_order = (TextView) view.findViewById(R.id.personal_tv_my_order);
        personal_tv_my_team = (TextView) view.findViewById(R.id.personal_tv_my_team);
        personal_tv_lijitixian = (TextView) view.findViewById(R.id.personal_tv_lijitixian);
        presonal_tv_promotion = (TextView) view.findViewById(R.id.presonal_tv_promotion);
        personal_relation = (TextView) view.findViewById(R.id.personal_relation);
        personal_iv_grade = (ImageView) view.findViewById(R.id.personal_iv_grade);
        personal_tv_team = (TextView) view.findViewById(R.id.personal_tv_team);
        personal_tv_expect = (TextView) view.findViewById(R.id.personal_tv_expect);
        login_out_tv = (TextView) view.findViewById(R.id.login_out_tv);
        presonal_receiving_location = (TextView) view.findViewById(R.id.presonal_receiving_location);
        presonal_change_phone = (TextView) view.findViewById(R.id.presonal_change_phone);
        presonal_premium_location = (TextView) view.findViewById(R.id.presonal_premium_location);

    }

    @Override
    public void initData() {

        // Created before the dialog views are looked up, because getNetworkPersonalInfo writes
        // into dialog_tv_percent, dialog_tv_official and dialog_tv_money even when the dialog is
        // never shown.
        builder = new Dialog(context);

        // Each of these, and the views registered further down, is handled by id in onClick.
        personal_relative_heard.setOnClickListener(this);
        personal_tv_withdraw_record.setOnClickListener(this);
        personal_tv_run_bill.setOnClickListener(this);
        personal_tv_push_money_oreder.setOnClickListener(this);
        personal_tv_team_share.setOnClickListener(this);
        personal_tv_my_order.setOnClickListener(this);
        personal_tv_my_team.setOnClickListener(this);
        personal_tv_lijitixian.setOnClickListener(this);
        presonal_tv_promotion.setOnClickListener(this);
        personal_relation.setOnClickListener(this);
        personal_tv_team.setOnClickListener(this);

        decimalFormat = new DecimalFormat("0.00");

        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container; setContentView then makes this view the dialog's whole content.
        diaLogView = LayoutInflater.from(context).inflate(R.layout.view_dialog, null);
        builder.setContentView(diaLogView);
        dialog_tv_official = (TextView) diaLogView.findViewById(R.id.dialog_tv_official);
        dialog_tv_percent = (TextView) diaLogView.findViewById(R.id.dialog_tv_percent);
        dialog_tv_occupation = (TextView) diaLogView.findViewById(R.id.dialog_tv_occupation);
        dialog_tv_money = (TextView) diaLogView.findViewById(R.id.dialog_tv_money);
        dialog_btn_cancel = (Button) diaLogView.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_agree = (Button) diaLogView.findViewById(R.id.dialog_btn_agree);

        // The two dialog buttons share this fragment's onClick and are handled by the
        // dialog_btn_cancel and dialog_btn_agree cases.
        dialog_btn_agree.setOnClickListener(this);
        dialog_btn_cancel.setOnClickListener(this);
        presonal_receiving_location.setOnClickListener(this);
        presonal_change_phone.setOnClickListener(this);
        presonal_premium_location.setOnClickListener(this);
        personal_tv_expect.setOnClickListener(this);
        login_out_tv.setOnClickListener(this);

        myApp = (MyApp) getActivity().getApplication();
        // Integer.valueOf throws NumberFormatException unless the stored login id is a decimal
        // integer string, so initData needs a logged-in user.
        userId = Integer.valueOf(myApp.getLoginUserId());
        userToken = myApp.getUserToken();

    }

    /**
     * 提示用户授权微信
     */
    private void shouQuanWxDiaLog() {
        // This local builder hides the field of the same name, and only the field holds the
        // signing dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("温馨提示:")
                .setMessage("请正确选择授权微信，收益会发放到您所绑定的微信中，昵称和头像同步！")
                .setNegativeButton("取消", null)
                .setPositiveButton("立即授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The API object goes into ConfirmOrderActivity's static wx_api field
                        // rather than a local, so it stays reachable after this dialog closes.
                        ConfirmOrderActivity.wx_api = WXAPIFactory
                                .createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                        ConfirmOrderActivity.wx_api.registerApp("YOUR_WECHAT_APP_ID");
                        SendAuth.Req req = new SendAuth.Req();
                        // The scope snsapi_userinfo asks for an authorisation covering the user's
                        // profile; the state value comes back unchanged with the response.
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_sdk_demo_test";
                        ConfirmOrderActivity.wx_api.sendReq(req);
                        dialog.dismiss();
                    }
                }).create();
        // Calling show() on the builder creates a new dialog and displays it.
        builder.show();
    }


    /**
     * 从服务器获取个人信息、收益和会员等级
     */
    public void getNetworkPersonalInfo() {

        // The loading overlay opened here is closed on every way out: the early return for
        // unauthorised accounts, the end of onSuccessDo, and onError.
        WaitUI.Show(context);
        HttpUtils.getInstance(context).queryMyInfo(ConstantData.MY, userId + "", userToken, new GsonCallBack<MyBean>(context, MyBean.class) {
            @Override
            public void onSuccessDo(Response<MyBean> response) {

                // The response code is compared as the string 200. With any other code, or missing
                // data, nothing on screen changes and myBean keeps its previous value, but the
                // overlay is still closed below.
                if (response.body().getCode().equals("200") && response.body().getData() != null) {

                    myBean = response.body();

                    // An account not yet authorised with WeChat gets the authorisation prompt. The
                    // handler closes the loading dialog and returns here, before the grade, name,
                    // amounts and avatar are filled.
                    if (myBean.getData().getEmpower() == 0) {

                        WaitUI.Cancel();
                        shouQuanWxDiaLog();

                        return;

                    }

                    // Only grades 3 to 7 have a case, so any other grade leaves the badge and the
                    // dialog texts as they were. Grades 6 and 7 write the same dialog texts and
                    // differ only in the badge, which for grade 7 comes from drawable instead of
                    // mipmap.
                    switch (myBean.getData().getGrade()) {
                        case 3:
                            personal_iv_grade.setImageResource(R.mipmap.wode_icon_v1);
                            dialog_tv_percent.setText("2、获得您发展团队的推广业绩4%的奖励。");
                            RxTextUtils.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                                    .append("由于您已成功直推15人购买产品，鉴于您出色的推广能力，平台诚聘您为我公司")
                                    .append("【官方经理】")
                                    .setForegroundColor(Color.parseColor("#d6a41c"))
                                    .into(dialog_tv_official);
                            dialog_tv_money.setText("4、平台奖励您199元钻饰盒(5颗钻)。");
                            break;
                        case 4:
                            personal_iv_grade.setImageResource(R.mipmap.wode_icon_v2);
                            dialog_tv_percent.setText("2、获得您发展团队的推广业绩7%的奖励。");
                            RxTextUtils.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                                    .append("由于您已成功直推30人购买产品，鉴于您出色的推广能力，平台诚聘您为我公司")
                                    .append("【销售总监】")
                                    .setForegroundColor(Color.parseColor("#d6a41c"))
                                    .into(dialog_tv_official);
                            dialog_tv_money.setText("4、平台奖励您1999元饰品盒40粒(甲片+钻)。");
                            break;
                        case 5:
                            personal_iv_grade.setImageResource(R.mipmap.wode_icon_v3);
                            dialog_tv_percent.setText("2、获得您发展团队的推广业绩10%的奖励。");
                            RxTextUtils.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                                    .append("由于您已成功直推100人购买产品，鉴于您出色的推广能力，平台诚聘您为我公司")
                                    .append("【首席操盘手】")
                                    .setForegroundColor(Color.parseColor("#d6a41c"))
                                    .into(dialog_tv_official);
                            dialog_tv_money.setText("4、平台奖励您5000元晋级奖金。");
                            break;
                        case 6:
                            personal_iv_grade.setImageResource(R.mipmap.wode_icon_v4);
                            dialog_tv_percent.setText("2、获得您发展团队的推广业绩13%的奖励。");
                            RxTextUtils.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                                    .append("由于您已成功直推200人购买产品，鉴于您出色的推广能力，平台诚聘您为我公司")
                                    .append("【联合创始人】")
                                    .setForegroundColor(Color.parseColor("#d6a41c"))
                                    .into(dialog_tv_official);
                            dialog_tv_money.setText("4、平台奖励您10000元晋级奖金。");
                            break;
                        case 7:
                            personal_iv_grade.setImageResource(R.drawable.wode_icon_v5);
                            dialog_tv_percent.setText("2、获得您发展团队的推广业绩13%的奖励。");
                            RxTextUtils.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)
                                    .append("由于您已成功直推200人购买产品，鉴于您出色的推广能力，平台诚聘您为我公司")
                                    .append("【联合创始人】")
                                    .setForegroundColor(Color.parseColor("#d6a41c"))
                                    .into(dialog_tv_official);
                            dialog_tv_money.setText("4、平台奖励您10000元晋级奖金。");
                            break;
                    }


                    // Filled only after the empower check, so an unauthorised account keeps
                    // whatever name, amounts and avatar the views showed before.
                    personal_tv_name.setText(myBean.getData().getNickname());

                    // Amounts arrive in hundredths and are shown with two decimals. For example,
                    // 12345 becomes 123.45 and shows as "123.45". The division is done in double,
                    // so every int amount keeps its cents.
                    personal_tv_capital.setText(
                            decimalFormat.format((double) myBean.getData().getCapital() / 100));

                    // Uses the same hundredths conversion as capital, prefixed with the label for
                    // total sales income; for example, 50 becomes 0.50.
                    personal_tv_all_capital.setText(
                            "销售收益总额:" + decimalFormat.format((double) myBean.getData().getAllCapital() / 100));

                    // The avatar load is skipped when no image URL is given, which keeps the
                    // previous picture. The GlideCircleTransform is applied to the bitmap before
                    // it reaches personal_iv_icon.
                    if (myBean.getData().getImg() != null) {
                        Glide.with(context).load(myBean.getData().getImg())
                                .bitmapTransform(new GlideCircleTransform(context))
                                .into(personal_iv_icon);
                    }

                }

                // Reached on every success path except the early return, including responses whose
                // code is not 200.
                WaitUI.Cancel();

            }

            @Override
            public void onError(Response<MyBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                // The toast uses the application context held in myApp rather than the fragment's
                // context.
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDestroy() {
        // RongIM no longer asks this fragment for user info.
        RongIM.setUserInfoProvider(null, false);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the amounts, grade and authorisation state refresh when the
        // user comes back from the withdrawal, signing or authorisation flow.
        getNetworkPersonalInfo();

        // Registered on each resume and cleared in onDestroy. The false argument tells RongIM not
        // to cache the UserInfo returned by getUserInfo.
        RongIM.setUserInfoProvider(this, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.personal_relative_heard://账户信息
                // Passes whatever myBean holds at the moment, which is null before the first
                // successful load.
                startActivity(new Intent(context, MyAccountActivity.class).putExtra(MyAccountActivity.myMessageBean, myBean));
                break;
            case R.id.login_out_tv://退出登陆

                AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("提示:");
                builder.setMessage("是否确定退出登录？");
                // Here the negative button is the one that logs out, and the positive one cancels.
                // Logging out clears the stored user data, finishes every tracked activity and
                // then opens the login screen from this fragment's context.
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myApp.cleanUserData();
                        RxActivityUtils.finishAllActivity();
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();

                break;
            case R.id.personal_tv_lijitixian://立即提现
                // Authorisation is checked first. An unauthorised account gets the WeChat prompt
                // instead of any withdraw path.
                if (myBean != null && myBean.getData().getEmpower() == 0) {

                    shouQuanWxDiaLog();

                    return;

                }

                // Before the first load myBean is null, so the first dereference below throws and
                // the catch only prints the stack trace, and the tap opens nothing.
                try {
                    if (myBean.getData().getSignDoc() == 1) {//是否已经签约
                        startActivity(new Intent(context, WithdrawalsMoneyActivity.class));
                    } else {
                        // An unsigned account above grade 2 must agree in the signing dialog
                        // first. Grade 2 withdraws without signing, and grade 1 or lower gets a
                        // toast. For example, an unsigned grade 4 account sees the dialog whose
                        // texts the last load set for grade 4.
                        if (myBean.getData().getGrade() > 2) {
                            // 等级高于2需先同意签约
                            this.builder.show();
                        } else if (myBean.getData().getGrade() == 2) {
                            startActivity(new Intent(context, WithdrawalsMoneyActivity.class));
                        } else {
                            Toast.makeText(myApp, "你暂时不够提现等级", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.personal_tv_withdraw_record://提现记录
                startActivity(new Intent(context, WithdrawRecordActivity.class));
                break;
            case R.id.personal_tv_my_order://我的订单
                startActivity(new Intent(context, MyOrderActivity.class));
                break;
            case R.id.personal_tv_run_bill://流水账单

                Intent intentRunBill = new Intent(context, RunBillActivity.class);
                intentRunBill.putExtra(RunBillActivity.EXTRA_RUN_PARAMETER,
                        "selectCapitalBill");
                startActivity(intentRunBill);


                break;
            case R.id.personal_relation://联系客服
                try {
                    // The chat opens only with a non-empty customer service id. Any exception from
                    // RongIM is swallowed, so a failure leaves the tap with no visible effect.
                    if (myApp.getRongCustomerId() != null && !myApp.getRongCustomerId().equals("")) {
                        RongIM.getInstance().startCustomerServiceChat(context, myApp.getRongCustomerId(), "", null);
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.personal_tv_team://团队体系
                startActivity(new Intent(context, TeamSystemActivity.class));
                break;
            case R.id.personal_tv_push_money_oreder://提成订单
                startActivity(new Intent(context, PushMoneyOrderActivity.class));
                break;
            case R.id.presonal_tv_promotion://推广
                startActivity(new Intent(context, PromotionActivity.class));
                break;
            case R.id.personal_tv_my_team://我的团队
                startActivity(new Intent(context, MyTeamActivity.class));
                break;
            case R.id.personal_tv_team_share://团队分享
                startActivity(new Intent(context, TeamShareActivity.class));
                break;
            case R.id.presonal_receiving_location://地址管理
                startActivity(new Intent(context, ManagementLocationActivity.class)
                        .putExtra("ManagementLocationActivity", "MyAccountActivity"));
                break;
            case R.id.presonal_premium_location://赠品地址
                startActivity(new Intent(context, GiftAddressActivity.class));
                break;
            case R.id.presonal_change_phone://换绑手机
                // Hands over the phone number stored in MyApp, not one taken from myBean.
                startActivity(new Intent(context, ChangePhoneActivity.class).putExtra("phone", myApp.getUserPhone()));
                break;
            case R.id.personal_tv_expect://线下推广
                startActivity(new Intent(context, OfflinePromotionActivity.class));
                break;

            case R.id.dialog_btn_cancel:

                this.builder.dismiss();

                break;

            case R.id.dialog_btn_agree:

                // Sends the signing agreement to the server. A 200 code opens the withdrawal
                // screen; any other code shows the server's own message.
                HttpUtils.getInstance(context).updateByIsSign(ConstantData.UP_DATE_BY_IS_SIGN, userId + "", userToken, new GsonCallBack<BaseBean>(context, BaseBean.class) {

                    @Override
                    public void onSuccessDo(Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (baseBean.getCode().equals("200")) {

                            startActivity(new Intent(context, WithdrawalsMoneyActivity.class));

                        } else {
                            Toast.makeText(context, baseBean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // The signing dialog is already closed by this point, so after a network
                        // error the user has to tap withdraw again.
                        Toast.makeText(context, R.string.net_work_error, Toast.LENGTH_SHORT).show();
                    }

                });


                // Runs as soon as the request is queued, so the dialog closes without waiting for
                // the reply.
                this.builder.dismiss();

                break;
        }

    }

    @Override
    public UserInfo getUserInfo(String targetId) {
        // Only the current user's nickname and avatar are known here, once myBean has been loaded;
        // any other user, or none loaded yet, gives null.
        if (myBean == null || !myApp.getLoginUserId().equals(targetId)) return null;
        // Built from the login id string in MyApp and the loaded nickname. The avatar URL is
        // parsed into a Uri, or passed as null when the server returned no image.
        return new UserInfo(myApp.getLoginUserId(), myBean.getData().getNickname(),
                myBean.getData().getImg() == null ? null : Uri.parse(myBean.getData().getImg()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
