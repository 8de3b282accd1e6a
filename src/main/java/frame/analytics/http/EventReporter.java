/*
 * Turns events into RequestParams objects without sending them. The two JSON builders put the
 * serialized object through buildRequest, which adds fixed headers plus AppInfo's version and
 * channel values and tags the request with EventUploader. buildSignedEvent instead puts every
 * field, including a seconds timestamp and a hash signature, into the header map and tags the
 * request with ParamRequestTask.
 */
package frame.analytics.http;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.config.AppInfo;
import frame.analytics.config.UrlConfig;
import frame.analytics.upload.EventUploader;
import frame.http2.RequestParams;
import frame.net.task.ParamRequestTask;
import frame.prefs.HashUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    private static final Class callbackClass = EventUploader.class;

    private static final Class responseClass = ParamRequestTask.class;

    /**
     * The header map is new on each call, so requests never share one. The text argument is the
     * JSON string from the builders, passed to setCharset unchanged.
     */
    private static RequestParams buildRequest(String url, String text) {
        RequestParams request = new RequestParams(url);
        Map<String, String> headers = new HashMap<>();

        headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
        headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
        headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
        headers.put(TextResolver.resolve(""), AppInfo.versionCode);
        headers.put(TextResolver.resolve(""), AppInfo.deviceId);

        request.setHeaders(headers);
        request.setCharset(text);
        request.setTaskClass(callbackClass);

        return request;
    }

    /**
     * 构建自定义事件
     *
     * @param extPost 自定义内容
     * @return
     */
    @Deprecated
    public static RequestParams buildLegacyEvent(String extPost) {
        JSONObject all = new JSONObject();

        try {
            // A JSONException is only printed, so the request is still built, possibly from an
            // empty object.
            all.put(TextResolver.resolve(""), extPost);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(UrlConfig.instance.legacyUrl, all.toString());
    }

    /**
     * 构建用户信息事件
     *
     * @param user  用户
     * @param isReg 激活 | 登录
     * @param ext   事件内容
     * @return
     */
    public static RequestParams buildUserEvent(User user, boolean isReg, JSONObject ext) {
        JSONObject all = new JSONObject();

        try {
            // With a null user only the ext entry is written. isReg is stored as 1 for true and 0
            // for false.
            if (user != null) {
                all.put(TextResolver.resolve(""), user.getAccount());
                all.put(TextResolver.resolve(""), user.getLoginToken());
                all.put(TextResolver.resolve(""), user.getActiveToken());
                all.put(TextResolver.resolve(""), isReg ? 1 : 0);
            }
            // If ext is null, JSONObject.put removes the key instead of storing null.
            all.put(TextResolver.resolve(""), ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildRequest(UrlConfig.instance.reportUrl, all.toString());
    }

    /**
     * 构建带签名的请求
     *
     * @param pr_id     参数，同时替换进请求地址
     * @param site_id   参数
     * @param eventSub  参与签名的内容
     * @param obti      参数
     * @param secret_id 转小写后取哈希
     * @param eventName 事件名称
     * @param gc        大于0时乘以10000后取整
     * @return
     */
    public static RequestParams buildSignedEvent(String pr_id, String site_id, String eventSub, String obti,
                                                 String secret_id, String eventName, Double gc) {
        // The timestamp is whole seconds: 1700000000123 ms becomes "1700000000".
        String tamp = String.valueOf(System.currentTimeMillis() / 1000);
        // secret_id is lowercased before hashing, so "AbC" and "abc" give the same id. A null
        // secret_id throws NullPointerException here.
        String id = HashUtils.hash(secret_id.toLowerCase());
        // The signed text joins eventName, tamp, id and eventSub in that order with fixed
        // separators between them. Changing the order or a separator changes the hash.
        String signOriginal = TextResolver.resolve("")
                + eventName + TextResolver.resolve("") + tamp + TextResolver.resolve("") + id + TextResolver.resolve("") + eventSub;

        // 构建签名数据
        Map<String, String> signes = new HashMap<>();
        // HashMap keeps one value per key, so if two resolved keys were equal, the later put would
        // win.
        signes.put(TextResolver.resolve(""), "");
        signes.put(TextResolver.resolve(""), pr_id);
        signes.put(TextResolver.resolve(""), id);
        signes.put(TextResolver.resolve(""), tamp);
        signes.put(TextResolver.resolve(""), eventName);
        signes.put(TextResolver.resolve(""), HashUtils.hash(signOriginal));
        signes.put(TextResolver.resolve(""), TextResolver.resolve(""));
        signes.put(TextResolver.resolve(""), site_id);
        signes.put(TextResolver.resolve(""), TextResolver.resolve(""));
        signes.put(TextResolver.resolve(""), obti);

        // Null, zero or negative gc adds no entry. 0.0123 becomes 123.0 and then "123", and
        // 1.23456 gives "12345" because intValue truncates. Values above 214748.3647 saturate at
        // 2147483647.
        if (gc != null && gc > 0) {
            gc = gc * 10000;
            signes.put(TextResolver.resolve(""), String.valueOf(gc.intValue()));
        }

        // 构建带签名的请求
        String url = TextResolver.resolve("").replace(TextResolver.resolve(""), pr_id);
        RequestParams request = new RequestParams(url);
        // The signed fields travel as headers, and no body text is set.
        request.setHeaders(signes);
        request.setTaskClass(responseClass);

        return request;
    }
}
