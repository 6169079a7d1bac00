/*
 * Ships a prize order or changes its shipping. The order comes in as an intent extra, and the
 * courier list is loaded when the screen starts. The picked courier's id is sent by AddLogistics
 * together with the typed number and remarks. Both requests report to onSuccess and onFailure,
 * which tell them apart by tag. Because the courier list arrives asynchronously, the picker only
 * opens once it is loaded, and in edit mode the stored courier id waits in companyId until the
 * list supplies its name.
 */
package com.brarolia.sbhy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolia.sbhy.R;
import com.brarolia.sbhy.bean.PrizeManager;
import com.brarolia.sbhy.bean.WuLiuType;
import com.brarolia.sbhy.common.base.BaseActivity2;
import com.brarolia.sbhy.dialog.PickerListDialog;
import com.brarolia.sbhy.request.AddLogistics;
import com.brarolia.sbhy.request.DeliveryListRequest;
import com.brarolia.sbhy.rxbus.EventThread;
import com.brarolia.sbhy.rxbus.RxBus;
import com.brarolia.sbhy.rxbus.RxSubscribe;
import com.brarolia.sbhy.ui.widget.PublicTitle;
import com.brarolia.sbhy.util.ViewClickUtils;

import java.util.List;

/**
 * 发货: ship a prize order (extra prize, a PrizeManager) with a courier and tracking number; with
 * extra isEdit the shipping of a shipped order is changed. A save posts 269.
 */
public class FaHuoActivity extends BaseActivity2 {
    /**
     * The order being shipped, read once in initView and used for its address, its stored shipping
     * and its id.
     */
    private PrizeManager prize;
    private TextView companyText;
    private EditText noEdit, remarksEdit;
    /**
     * Null until the courier list answers; its positions match the names shown in the picker.
     */
    private List<WuLiuType> companies;
    /**
     * Id of the chosen courier; while it is empty or null the submit is refused. In edit mode it
     * starts as the order's stored courier.
     */
    private String companyId;
    private DeliveryListRequest deliveryRequest;
    private AddLogistics addLogistics;
    /**
     * Each request gets its own tag and hands it back in onSuccess, which is how the two answers
     * are told apart.
     */
    private final String deliveryTag = "DeliveryListRequest";
    private final String shipTag = "AddLogistics";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fa_huo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        prize = (PrizeManager) getIntent().getSerializableExtra("prize");
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        PublicTitle titleBar = findViewById(R.id.public_title_fl);
        titleBar.setTitleTv(isEdit ? "修改物流" : "发货");
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        companyText = findViewById(R.id.company_tv);
        noEdit = findViewById(R.id.delivery_no_et);
        remarksEdit = findViewById(R.id.remarks_et);
        ((TextView) findViewById(R.id.address_tv)).setText(prize.getAddress());
        // Edit mode fills the form from the order, but the courier's name appears only when the
        // list arrives and onSuccess matches this id.
        if (isEdit) {
            companyId = prize.getDelivery_type();
            noEdit.setText(prize.getDelivery_no());
            remarksEdit.setText(prize.getDeliver_remarks());
        }
        ViewClickUtils.setOnClick(companyText, this);
        ViewClickUtils.setOnClick(findViewById(R.id.submit_tv), this);
    }

    @Override
    public void initData() {
        deliveryRequest = new DeliveryListRequest(deliveryTag, this);
        addLogistics = new AddLogistics(shipTag, this);
        deliveryRequest.loadDeliveryList();
    }

    @Override
    public void onItemClick(View v, Object data) {
        int id = v.getId();
        if (id == R.id.public_title_left) {
            finish();
        } else if (id == R.id.company_tv && companies != null) {
            String[] names = new String[companies.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = companies.get(i).getName();
            }
            // The dialog answers on RxBus code 263 with the picked index, which companyPicked
            // handles.
            new PickerListDialog(this, names, 1, 263).show();
        } else if (id == R.id.submit_tv) {
            if (TextUtils.isEmpty(companyId)) {
                showToast("请选择快递公司");
                return;
            }
            // Number and remarks are sent trimmed; only the courier is checked before sending.
            addLogistics.submit(prize.getId(), companyId, noEdit.getText().toString().trim(), remarksEdit.getText().toString().trim());
        }
    }

    @RxSubscribe(code = 263, observeOnThread = EventThread.MAIN)
    public void companyPicked(int position) {
        // position indexes companies in the same order the names array was built, so picker row 2
        // is companies.get(2).
        companyId = companies.get(position).getId();
        companyText.setText(companies.get(position).getName());
    }

    @Override
    public void onSuccess(String tag, Object data) {
        if (TextUtils.equals(tag, deliveryTag)) {
            companies = (List<WuLiuType>) data;
            for (WuLiuType company : companies) {
                // In edit mode this shows the current courier; for a new shipping companyId is
                // null and no row matches.
                if (TextUtils.equals(company.getId(), companyId)) {
                    companyText.setText(company.getName());
                }
            }
        } else if (TextUtils.equals(tag, shipTag)) {
            showToast("发货成功");
            // Other screens are told the order's shipping changed before this one closes.
            RxBus.getDefault().post(269, "");
            finish();
        }
    }

    @Override
    public void onFailure(String tag, String code, String message) {
        // A failure from either request only shows the server's message, and the form keeps its
        // input.
        showToast(message);
    }
}
