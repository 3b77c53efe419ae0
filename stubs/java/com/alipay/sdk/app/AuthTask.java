/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk), a billing service that is not rebuilt
 * here: every order answers unpaid (resultStatus "4000", the payment failed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String orderString, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay is not available here: the order stays unpaid");
        result.put("result", "");
        return result;
    }
}
