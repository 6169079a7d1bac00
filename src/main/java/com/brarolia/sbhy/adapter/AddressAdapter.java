/*
 * Shows a list of AddressBean entries as rows with name, phone, address and a badge marking the
 * default address. setAddresses replaces the list and rebinds every row, and getItemCount reports
 * zero until a non-empty list is set. onCreateViewHolder inflates one row layout and
 * onBindViewHolder fills it from the entry at that position. Taps on the row body and on the more
 * icon both reach the shared ItemClickListener, carrying that row's AddressBean.
 */
package com.brarolia.sbhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.AddressBean;
import com.brarolia.sbhy.listener.ItemClickListener;
import com.brarolia.sbhy.util.ViewBackgroundUtils;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {
    private final Context context;
    private ItemClickListener itemClickListener;

    private final LayoutInflater inflater;

    /**
     * Held by reference, not copied, so changes made to the list afterwards only appear once
     * setAddresses is called again or the adapter is notified.
     */
    private List<AddressBean> addresses;


    public AddressAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.inflater = LayoutInflater.from(context);
    }

    public void setAddresses(List<AddressBean> addresses) {
        this.addresses = addresses;
        // notifyDataSetChanged rebinds every visible row and runs no item animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Null and empty both give zero rows, so onBindViewHolder never reads addresses before a
        // list has been set.
        if (addresses == null || addresses.isEmpty()) {
            return 0;
        }
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only AddressViewHolder is ever created, but the adapter uses the raw ViewHolder type, so
        // this check guards the cast.
        if (holder instanceof AddressViewHolder) {
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            ViewBackgroundUtils.setRoundBackground(addressViewHolder.defaultText, 0.0F, 0, 2, R.color.color_ffeaea);

            AddressBean addressBean = addresses.get(position);


            addressViewHolder.addressText.setText(addressBean.getAddress());
            addressViewHolder.nameText.setText(addressBean.getName());
            // An 11-character phone is split 3-4-4 with spaces, so "12345678901" becomes "123 4567
            // 8901"; a value of any other length, or an empty or null one, is shown unchanged.
            if (!TextUtils.isEmpty(addressBean.getPhone()) && addressBean.getPhone().length() == 11) {
                String phone = addressBean.getPhone().substring(0, 3) + " " + addressBean.getPhone().substring(3, 7) + " " + addressBean.getPhone().substring(7, 11);
                addressViewHolder.phoneText.setText(phone);
            } else {
                addressViewHolder.phoneText.setText(addressBean.getPhone());
            }


            // Only the exact string "0" hides the badge; null or any other value shows it. Both
            // branches set visibility, so a recycled row never keeps the previous address's badge
            // state.
            if (TextUtils.equals(addressBean.getIs_default(), "0")) {
                // 非默认地址
                addressViewHolder.defaultText.setVisibility(View.GONE);
            } else {
                // 默认地址
                addressViewHolder.defaultText.setVisibility(View.VISIBLE);
            }

            // Both targets are rebound on every bind so a recycled holder reports the AddressBean
            // it now shows, not the one it showed before.
            ViewClickUtils.setOnClick(addressViewHolder.itemLayout, itemClickListener, addressBean);

            ViewClickUtils.setOnClick(addressViewHolder.moreImage, itemClickListener, addressBean);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's root parameters apply.
        AddressViewHolder holder = new AddressViewHolder(inflater.inflate(R.layout.item_my_address, viewGroup, false));
        return holder;
    }

    protected static class AddressViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView moreImage;
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        TextView defaultText;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            defaultText = (TextView) itemView.findViewById(R.id.tv_default);
            moreImage = (ImageView) itemView.findViewById(R.id.address_more_iv);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl);

        }
    }
}
