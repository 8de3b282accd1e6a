/*
 * Posts the request's extras as a multipart form and reports upload progress. The client shares
 * the caller's abort flag and uses the params' name as the cookie.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http.HttpClient;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.Logger;

/**
 * 发布图片的请求：多部件表单提交并报告上传进度
 */
public class ListRequestTask extends RequestTask {

    @Override
    public ApiResponse execute(RequestParams params, Boolean isAborted) {
        Logger.log(TextResolver.a(""), TextResolver.a(""));

        HttpClient client = new HttpClient(isAborted);

        if (params.name != null) {
            client.cookie = params.name;
        }

        return client.postFormWithProgress(params.getUrl(), params.getExtras(), TextResolver.a(""),
                params.listener != null ? params.listener : progressListener);
    }

}
