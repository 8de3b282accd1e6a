/*
 * Request task that posts a text body to the parameters' URL with their headers and charset
 * through HttpPoster, which receives the isGZip flag, and returns its response.
 */
package frame.analytics.upload;

import cn.pelderix.meetoftuhao.TextResolver;
import frame.analytics.http.HttpPoster;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.net.task.RequestTask;
import frame.prefs.Logger;

public class EventUploader extends RequestTask {

	@Override
	public ApiResponse execute(RequestParams params, Boolean isGZip) {
		HttpPoster poster = new HttpPoster(isGZip);
		Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
		return poster.postText(params.getUrl(), params.getHeaders(), params.getCharset(), TextResolver.resolve(""));
	}

}
