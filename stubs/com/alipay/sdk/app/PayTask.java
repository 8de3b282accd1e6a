// Stand-in for Alipay PayTask (billing): every payment answers unpaid (no return URL) unless a test calls
// setReturnUrlForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    private static String returnUrl;

    public PayTask(Activity activity) {
    }

    public static void setReturnUrlForTest(String url) {
        returnUrl = url;
    }

    /**
     * Every URL is intercepted here, unlike the SDK.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (callback != null) {
            callback.onPayResult(new H5PayResultModel(returnUrl));
        }
        return true;
    }
}
