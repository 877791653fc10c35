/*
 * Shows the recommendation page through two chained requests. The first request loads the user's
 * info. Only when that user's grade is at least 1 does a second request load the promotion
 * content: about-me photo, image-text, video, poster and audio items, with up to two slots per
 * category. initData hides both the content and the empty-state text, then starts the chain. The
 * second response is kept in recommendBean, and onClick reads it to open detail or list
 * activities. Each slot is filled inside its own try block, so a missing or short list leaves only
 * that slot untouched.
 */
package com.galletix.fx_shopa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.galletix.fx_shopa.MyApp;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.activity.AboutActivity;
import com.galletix.fx_shopa.activity.ImageTextMoreActivity;
import com.galletix.fx_shopa.activity.PlayVideoActivity;
import com.galletix.fx_shopa.activity.PosterActivity;
import com.galletix.fx_shopa.activity.VideoMoreActivity;
import com.galletix.fx_shopa.base.BaseFragment;
import com.galletix.fx_shopa.bean.MyBean;
import com.galletix.fx_shopa.bean.RecommendBean;
import com.galletix.fx_shopa.http.GsonCallBack;
import com.galletix.fx_shopa.http.HttpUtils;
import com.galletix.fx_shopa.until.ConstantData;
import com.galletix.fx_shopa.until.WaitUI;

/**
 * 推荐界面
 */

public class RecommendFragment extends BaseFragment implements View.OnClickListener {

    private ImageView recommend_iv_about_me;//关于自己
    /**
     * Across the poster, image-text, video and audio fields, the name without "_one" shows list
     * index 0 and the "_one" name shows index 1. The audio fields (mis_) are the exception:
     * mis_iv_one/mis_tv_one show index 0 and mis_iv/mis_tv show index 1.
     */
    private ImageView recommend_iv_poster,recommend_iv_poster_one;//海报
    private ImageView recommend_iv_image_text,recommend_iv_image_text_one;//图文案例
    private ImageView recommend_iv_video,recommend_iv_video_one;//视频案例
    private TextView recommend_tv_image_text,recommend_tv_image_text_one;//图文描述
    /**
     * recommend_tv_null is shown when the user's grade is below 1.
     */
    private TextView recommend_tv_video,recommend_tv_video_one,recommend_tv_null;//视频描述,没有数据
    private TextView recommend_tv_video_more;//视频更多
    private TextView poster_tv_more,recommend_tv_image_text_more;//海报更多,图文更多
    private ScrollView recommend_scroll;//scrollView
    /**
     * one_linear opens the poster list, four_relative opens the first video and five_relative
     * opens the second video.
     */
    private RelativeLayout one_linear,four_relative,five_relative;//一,四,五,区域
    /**
     * Tapping know_linearLayout opens AboutActivity.
     */
    private LinearLayout know_linearLayout;//关于
    // 推荐页面状态
    private RecommendBean recommendBean;
    //本地变量
    private String token,userId;
    /**
     * Also used as the context for the error toasts.
     */
    private MyApp myApp;
    private ImageView mis_iv_one,mis_iv;//音频图片
    private TextView mis_tv_one,mis_tv;//音频文字
    private TextView mis_tv_more;

    @Override
    public int setLayout() {
        return R.layout.fragment_recommend;
    }

