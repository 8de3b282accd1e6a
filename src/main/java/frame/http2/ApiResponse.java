/*
 * Holds the raw server body together with a JSONObject parsed from it once, in the constructor.
 * json stays null when the body is null, or when the body is not valid JSON; in that case the body
 * is logged.
 */
package frame.http2;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的内容及由其解析出的JSON
 */
public class ApiResponse {
    private String body;
    private JSONObject json;

    public ApiResponse(String body) {
        this.body = body;
        if (body != null) {
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + body);
            }
        }
    }

    public String getBody() {
        return body;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Returns null when no JSON was parsed. Otherwise it uses optString, which gives "" for a
     * missing key.
     */
    public String getString(String key) {
        return json == null ? null : json.optString(key);
    }
}
