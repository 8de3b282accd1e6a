/*
 * Sends HTTP requests through Apache Commons HttpClient and wraps the outcome in an ApiResponse,
 * which holds the response body on status 200 and null in every other case. There are three kinds
 * of request: GET with an encoded query string, POST with a raw byte body, and multipart form POST
 * or PUT built from a map of fields. Each call creates a new commons client and applies the shared
 * connection-manager and read timeouts. The GET and byte POST paths also honour a proxy stored in
 * app preferences and the offline flag. The progress upload keeps totalBytes and lastStatusCode in
 * instance fields, so calls on one instance should not overlap.
 */
package frame.http;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.http2.ApiResponse;
import frame.http2.MultipartForm;
import frame.http.ProgressListener;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.http.HttpHost;
import org.json.JSONObject;

public class HttpClient {

	/**
	 * Only executeFormWithProgress sets this. It becomes -100 before any work, so it stays -100
	 * when an exception is thrown before the server answers; otherwise it holds the status code
	 * returned.
	 */
	int lastStatusCode;

	public HttpClient() {
	}

	/**
	 * A null argument makes the later if (offlineMode) unboxing throw NullPointerException, which
	 * the catch blocks in getWithParams and postBytes turn into a null-body response.
	 */
	public HttpClient(Boolean offlineMode) {
		this.offlineMode = offlineMode;
	}

