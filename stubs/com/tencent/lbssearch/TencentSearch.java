// Stand-in for the Tencent LBS search SDK's TencentSearch (a server): answers through the caller's listener, on the
// main looper, with no places.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

public class TencentSearch {
    public TencentSearch(Context context) {
    }

    /**
     * Ignores every parameter and always answers onSuccess with code 200, null headers and an
     * empty result; the SDK queries a server.
     */
    private void answer(final HttpResponseListener listener, final BaseObject result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(200, null, result);
            }
        });
    }

    public void search(SearchParam param, HttpResponseListener listener) {
        answer(listener, new SearchResultObject());
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        answer(listener, new Geo2AddressResultObject());
    }
}
