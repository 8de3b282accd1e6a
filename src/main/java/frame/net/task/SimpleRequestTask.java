/*
 * Sends the request as a GET to the params URL with its headers, passes aborted to the client, and
 * returns whatever the client yields.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http.HttpClient;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.Logger;

public class SimpleRequestTask extends RequestTask {

    @Override
    public ApiResponse execute(RequestParams params, Boolean isAborted) {

        HttpClient client = new HttpClient(isAborted);

        Logger.log(TextResolver.a(""), TextResolver.a(""));
        ApiResponse response = client.getWithParams(params.getUrl(), params.getHeaders());
        return response;
    }

}
