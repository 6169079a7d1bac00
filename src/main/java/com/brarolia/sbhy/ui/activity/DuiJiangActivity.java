/*
 * One presenter per action is built in initData, and each reports by tag to onSuccess. The list
 * tag shows the addresses and picks one. The redeem tag finishes the screen. Every other tag (add,
 * set default, delete) clears the form and reloads the list. The address sheet returns its choice
 * over RxBus code 262 to addressAction, which acts on the address kept in picked.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.adapter.AddressAdapter;
import com.brarolia.sbhy.bean.AddressBean;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.PickerListDialog;
import com.brarolia.sbhy.request.AddAddressPresenter;
import com.brarolia.sbhy.request.AddressPresenter;
import com.brarolia.sbhy.request.DelAddress;
import com.brarolia.sbhy.request.SetAddressDefaultRequest;
import com.brarolia.sbhy.request.SetExchangePrizeRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 兑奖: redeem a won prize (extra prizeId, the prize order) to one of my addresses, which can be
 * added, made the default or deleted here. A redeem posts 269 so the prize lists reload.
 */
public class DuiJiangActivity extends BaseActivity2 {
    private AddressAdapter addressAdapter;
    private EditText nameEdit, phoneEdit, areaEdit, addressEdit, remarksEdit;
    private TextView selectedText;
    /**
     * selected is the address the prize is sent to; picked is the one whose sheet was opened.
     */
    private AddressBean selected, picked;

    private AddressPresenter addressPresenter;
    private AddAddressPresenter addAddressPresenter;
    private DelAddress delAddress;
    private SetAddressDefaultRequest defaultRequest;
    private SetExchangePrizeRequest exchangeRequest;
    /**
     * Only these two tags are compared in onSuccess; every other presenter's success takes the
     * reload branch.
     */
    private final String listTag = "AddressPresenter";
    private final String exchangeTag = "SetExchangePrizeRequest";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dui_jiang;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("兑奖");
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        nameEdit = findViewById(R.id.name_et);
        phoneEdit = findViewById(R.id.phone_et);
        areaEdit = findViewById(R.id.area_et);
        addressEdit = findViewById(R.id.address_et);
        remarksEdit = findViewById(R.id.remarks_et);
        selectedText = findViewById(R.id.selected_tv);
        RecyclerView addressList = findViewById(R.id.address_rv);
        addressAdapter = new AddressAdapter(this, this);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressList.setAdapter(addressAdapter);
        ViewClickUtils.setOnClick(findViewById(R.id.add_address_tv), this);
        ViewClickUtils.setOnClick(findViewById(R.id.submit_tv), this);
    }

    @Override
    public void initData() {
        addressPresenter = new AddressPresenter(listTag, this);
        addAddressPresenter = new AddAddressPresenter("AddAddressPresenter", this);
        delAddress = new DelAddress("DelAddress", this);
        defaultRequest = new SetAddressDefaultRequest("SetAddressDefaultRequest", this);
        exchangeRequest = new SetExchangePrizeRequest(exchangeTag, this);
        // An empty map asks for the whole address list with no filters.
        addressPresenter.getAddress2(new HashMap<>());
    }

    private void select(AddressBean address) {
        selected = address;
        // The fields are joined with single spaces, and this text is what the redeem request sends
        // as the address.
        selectedText.setText(address.getName() + " " + address.getPhone() + " " + address.getArea() + " " + address.getAddress());
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.rl) {
            select((AddressBean) data);
        } else if (id == R.id.address_more_iv) {
            picked = (AddressBean) data;
            // 262 is the RxBus code addressAction listens on; the array order gives its positions,
            // 0 for default and 1 for delete.
            new PickerListDialog(this, new String[]{"设为默认地址", "删除"}, 1, 262).show();
        } else if (id == R.id.add_address_tv) {
            // The four fields are only trimmed, not checked, before sending.
            addAddressPresenter.addAddress2("", nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim(),
                    areaEdit.getText().toString().trim(), addressEdit.getText().toString().trim(), "0");
        } else if (id == R.id.submit_tv) {
            // Blocks redeeming until a list load or a row tap has set an address.
            if (selected == null) {
                showToast("请选择收货地址");
                return;
            }
            // Sends the prize order id from the intent, the displayed address text rather than an
            // address id, and the trimmed remarks.
            exchangeRequest.setExchangePrize(getIntent().getStringExtra("prizeId"), selectedText.getText().toString(),
                    remarksEdit.getText().toString().trim());
        }
    }

    /** The address sheet: 0 makes the address the default, 1 deletes it. */
    @RxSubscribe(code = 262, observeOnThread = EventThread.MAIN)
    public void addressAction(int position) {
        // Any position other than 0 deletes the picked address.
        if (position == 0) {
            defaultRequest.setAddressDefault(picked.getId(), "1");
        } else {
            delAddress.submit(picked.getId());
        }
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, listTag)) {
            List<AddressBean> addresses = (List<AddressBean>) data;
            addressAdapter.setAddresses(addresses);
            // Cleared before the loop so an address missing from the new list is not kept.
            selected = null;
            selectedText.setText("");
            for (AddressBean address : addresses) {
                // The first address is always selected, then every later one whose is_default is
                // not "0" replaces it, so the last default wins. For example, [A "0", B "1", C
                // "0"] ends on B, and with no default it stays on A. An empty list leaves nothing
                // selected.
                if (selected == null || !TextUtils.equals(address.getIs_default(), "0")) {
                    select(address);
                }
            }
        } else if (TextUtils.equals(tag, exchangeTag)) {
            showToast("兑奖成功");
            // Posted before finish so the prize lists reload.
            RxBus.getDefault().post(269, "");
            finish();
        } else {
            // Reached after add, set-default and delete alike, so all three clear the four form
            // fields and reload the list; remarks are kept.
            nameEdit.setText("");
            phoneEdit.setText("");
            areaEdit.setText("");
            addressEdit.setText("");
            addressPresenter.getAddress2(new HashMap<>());
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // Failures only toast; the list and selection stay as they were.
        showToast(message);
    }
}
