/*
 * Lists saved delivery addresses and turns taps on each row into actions. Deleting an address and
 * choosing the default pass the address id to a ManagementLocationInterface supplied from outside,
 * while editing opens AddLocationActivity with the whole address item as an extra. The state
 * string names the hosting screen: unless it is null, "confirmOrderActivity" or
 * "TeamSystemActivity", the row body also opens the editor and the delete view is shown. The bean
 * and the listener must be set before rows are drawn or tapped.
 */
package com.galletix.fx_shopa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galletix.fx_shopa.R;
import com.galletix.fx_shopa.activity.AddLocationActivity;
import com.galletix.fx_shopa.bean.ManagementLocationBean;

public class ManagementLocationAdapter extends BaseAdapter {

    private Context context;
    private ManagementLocationBean managementLocationBean;
    /**
     * Names the screen hosting the list and is compared as a plain string in getView.
     */
    private String state;

    public void setManagementLocationInterface(ManagementLocationInterface managementLocationInterface) {
        this.managementLocationInterface = managementLocationInterface;
    }

    /**
     * Receives delete and set-default taps; it must be set before any such tap, because the click
     * handlers call it directly.
     */
    private ManagementLocationInterface managementLocationInterface;

    public void setState(String state) {
        this.state = state;
    }

    public ManagementLocationAdapter(Context context) {
        this.context = context;
    }

    public void setManagementLocationBean(ManagementLocationBean managementLocationBean) {
        this.managementLocationBean = managementLocationBean;
        // notifyDataSetInvalidated makes the list drop its current views and rebuild them from the
        // new bean, instead of treating it as the same data having changed.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        // A null or empty data list gives a count of 0, so the list shows nothing, but the bean
        // itself must still be non-null.
        return managementLocationBean.getData() == null || managementLocationBean.getData().size() == 0 ? 0 : managementLocationBean.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return managementLocationBean.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LocationAdapter locationAdapter;
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_managementlocation_adapter, null);
            locationAdapter = new LocationAdapter(view);
            view.setTag(locationAdapter);
        } else {

            locationAdapter = (LocationAdapter) view.getTag();
        }
        // Status 0 marks the default address, which shows the extra marker image, the "默认地址" label
        // in gold and its check image; any other status hides the marker and offers "设为默认" in dark
        // grey.
        if (managementLocationBean.getData().get(i).getStatus() == 0) {
            locationAdapter.management_iv_xian.setVisibility(View.VISIBLE);
            locationAdapter.management_iv_moren.setBackgroundResource(R.mipmap.managenment_check_false);
           locationAdapter.management_tv_moren.setText("默认地址");
            locationAdapter.management_tv_moren.setTextColor(Color.parseColor("#d6a61d"));

        } else {
            locationAdapter.management_iv_xian.setVisibility(View.GONE);
            locationAdapter.management_iv_moren.setBackgroundResource(R.mipmap.management_check_true);
            locationAdapter.management_tv_moren.setText("设为默认");
            locationAdapter.management_tv_moren.setTextColor(Color.parseColor("#3d4243"));
        }
        locationAdapter.item_location_name.setText(managementLocationBean.getData().get(i).getName());
        locationAdapter.item_location_phone.setText(managementLocationBean.getData().get(i).getMoblie());
        locationAdapter.item_location_tv_location.setText(managementLocationBean.getData().get(i).getDetail());
        // Listeners are set again on every bind, so a reused row acts on its current position and
        // not on the one it was first built for.
        locationAdapter.item_location_tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managementLocationInterface.cleanLocation(managementLocationBean.getData().get(i).getAddressId());

            }
        });
        locationAdapter.item_location_tv_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转编辑地址页面
                Intent intent = new Intent(context, AddLocationActivity.class);
                // The editor receives the marker string and the full address item; putting the
                // item into the Intent requires its type to be Serializable or Parcelable.
                intent.putExtra("visibility","visibility");
                intent.putExtra("LocationData",managementLocationBean.getData().get(i));
                context.startActivity(intent);
            }
        });
        // When state is null or names one of the two listed screens, this block is skipped, and
        // neither the delete view's visibility nor the row click listener is touched on this bind.
        if (state != null && !state.equals("confirmOrderActivity") && !state.equals("TeamSystemActivity")) {
            locationAdapter.item_location_tv_clean.setVisibility(View.VISIBLE);
            //设置默认跳转编辑
            locationAdapter.management_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddLocationActivity.class);
                    intent.putExtra("visibility","visibility");
                    intent.putExtra("LocationData",managementLocationBean.getData().get(i));
                    context.startActivity(intent);
                }
            });
        }
        //默认地址选择
        locationAdapter.management_linear_moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //执行契约
                managementLocationInterface.defaultLocation(managementLocationBean.getData().get(i).getAddressId());

            }
        });
        return view;

    }

    /**
     * Caches the row's views, which are looked up once when the row is inflated and stored as its
     * tag.
     */
    class LocationAdapter {
        private TextView item_location_name;
        private TextView item_location_tv_location;
        private TextView item_location_phone;
        private TextView item_location_tv_clean;
        private TextView item_location_tv_compile;
        private RelativeLayout management_relative;
        private ImageView management_iv_xian;
        private LinearLayout management_linear_moren;
        private ImageView management_iv_moren;
        private TextView management_tv_moren;

        public LocationAdapter(View view) {
            this.item_location_name = (TextView) view.findViewById(R.id.item_location_name);
            this.item_location_tv_location = (TextView) view.findViewById(R.id.item_location_tv_location);
            this.item_location_phone = (TextView) view.findViewById(R.id.item_location_phone);
            this.item_location_tv_clean = (TextView) view.findViewById(R.id.item_location_tv_clean);
            this.item_location_tv_compile = (TextView) view.findViewById(R.id.item_location_tv_compile);
            this.management_relative = (RelativeLayout) view.findViewById(R.id.management_relative);
            this.management_iv_xian = (ImageView) view.findViewById(R.id.management_iv_xian);
            this.management_linear_moren = (LinearLayout) view.findViewById(R.id.management_linear_moren);
            this.management_iv_moren = (ImageView) view.findViewById(R.id.management_iv_moren);
            this.management_tv_moren = (TextView) view.findViewById(R.id.management_tv_moren);
        }
    }

    /**
     * Both callbacks receive the address id of the tapped row, taken from getAddressId.
     */
    public interface ManagementLocationInterface {
        // 点击设置默认
        void defaultLocation(int addressId);

        //删除地址
        void cleanLocation(int addressId);
    }
}
