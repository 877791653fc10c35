/*
 * Shows the user's messages from a MyMessageBean; each row has an icon chosen by message type, a
 * label chosen by message state, the content, the time and a red unread dot. Tapping a row opens
 * MessageDetailActivity with that message, then marks it read in the data and hides the dot at
 * once. setMyMessageBeen replaces the list and redraws it, while addMyMessageBeen appends another
 * page to the current one, so setMyMessageBeen must be called before any add.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.activity.MessageDetailActivity;
import com.galletix.fx_shopa.bean.MyMessageBean;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private MyMessageBean myMessageBeen;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setMyMessageBeen(MyMessageBean myMessageBeen) {
        this.myMessageBeen = myMessageBeen;
        // Invalidating makes the list discard its current rows and rebuild them from the new bean.
        notifyDataSetInvalidated();
    }

    public void addMyMessageBeen(MyMessageBean myMessageBeen) {
        // Appends to the existing data list, so the current bean and its list must be non-null;
        // nothing is redrawn here, so the list must be notified after adding.
        this.myMessageBeen.getData().addAll(myMessageBeen.getData());

    }

    @Override
    public int getCount() {
        return myMessageBeen.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return myMessageBeen.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MessageViewHolder messageViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_adapter, null);
            messageViewHolder = new MessageViewHolder(view);
            view.setTag(messageViewHolder);
        } else {
            messageViewHolder = (MessageViewHolder) view.getTag();
        }
        // Types 1, 2 and 3 each pick their own icon and then label the row from the state; for any
        // other type, both the icon and the type label keep whatever the reused row last showed.
        if (myMessageBeen.getData().get(i).getType()==3){
            messageViewHolder.message_iv_icon.setBackgroundResource(R.mipmap.xiaoxi_icon3);
            messageData(myMessageBeen.getData().get(i).getState(),messageViewHolder);
        }else if (myMessageBeen.getData().get(i).getType()==2){
            messageViewHolder.message_iv_icon.setBackgroundResource(R.mipmap.xiaoxi_icon2);
            messageData(myMessageBeen.getData().get(i).getState(),messageViewHolder);
        }else if (myMessageBeen.getData().get(i).getType()==1){
            messageViewHolder.message_iv_icon.setBackgroundResource(R.mipmap.xiaoxi_icon1);
            messageData(myMessageBeen.getData().get(i).getState(),messageViewHolder);
        }
        // An isread value of 1 shows the red dot and 0 hides it; any other value leaves the dot as
        // the reused row had it.
        if (myMessageBeen.getData().get(i).getIsread() == 0) {
            messageViewHolder.red_iv.setVisibility(View.GONE);
        }else if (myMessageBeen.getData().get(i).getIsread() == 1) {
            messageViewHolder.red_iv.setVisibility(View.VISIBLE);
        }
        messageViewHolder.message_tv_content.setText(myMessageBeen.getData().get(i).getContent());
        messageViewHolder.message_tv_data.setText(myMessageBeen.getData().get(i).getCreatetime());
        // The listener keeps this holder so that a tap can hide the dot on this row without
        // waiting for the list to rebind it.
        MessageViewHolder holder = messageViewHolder;
        messageViewHolder.message_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context,MessageDetailActivity.class);
                // The message item travels as an Intent extra under MESSAGE_DETAIL, so its type
                // must be Serializable or Parcelable.
                intent.putExtra(MessageDetailActivity.MESSAGE_DETAIL,myMessageBeen.getData().get(i));
                // 实质把点击的对象传过去
                context.startActivity(intent);

                // Setting isread to 0 in the data keeps the dot hidden when the row is bound
                // again, while the view change below makes it disappear at once.
                myMessageBeen.getData().get(i).setIsread(0);

                holder.red_iv.setVisibility(View.GONE);
            }
        });
        return view;
    }

    class MessageViewHolder {

        private ImageView message_iv_icon;
        private TextView message_tv_type;
        private TextView message_tv_data;
        private TextView message_tv_content;
        private ImageView red_iv;
        private RelativeLayout message_relative;

        public MessageViewHolder(View view) {

            this.message_iv_icon = (ImageView) view.findViewById(R.id.message_iv_icon);
            this.message_tv_type = (TextView) view.findViewById(R.id.message_tv_type);
            this.message_tv_data = (TextView) view.findViewById(R.id.message_tv_data);
            this.message_tv_content = (TextView) view.findViewById(R.id.message_tv_content);
            this.red_iv = (ImageView) view.findViewById(R.id.red_iv);
            this.message_relative = (RelativeLayout) view.findViewById(R.id.message_relative);

        }
    }
    /**
     * Maps a message state to its label text: states 5 and 6 share the same reward label, and 8,
     * 10, 11 and 12 all show "通知". A state outside 0 to 13 matches no case and leaves the label
     * unchanged.
     */
    public void messageData(int state,MessageViewHolder messageViewHolder){
        switch (state){
            case 0:
                messageViewHolder.message_tv_type.setText("注册消息");
                break;
            case 1:
                messageViewHolder.message_tv_type.setText("订单信息");
                break;
            case 2:
                messageViewHolder.message_tv_type.setText("提现消息");
                break;
            case 3:
                messageViewHolder.message_tv_type.setText("晋级消息");
                break;
            case 4:
                messageViewHolder.message_tv_type.setText("创客绩效");
                break;
            case 5:
                messageViewHolder.message_tv_type.setText("分享奖励");
                break;
            case 6:
                messageViewHolder.message_tv_type.setText("分享奖励");
                break;
            case 7:
                messageViewHolder.message_tv_type.setText("距5单消息");
                break;
            case 8:
                messageViewHolder.message_tv_type.setText("通知");
                break;
            case 9:
                messageViewHolder.message_tv_type.setText("下级追平消息");
                break;
            case 10:
                messageViewHolder.message_tv_type.setText("通知");
                break;
            case 11:
                messageViewHolder.message_tv_type.setText("通知");
                break;
            case 12:
                messageViewHolder.message_tv_type.setText("通知");
                break;
            case 13:
                messageViewHolder.message_tv_type.setText("追回消息");
                break;
        }

    }
}
