/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (alipaysdk-android), which no Maven
 * repository reachable here serves (com.alipay.sdk:alipaysdk-android:15.8.11 and 15.8.17 checked).
 * Billing can't be had: every payment ends unpaid, as cancelled by the user (resultStatus "6001").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once, without paying: {resultStatus=6001}.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        return result;
    }
}
