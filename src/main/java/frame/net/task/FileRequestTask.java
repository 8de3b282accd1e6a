/*
 * Sends the request's extras as a multipart form through an HttpClient that is bound to the
 * caller's abort flag. The params' name is carried as the cookie.
 */
package frame.net.task;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http.HttpClient;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.Logger;

/**
 * 上传文件的请求：extras中的文件与文本按多部件表单提交
 */
public class FileRequestTask extends RequestTask {

    @Override
    public ApiResponse execute(RequestParams params, Boolean isAborted) {
        Logger.log(TextResolver.a(""), TextResolver.a(""));

        HttpClient client = new HttpClient(isAborted);

        // When name is null, the client keeps its own cookie value.
        if (params.name != null) {
            client.cookie = params.name;
        }

        return client.postFormCharset(params.getUrl(), params.getExtras(), TextResolver.a(""));
    }

}
