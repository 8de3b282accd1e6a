/*
 * Sends a POST with Apache Commons HttpClient and wraps the result in ApiResponse. postText
 * encodes the string and hands the bytes to postBytes. postBytes attaches the headers, applies an
 * optional proxy from app preferences and the two timeouts, then executes the request. Each
 * failure path (wrong encoding, abort, non-200 status, blank body, any exception inside the try)
 * returns ApiResponse(null), so the return value alone cannot tell these causes apart.
 */
package frame.analytics.http;

import android.text.TextUtils;

import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpHost;

import cn.pelderix.meetoftuhao.TextResolver;

public class HttpPoster {

    /**
     * timeout is passed to setConnectionManagerTimeout and connectTimeout to setSoTimeout, both
     * 20000 ms.
     */
    private int timeout = 20000;
    /**
     * isAbort is checked only after the client is configured and before execution, so an aborting
     * instance never sends. A null value would unbox to NullPointerException, which the catch
     * turns into an empty response.
     */
    private Boolean isAbort = false;
    private int connectTimeout = 20000;

    public HttpPoster() {

    }

    public HttpPoster(Boolean isAbort) {
        this.isAbort = isAbort;

    }

    public ApiResponse postText(String url, Map<String, String> param, String body,
                                String contentType) {
        try {
            Logger.log(TextResolver.resolve(""), body);
            // A null body throws NullPointerException out of this method, because only the
            // encoding exception is caught.
            return postBytes(url, param, body.getBytes(TextResolver.resolve("")), contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new ApiResponse(null);
    }

    public ApiResponse postBytes(String url, Map<String, String> param, byte[] body,
                                 String contentType) {
        Logger.log(TextResolver.resolve(""), url);
        try {
            long t = System.currentTimeMillis();
            org.apache.commons.httpclient.methods.PostMethod post = new org.apache.commons.httpclient.methods.PostMethod(url);
            post.setRequestEntity(new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(body, contentType));
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    String key = entry.getKey();
                    // Headers with empty or null keys are skipped, while null values are passed
                    // on.
                    if (!TextUtils.isEmpty(key)) {
                        post.setRequestHeader(key, entry.getValue());
                    }
                }
            }
            org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
            // The proxy is used only when the stored host string is non-empty, and its port comes
            // from a separate int preference.
            if (!TextUtils.isEmpty(PrefUtils.loadAppString(TextResolver.resolve("")))) {
                HttpHost proxy = new HttpHost(PrefUtils.loadAppString(TextResolver.resolve("")), PrefUtils
                        .loadAppInt(TextResolver.resolve("")));
                client.getParams().setParameter(TextResolver.resolve(""), proxy);
            }
            client.getParams().setConnectionManagerTimeout((long) timeout);
            client.getParams().setSoTimeout(connectTimeout);
            if (isAbort) {
                return new ApiResponse(null);
            }
            int statusCode = client.executeMethod(post);
            // Only exactly 200 counts as success, and a body that is blank after trim also falls
            // through. For example, a 204 reply is logged with its code and returns an empty
            // response.
            if (statusCode == 200) {
                String response = post.getResponseBodyAsString();
                long t2 = System.currentTimeMillis();
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("")
                        + (t2 - t) + TextResolver.resolve(""));
                if (response != null && response.trim().length() > 0) {
                    Logger.log(TextResolver.resolve(""), response);
                    return new ApiResponse(response);
                }
            }
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("")
                    + statusCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ApiResponse(null);
    }

}
