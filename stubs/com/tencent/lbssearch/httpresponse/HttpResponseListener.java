// Stand-in for the Tencent LBS search SDK's HttpResponseListener.
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {
    void onSuccess(int statusCode, Header[] headers, BaseObject result);

    void onFailure(int statusCode, Header[] headers, String message, Throwable throwable);
}
