/*
 * Sends the request as a form-encoded POST to the params URL with its headers, and attaches
 * params.name as the client cookie when it is set.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http.HttpClient;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.Logger;

public class ParamRequestTask extends RequestTask {

    @Override
    public ApiResponse execute(RequestParams params, Boolean isAborted) {
        Logger.log(TextResolver.a(""), TextResolver.a(""));

        HttpClient client = new HttpClient(isAborted);

        // When name is null, the client keeps whatever cookie it started with.
        if (params.name != null) {
            client.cookie = params.name;
        }

        ApiResponse response = client.postFormEncoded(params.getUrl(), params.getHeaders(),
                TextResolver.a(""));
        
        return response;
    }

}