	@SuppressWarnings("deprecation")
	public ApiResponse getWithParams(String url, Map<String, String> params) {
		String query = buildQuery(params);
		if (query != null && query.length() > 0) {
			if (url.endsWith(TextResolver.resolve("")) || url.endsWith(TextResolver.resolve(""))) {
				url = url + query;
			} else {
				url = url + TextResolver.resolve("") + query;
			}
		}

		Logger.log("", TextResolver.resolve("") + url + TextResolver.resolve("") + query);

		try {
			org.apache.commons.httpclient.methods.GetMethod method = new org.apache.commons.httpclient.methods.GetMethod(url);
			org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
			// The proxy is used only when the stored host string is non-empty; its port is read
			// from a separate int preference.
			if (!TextUtils.isEmpty(PrefUtils.loadAppString(TextResolver.resolve("")))) {
				HttpHost proxy = new HttpHost(PrefUtils.loadAppString(TextResolver.resolve("")), PrefUtils.loadAppInt(TextResolver.resolve("")));

				client.getParams().setParameter(TextResolver.resolve(""), proxy);
			}
			// The connection-manager timeout limits the wait for a connection, and the socket
			// timeout limits each read; both default to 20000 ms.
			client.getParams().setConnectionManagerTimeout((long) timeout);
			client.getParams().setSoTimeout(readTimeout);
			// This check comes after client setup but before executeMethod, so offline mode sends
			// nothing and yields a null-body response.
			if (offlineMode) {
				return new ApiResponse(null);
			}
			int statusCode = client.executeMethod(method);
			// Only exactly 200 counts as success; 201, 204, redirects and errors all fall through
			// to the null-body response.
			if (statusCode == 200) {
				String response = method.getResponseBodyAsString();
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + response);
				return new ApiResponse(response);
			} else {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + e.getMessage());
		}
		return new ApiResponse(null);
	}

	/**
	 * Entries whose key or value is null are skipped. Each remaining pair is URL-encoded with the
	 * platform default encoding, and a separator is appended after every pair, so the final
	 * substring removes the last character. Pairs come out in the map's entrySet iteration order,
	 * and a null or empty map returns "" rather than null.
	 */
	public static String buildQuery(Map<String, String> params) {
		String queryString = "";
		if (params != null && params.size() > 0) {
			StringBuilder content = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && entry.getValue() != null) {
					// 对请求参数进行URL编码
					content.append(URLEncoder.encode(entry.getKey().toString()) + TextResolver.resolve("") + URLEncoder.encode(entry.getValue().toString()));
					content.append(TextResolver.resolve(""));
				}
			}
			if (content.length() > 0) {
				queryString = content.substring(0, content.length() - 1);// 把后面多余的&去带
			}
		}
		return queryString;
	}

	public ApiResponse postJson(String url, JSONObject json) {
		// json must be non-null, because toString is called outside any try block.
		return postString(url, json.toString());
	}

	public ApiResponse postString(String url, String content) {
		return postStringWithCharset(url, content, TextResolver.resolve(""));
	}

	public ApiResponse postStringWithCharset(String url, String content, String charset) {
		try {
			Logger.log("", TextResolver.resolve("") + url + TextResolver.resolve("") + content);
			// Content is turned into bytes with a resolved charset name and posted with a resolved
			// content type. An UnsupportedEncodingException is caught below and yields a null-body
			// response.
			return postBytes(url, content.getBytes(TextResolver.resolve("")), TextResolver.resolve(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new ApiResponse(null);
	}

	/**
	 * This follows the same sequence as getWithParams: proxy from preferences, timeouts, offline
	 * short-circuit, then execution. Here exceptions are printed but not passed to Logger.
	 */
	public ApiResponse postBytes(String url, byte[] data, String contentType) {
		try {
			org.apache.commons.httpclient.methods.PostMethod method = new org.apache.commons.httpclient.methods.PostMethod(url);
			method.setRequestEntity(new org.apache.commons.httpclient.methods.ByteArrayRequestEntity(data, contentType));

			org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
			if (!TextUtils.isEmpty(PrefUtils.loadAppString(TextResolver.resolve("")))) {
				HttpHost proxy = new HttpHost(PrefUtils.loadAppString(TextResolver.resolve("")), PrefUtils.loadAppInt(TextResolver.resolve("")));
				client.getParams().setParameter(TextResolver.resolve(""), proxy);
			}

			client.getParams().setConnectionManagerTimeout((long) timeout);
			client.getParams().setSoTimeout(readTimeout);
			if (offlineMode) {
				return new ApiResponse(null);
			}
			int statusCode = client.executeMethod(method);
			if (statusCode == 200) {
				String response = method.getResponseBodyAsString();
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + response);
				return new ApiResponse(response);
			} else {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return new ApiResponse(null);
	}

	@SuppressWarnings("rawtypes")
	public ApiResponse postForm(String url, Map<String, String> maps) {
		return postFormWithDefaultCharset(url, maps);
	}

	public ApiResponse postFormEncoded(String url, Map<String, String> maps, String charset) {
		return postFormCharset(url, maps, charset);
	}

	/**
	 * Connection-manager timeout, in milliseconds, applied to every request this instance makes.
	 */
	private int timeout = 20 * 1000;

	/**
	 * Only getWithParams and postBytes read this flag; the two form-upload paths run their
	 * requests regardless of it.
	 */
	private Boolean offlineMode = false;
	/**
	 * When non-null, this is added as a header to multipart form requests only; GET and byte POST
	 * never send it.
	 */
	public String cookie;

	@SuppressWarnings("rawtypes")
	public ApiResponse postFormWithDefaultCharset(String url, Map maps) {
		return postFormCharset(url, maps, TextResolver.resolve(""));
	}

	@SuppressWarnings("rawtypes")
	public ApiResponse postFormCharset(String url, Map maps, String charset) {
		// The resolved method name is compared in executeForm against another resolved name. That
		// comparison picks PutMethod on a match and MethodRequest otherwise.
		return executeForm(TextResolver.resolve(""), url, maps, charset);
	}

	/**
	 * The map is turned into multipart parts by each value's exact runtime class: a MultipartForm,
	 * a File, a File[], or anything else as text. Null keys and null values are skipped. A key
	 * that is not a String throws ClassCastException, which the outer catch turns into a null-body
	 * response. No proxy and no offline check apply here.
	 */
	private ApiResponse executeForm(String method, String url, Map parameters, String charset) {
		long a = System.currentTimeMillis();
		try {
			org.apache.commons.httpclient.methods.EntityEnclosingMethod request;
			if (TextResolver.resolve("").equals(method)) {
				request = new org.apache.commons.httpclient.methods.PutMethod(url);
			} else {
				request = new MethodRequest(url);
			}
			List<Part> parts = new ArrayList<>();
			for (Object key2 : parameters.keySet()) {
				if (key2 == null) {
					continue;
				}
				String key = (String) key2;

				Object value = parameters.get(key);

				if (value != null) {
					// 文件
					if (value.getClass() == MultipartForm.class) {
						MultipartForm multi = (MultipartForm) value;
						// A MultipartForm contributes its own prepared parts; the map key is not
						// used for them.
						parts.addAll(multi.getParts());
					} else if (value.getClass() == File.class) {// 文件
						File file = (File) value;
						parts.add(MultipartForm.createPart(key, file, charset));
					} else if (value.getClass() == File[].class) {// 文件数组
						File[] files = (File[]) value;
						if (files != null && files.length > 0) {
							for (int i = 0; i < files.length; i++) {
								File file = files[i];
								// Null elements are skipped, and every file in the array becomes
								// its own part under the same field name.
								if (file != null) {
									Part part = MultipartForm.createPart(key, file, charset);
									parts.add(part);
								}
							}
						}
					} else {
						// Any other value is sent as text, for example an Integer 5 becomes the
						// field value "5".
						parts.add(new TextPart(key, value.toString()));
					}
				}
			}
			// An empty or all-null map gives a zero-length array, and a multipart body with no
			// parts is still sent.
			Part[] allParts = new Part[parts.size()];
			if (parts.size() > 0) {
				for (int i = 0; i < parts.size(); i++) {
					allParts[i] = parts.get(i);
				}
			}

			if (cookie != null) {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				request.addRequestHeader(TextResolver.resolve(""), cookie + "");
			}

			// The entity is built from the request's own params, so it picks up any parameters
			// already set on that method.
			request.setRequestEntity(new org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity(allParts, request.getParams()));

			// execute request
			org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
			client.getParams().setConnectionManagerTimeout((long) timeout);
			client.getParams().setSoTimeout(readTimeout);
			int statusCode = client.executeMethod(request);
			if (statusCode == 200) {
				String response = request.getResponseBodyAsString();
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + response);
				long b = System.currentTimeMillis();
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + url + TextResolver.resolve("") + b);
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + (b - a) + TextResolver.resolve(""));
				ApiResponse result = null;
				// A 200 response whose body is empty or only whitespace is reported the same way
				// as a failure, with a null body.
				result = (response != null && response.trim().length() > 0) ? new ApiResponse(response) : new ApiResponse(null);
				return result;
			} else {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + statusCode);
				return new ApiResponse(null);
			}
		} catch (Exception e) {
			Logger.log(TextResolver.resolve(""), e + "");
			e.printStackTrace();
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			return new ApiResponse(null);
		}
	}

	/**
	 * A PostMethod whose request verb comes from getName, which Commons HttpClient uses to build
	 * the request line, so the body-carrying behaviour of POST is kept under a resolved method
	 * name.
	 */
	class MethodRequest extends org.apache.commons.httpclient.methods.PostMethod {

		public MethodRequest(String url) {
			super(url);
		}

		@Override
		public String getName() {
			return TextResolver.resolve("");
		}
	}

	/**
	 * The charset is fixed from a resolved name in the constructor, so text fields ignore the
	 * charset argument that the form methods pass on for file parts.
	 */
	class TextPart extends org.apache.commons.httpclient.methods.multipart.StringPart {

		public TextPart(String name, String value) {
			super(name, value);
			setCharSet(TextResolver.resolve(""));
		}

	}

	public ApiResponse postFormWithProgress(String url, Map maps, String charset, ProgressListener progress) {
		return executeFormWithProgress(TextResolver.resolve(""), url, maps, charset, progress);
	}

	/**
	 * Socket read timeout in milliseconds, applied to every request.
	 */
	private int readTimeout = 20 * 1000;

	@SuppressWarnings("deprecation")
	private ApiResponse executeFormWithProgress(String method, String url, Map parameters, String charset, final ProgressListener progress) {
		long a = System.currentTimeMillis();
		lastStatusCode = -100;
		try {
			org.apache.commons.httpclient.methods.EntityEnclosingMethod request;
			if (TextResolver.resolve("").equals(method)) {
				request = new org.apache.commons.httpclient.methods.PutMethod(url);
			} else {
				request = new MethodRequest(url);
			}
			List<Part> parts = new ArrayList<>();
			for (Object key2 : parameters.keySet()) {
				if (key2 == null) {
					continue;
				}
				String key = (String) key2;

				Object value = parameters.get(key);

				if (value != null) {
					// 文件
					if (value.getClass() == MultipartForm.class) {
						MultipartForm multi = (MultipartForm) value;
						parts.addAll(multi.getParts());
					} else if (value.getClass() == File.class) {// 文件
						File file = (File) value;
						parts.add(MultipartForm.createPart(key, file, charset));
					} else if (value.getClass() == File[].class) {// 文件数组
						File[] files = (File[]) value;
						if (files != null && files.length > 0) {
							for (int i = 0; i < files.length; i++) {
								File file = files[i];
								if (file != null) {
									Part part = MultipartForm.createPart(key, file, charset);
									parts.add(part);
								}
							}
						}
					} else {
						parts.add(new TextPart(key, value.toString()));
					}
				}
			}
			Part[] allParts = new Part[parts.size()];
			if (parts.size() > 0) {
				for (int i = 0; i < parts.size(); i++) {
					allParts[i] = parts.get(i);
				}
			}

			if (cookie != null) {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				request.addRequestHeader(TextResolver.resolve(""), cookie + "");
			}

			// The callback reads the totalBytes field when it fires, not when it is created. That
			// is why totalBytes is set just below, before executeMethod starts writing. For
			// example, 512 bytes written of 2048 gives 512 / 2048f * 100 = 25.
			UploadEntity entity = new UploadEntity(allParts, request.getParams(), new UploadEntity.ProgressCallback() {

				@Override
				public void onProgress(long progressLong) {
					progress.onProgress((int) (progressLong / (float) totalBytes * 100.0f));
				}
			});
			// With totalBytes still 0, the float division would give Infinity or NaN, and the int
			// cast would report Integer.MAX_VALUE or 0.
			totalBytes = entity.getContentLength();
			request.setRequestEntity(entity);

			// execute request
			org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
			client.getParams().setConnectionManagerTimeout((long) timeout);
			client.getParams().setSoTimeout(readTimeout);
			lastStatusCode = client.executeMethod(request);
			if (lastStatusCode == 200) {
				String response = request.getResponseBodyAsString();
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + response);
				long b = System.currentTimeMillis();
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + url + TextResolver.resolve("") + b);
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + (b - a) + TextResolver.resolve(""));
				ApiResponse result = null;
				result = (response != null && response.trim().length() > 0) ? new ApiResponse(response) : new ApiResponse(null);
				return result;
			} else {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + lastStatusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
		}
		return new ApiResponse(null);
	}

	/**
	 * Content length of the upload in progress, shared by the whole instance and overwritten by
	 * each progress upload.
	 */
	long totalBytes = 0;
}