    /**
     * Adds nothing beyond BaseFragment's own onCreateView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }
    @Override
    public void initView(View view) {
        four_relative = (RelativeLayout)view.findViewById(R.id.four_relative);
        five_relative = (RelativeLayout)view.findViewById(R.id.five_relative);
        recommend_iv_about_me = (ImageView)view.findViewById(R.id.recommend_iv_about_me);
        recommend_iv_poster = (ImageView)view.findViewById(R.id.recommend_iv_poster);
        recommend_iv_poster_one = (ImageView)view.findViewById(R.id.recommend_iv_poster_one);
        recommend_iv_image_text = (ImageView)view.findViewById(R.id.recommend_iv_image_text);
        recommend_iv_image_text_one = (ImageView)view.findViewById(R.id.recommend_iv_image_text_one);
        recommend_iv_video = (ImageView)view.findViewById(R.id.recommend_iv_video);
        recommend_iv_video_one = (ImageView)view.findViewById(R.id.recommend_iv_video_one);
        recommend_tv_image_text = (TextView)view.findViewById(R.id.recommend_tv_image_text);
        recommend_tv_image_text_one = (TextView)view.findViewById(R.id.recommend_tv_image_text_one);
        recommend_tv_video = (TextView)view.findViewById(R.id.recommend_tv_video);
        recommend_tv_video_one = (TextView)view.findViewById(R.id.recommend_tv_video_one);
        recommend_tv_video_more = (TextView)view.findViewById(R.id.recommend_tv_video_more);
        recommend_scroll = (ScrollView)view.findViewById(R.id.recommend_scroll);
        poster_tv_more = (TextView)view.findViewById(R.id.poster_tv_more);
        recommend_tv_image_text_more = (TextView)view.findViewById(R.id.recommend_tv_image_text_more);
        one_linear = (RelativeLayout)view.findViewById(R.id.one_linear);
        recommend_tv_null = (TextView)view.findViewById(R.id.recommend_tv_null);
        know_linearLayout = (LinearLayout)view.findViewById(R.id.know_linearLayout);
        mis_iv_one = (ImageView)view.findViewById(R.id.mis_iv_one);
        mis_iv = (ImageView) view.findViewById(R.id.mis_iv);
        mis_tv_one = (TextView)view.findViewById(R.id.mis_tv_one);
        mis_tv = (TextView) view.findViewById(R.id.mis_tv);
        mis_tv_more = (TextView) view.findViewById(R.id.mis_tv_more);
        //设置点击监听
        mis_tv_more.setOnClickListener(this);
        mis_iv_one.setOnClickListener(this);
        mis_iv.setOnClickListener(this);
        know_linearLayout.setOnClickListener(this);
        poster_tv_more.setOnClickListener(this);
        recommend_tv_image_text_more.setOnClickListener(this);
        recommend_tv_video_more.setOnClickListener(this);
        one_linear.setOnClickListener(this);
        recommend_iv_image_text.setOnClickListener(this);
        recommend_iv_image_text_one.setOnClickListener(this);
        four_relative.setOnClickListener(this);
        five_relative.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // getActivity() must be non-null, so this relies on the fragment being attached.
        myApp = (MyApp) getActivity().getApplication();
        userId = myApp.getLoginUserId();
        token = myApp.getUserToken();
        // This waiting UI is cancelled in queryMyInfo's callbacks, not in tFflinePromotionInfo's.
        WaitUI.Show(context);
        //加载时先隐藏
        recommend_scroll.setVisibility(View.GONE);
        recommend_tv_null.setVisibility(View.GONE);
        queryMyInfo();
    }

    // 个人信息查询
    private void queryMyInfo() {
        // First step of the chain. Its success decides whether the promotion request is made at
        // all.
        HttpUtils.getInstance(context).queryMyInfo(ConstantData.MY, String.valueOf(userId), token, new GsonCallBack<MyBean>(context, MyBean.class) {
            @Override
            public void onSuccessDo(Response<MyBean> response) {
                // The waiting UI is cancelled before the code check, so it is gone even when the
                // code is not "200".
                WaitUI.Cancel();
                if (response.body().getCode().equals("200")) {
                    // Example: grade 0 shows the empty text and makes no second request, so
                    // recommendBean stays null. Grade 1 or higher calls tFflinePromotionInfo.
                    if (response.body().getData().getGrade() < 1) { // 等级小于1，不显示推荐内容
                        recommend_scroll.setVisibility(View.GONE);
                        recommend_tv_null.setVisibility(View.VISIBLE);
                    } else {
                        // 推荐页面状态
                        tFflinePromotionInfo();
                    }
                }
            }

            @Override
            public void onError(Response<MyBean> response) {
                super.onError(response);
                WaitUI.Cancel();
                // On failure both views stay hidden, as initData left them.
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 推荐页面状态
    private void tFflinePromotionInfo() {
        // Second step of the chain. It runs only for users with grade 1 or higher.
        HttpUtils.getInstance(context).tFflinePromotionInfo(ConstantData.RECOMMEND, userId, token, new GsonCallBack<RecommendBean>(context, RecommendBean.class) {
            @Override
            public void onSuccessDo(Response<RecommendBean> response) {
                // The body is stored before the code check, so onClick can use it even when the
                // code is not "200"; onClick only tests for a null bean or null data.
                recommendBean = response.body();
                // The null check comes first, so getCode() is never called on a null body.
                if (recommendBean != null && recommendBean.getCode().equals("200")) {
                    recommend_scroll.setVisibility(View.VISIBLE);
                    recommend_tv_null.setVisibility(View.GONE);
                    // 显示获取 接口的关于我自己的照片
                    try {
                        // A null list throws NullPointerException and a short list throws
                        // IndexOutOfBoundsException. Both are caught per slot, so the remaining
                        // slots still load.
                        Glide.with(context).load(recommendBean.getData().getAboutMe().get(0).getPhoto()).into(recommend_iv_about_me);
                    } catch (Exception e) {
                    }
                    try {
                        Glide.with(context).load(recommendBean.getData().getTextPromotion().get(0).getPhoto()).into(recommend_iv_image_text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Among the image slots, only this one also changes its clickability when
                        // its item is missing. Its onClick case guards with a try block as well.
                        Glide.with(context).load(recommendBean.getData().getTextPromotion().get(1).getPhoto()).into(recommend_iv_image_text_one);
                    } catch (Exception e) {
                        recommend_iv_image_text_one.setClickable(false);//设置不能点击
                    }
                    try {
                        // The video slots show the tuijian_pic_guanyu drawable if the image fails
                        // to load. The poster and image-text slots have no such fallback.
                        Glide.with(context).load(recommendBean.getData().getVideoPromotion().get(0).getPhoto())
                                .error(R.mipmap.tuijian_pic_guanyu).into(recommend_iv_video);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Glide.with(context).load(recommendBean.getData().getVideoPromotion().get(1).getPhoto())
                                .error(R.mipmap.tuijian_pic_guanyu).into(recommend_iv_video_one);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //海报
                    try {
                        Glide.with(context).load(recommendBean.getData().getPhotoPromotion().get(0).getPhoto()).into(recommend_iv_poster);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Glide.with(context).load(recommendBean.getData().getPhotoPromotion().get(1).getPhoto()).into(recommend_iv_poster_one);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // response.body() is the same object stored in recommendBean, so both
                        // forms read the same data.
                        recommend_tv_image_text.setText(response.body().getData().getTextPromotion().get(0).getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        recommend_tv_image_text_one.setText(recommendBean.getData().getTextPromotion().get(1).getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        recommend_tv_video_one.setText(response.body().getData().getVideoPromotion().get(1).getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        recommend_tv_video.setText(recommendBean.getData().getVideoPromotion().get(0).getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 音频图片
                    try {
                        // The image and text for an audio slot share one try block. If the item is
                        // missing, neither is set.
                        Glide.with(context).load(recommendBean.getData().getAudioFrequency().get(0).getPhoto()).into(mis_iv_one);
                        mis_tv_one.setText(recommendBean.getData().getAudioFrequency().get(0).getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The second audio slot needs at least two items in the audio list.
                        Glide.with(context).load(recommendBean.getData().getAudioFrequency().get(1).getPhoto()).into(mis_iv);
                        mis_tv.setText(recommendBean.getData().getAudioFrequency().get(1).getText());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Response<RecommendBean> response) {
                // There is no WaitUI.Cancel here, because the waiting UI was already cancelled in
                // queryMyInfo's success callback.
                super.onError(response);
                Toast.makeText(myApp, R.string.net_work_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The intent is built before the guard but is only used after it passes.
        Intent intent = new Intent();
        // recommendBean is null until the promotion response arrives, and for grade-0 users it
        // never arrives. In that state every tap returns here.
        if(recommendBean == null || recommendBean.getData() == null){
            return;
        }
        switch (view.getId()){
            case R.id.poster_tv_more://海报的更多
                intent.setClass(context, PosterActivity.class);
                // Both poster entries pass the whole bean as the "posterActivity" extra, so
                // RecommendBean must be a type putExtra accepts, such as Serializable or
                // Parcelable.
                intent.putExtra("posterActivity", recommendBean);
                context.startActivity(intent);
                break;
            case R.id.one_linear:
                intent.setClass(context, PosterActivity.class);
                intent.putExtra("posterActivity", recommendBean);
                context.startActivity(intent);
                break;
            case  R.id.recommend_tv_image_text_more:
                intent.setClass(context, ImageTextMoreActivity.class);
                // Opens the image-text list with no extras.
                context.startActivity(intent);
              break;
            case R.id.recommend_iv_image_text:
                // Only a null link (or no text promotion) is skipped here; an empty link still
                // starts playback, unlike the audio cases below.
                if(recommendBean.getData().getTextPromotion() != null && recommendBean.getData().getTextPromotion().size() > 0
                        && recommendBean.getData().getTextPromotion().get(0).getLinkUrl() != null) {
                    intent.setClass(context, PlayVideoActivity.class);
                    intent.putExtra("playUrl", recommendBean.getData().getTextPromotion().get(0).getLinkUrl());
                    intent.putExtra("shareUrl", recommendBean.getData().getTextPromotion().get(0).getShareUrl());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                }
                break;
            case R.id.recommend_iv_image_text_one:
                // 点图文案例一
                try{
                    // With fewer than two text promotions, get(1) throws before startActivity, so
                    // the tap does nothing.
                    intent.setClass(context, PlayVideoActivity.class);
                    intent.putExtra("playUrl", recommendBean.getData().getTextPromotion().get(1).getLinkUrl());
                    intent.putExtra("shareUrl", recommendBean.getData().getTextPromotion().get(1).getShareUrl());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.recommend_tv_video_more:
                intent.setClass(context, VideoMoreActivity.class);
                // VideoMoreActivity serves both lists. The "state" extra is "3" here and "5" for
                // the audio list.
                intent.putExtra("state","3");
                context.startActivity(intent);
             break;
            case R.id.four_relative://进入视频详情
                // First video slot; the link is read from index 0 of the video list. Without that
                // video the tap does nothing.
                try {
                    intent.setClass(context, PlayVideoActivity.class);
                    intent.putExtra("playUrl", recommendBean.getData().getVideoPromotion().get(0).getLinkUrl());
                    intent.putExtra("shareUrl", recommendBean.getData().getVideoPromotion().get(0).getShareUrl());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.five_relative:
                // Second video slot, read from index 1 of the video list. If fewer than two videos
                // exist, the exception is caught and nothing opens.
                try {
                    intent.setClass(context, PlayVideoActivity.class);
                    intent.putExtra("playUrl", recommendBean.getData().getVideoPromotion().get(1).getLinkUrl());
                    intent.putExtra("shareUrl", recommendBean.getData().getVideoPromotion().get(1).getShareUrl());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mis_tv_more://音频展示更多
                intent.setClass(context,VideoMoreActivity.class);
                // Same activity as the video list, told apart only by state "5".
                intent.putExtra("state", "5");
                context.startActivity(intent);
                break;
            // Requires at least one audio item and a link that is neither null nor empty.
            case R.id.mis_iv_one:
                //音频详情,一号图片
                    if (recommendBean.getData().getAudioFrequency() != null && recommendBean.getData().getAudioFrequency().size() > 0
                            && !TextUtils.isEmpty(recommendBean.getData().getAudioFrequency().get(0).getLinkUrl())) {
                        intent.setClass(context, PlayVideoActivity.class);
                        intent.putExtra("playUrl", recommendBean.getData().getAudioFrequency().get(0).getLinkUrl());
                        intent.putExtra("shareUrl", recommendBean.getData().getAudioFrequency().get(0).getShareUrl());
                        intent.putExtra("title", "");
                        context.startActivity(intent);
                    }
                    break;
            // Requires at least two audio items, because index 1 is read, and a non-empty link on
            // that item.
            case R.id.mis_iv:
                //音频详情,二号图片
                if (recommendBean.getData().getAudioFrequency() != null && recommendBean.getData().getAudioFrequency().size() > 1
                        && !TextUtils.isEmpty(recommendBean.getData().getAudioFrequency().get(1).getLinkUrl())) {
                    intent.setClass(context, PlayVideoActivity.class);
                    intent.putExtra("playUrl", recommendBean.getData().getAudioFrequency().get(1).getLinkUrl());
                    intent.putExtra("shareUrl", recommendBean.getData().getAudioFrequency().get(1).getShareUrl());
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                }
                break;
            case R.id.know_linearLayout:
                // Opens AboutActivity without checking any field of the bean beyond the guard
                // above.
                intent.setClass(context, AboutActivity.class);
                context.startActivity(intent);
             break;
        }
    }

    @Override
    public void onDestroyView() {
        // Only calls the base implementation.
        super.onDestroyView();
    }
}
