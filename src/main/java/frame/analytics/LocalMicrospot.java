/*
 * Wraps a JSONObject of locally recorded session data; getCount is its number of keys, and getData
 * returns the live object, which callers read and write directly.
 */
package frame.analytics;

import org.json.JSONObject;

/**
 * 本地记录的会话数据
 */
public class LocalMicrospot {
    private JSONObject data = new JSONObject();

    public int getCount() {
        return data.length();
    }

    public JSONObject getData() {
        return data;
    }
}
