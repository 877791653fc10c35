/*
 * RecyclerView adapter that lists poster QR images and allows one selected row at a time.
 * mSelectedPos tracks that row. Clicking an unselected row reports to the listener, moves the
 * selection and refreshes the old and new rows so only one shows the selected icon.
 * setOnItemClickListener must run before any click, since onClick calls the listener directly.
 * setPosterBean sets data without notifying; updateData swaps the data and clears the selection.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.bean.PosterBean;

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.PosterViewHolder>{
    private Context context;
    private PosterBean posterBean;
    /**
     * -1 means no row is selected.
     */
    private int mSelectedPos = -1;
    public OnItemClickListener onItemClickListener;
    public PosterAdapter(Context context) {
        this.context = context;
    }

    public void setPosterBean(PosterBean posterBean) {
        this.posterBean = posterBean;
    }

    @NonNull
    @Override
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PosterViewHolder(View.inflate(context,R.layout.item_poster_adapter,null));
    }

    @Override
    public void onBindViewHolder(@NonNull final PosterViewHolder holder, final int position) {
        if (posterBean != null) {
            // Drives the selected-state drawables of the row container; with mSelectedPos 2, only
            // the row at position 2 gets true.
            holder.poster_linear.setSelected(mSelectedPos == position);
            Glide.with(context).load(posterBean.getData().get(position).getQrCode()).into(holder.poster_iv);
            if (mSelectedPos==position){
                holder.postiv_check.setImageResource(R.mipmap.haibao_icon1);
                // A recycled row drops the listener it got at another position.
                holder.poster_linear.setOnClickListener(null);
            }else {
                holder.postiv_check.setImageResource(R.mipmap.haibao_icon2);
                holder.poster_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is told before the selection moves and receives the
                        // holder's current adapter position.
                        onItemClickListener.OnItemClick(view, holder, holder.getAdapterPosition());
                        int previousPos = mSelectedPos;
                        // Uses the position captured at bind time, which the two notifyItemChanged
                        // calls then rebind.
                        mSelectedPos = position;
                        // refresh the previously selected item so its check mark is cleared
                        if (previousPos != -1) {
                            notifyItemChanged(previousPos);
                        }
                        // Rebinding the new row gives it the selected icon and no listener, so
                        // tapping it again does nothing.
                        notifyItemChanged(mSelectedPos);
                    }
                });
            }
        }
    }
    public void updateData(PosterBean newPosterBean) {
        // Acts only when data already exists; with no bean set this call does nothing, so the
        // first load has to go through setPosterBean.
        if (posterBean != null) {
            mSelectedPos = -1;
            posterBean = null;
            posterBean = newPosterBean;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getItemCount() {
        // Reads the size of the current bean's data list, so a bean must be set before the
        // RecyclerView asks for the count.
        return posterBean.getData().size();
    }
    public class PosterViewHolder extends RecyclerView.ViewHolder{
        private ImageView poster_iv,postiv_check;
        private LinearLayout poster_linear;
        public PosterViewHolder(@NonNull View itemView) {
            super(itemView);
            poster_iv = itemView.findViewById(R.id.poster_iv);
            poster_linear = itemView.findViewById(R.id.poster_linear);
            postiv_check = itemView.findViewById(R.id.postiv_check);
        }
    }
    //setOnItemClickListener实现监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    //定义接口，监听点击事件
    public interface OnItemClickListener {
        void OnItemClick(View view, PosterViewHolder posterViewHolder, int position);
    }
}
