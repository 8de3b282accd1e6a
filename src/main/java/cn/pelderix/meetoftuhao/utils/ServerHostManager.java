/*
 * Looks for a working server host and stores it, going through a fixed fallback chain on a
 * background thread. Each candidate URL counts only if a shell CommandTask run on its host
 * succeeds. Lookup servers get a signed request that lists the known hosts, and the first matching
 * entry in the JSON reply is taken. saveHost is the single write path: it updates
 * Constants.environmentTag, rebuilds Constants and UrlConfig, stores both values in preferences
 * and sends two app broadcasts. Each step reports its outcome to Analytics.
 */
package cn.pelderix.meetoftuhao.utils;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.shell.CommandTask;
import cn.pelderix.meetoftuhao.utils.shell.ShellExecutor;

import frame.analytics.Analytics;
import frame.analytics.config.UrlConfig;
import frame.http.HttpClient;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.HashUtils;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHostManager {
    private static final String logTag = ServerHostManager.class.getSimpleName();

    public static void startRouteCheck() {
        // The check starts only when a network is present, and the shell and HTTP work runs off
        // the caller's thread.
        if (NetworkUtils.isNetworkAvailable(MyApplication.getInstance2())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Current host first, then the lookup servers, then the backup host, finally the host config URL.
                    boolean found = tryFirstHost();
                    if (!found) {
                        found = tryCandidateHosts();
                        if (!found) {
                            found = trySecondHost();
                            if (!found) {
                                fetchHostConfig();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * If the current host fails, the backup host is saved at once. Later steps then send and match
     * the backup as Constants.environmentTag.
     */
    private static boolean tryFirstHost() {
        Logger.debug(logTag, TextResolver.resolve(""));
        String url = Constants.environmentTag;
        boolean valid = false;
        if (isUrlHostValid(url)) {
            Analytics.logEvent(TextResolver.resolve(""));
            valid = true;
        } else {
            Analytics.logEvent(TextResolver.resolve(""));
            saveHost(Constants.Defaults.backupHost);
        }
        return valid;
    }

    private static boolean trySecondHost() {
        Logger.debug(logTag, TextResolver.resolve(""));
        boolean valid = false;
        String url = Constants.Defaults.backupHost;
        if (isUrlHostValid(url)) {
            Analytics.logEvent(TextResolver.resolve(""));
            valid = true;
        } else {
            Analytics.logEvent(TextResolver.resolve(""));
        }
        return valid;
    }

    /**
     * The secondary lookup server is queried only when the primary is unreachable or its reply has
     * no usable host.
     */
    private static boolean tryCandidateHosts() {
        Logger.debug(logTag, TextResolver.resolve(""));
        boolean valid = false;
        String primaryUrl = Constants.Defaults.primaryLookupServer;
        if (isUrlHostValid(primaryUrl)) {
            Analytics.logEvent(TextResolver.resolve(""));
            String url = primaryUrl + TextResolver.resolve("");
            ApiResponse res = sendHostQuery(url, Constants.Defaults.apiBase, Constants.Defaults.backupHost, Constants.environmentTag);
            if (parseHostResponse(res.getBody())) {
                Analytics.logEvent(TextResolver.resolve(""));
                valid = true;
            } else {
                Analytics.logEvent(TextResolver.resolve(""));
            }
        } else {
            Analytics.logEvent(TextResolver.resolve(""));
        }
        if (!valid) {
            String secondaryUrl = Constants.Defaults.secondaryLookupServer;
            if (isUrlHostValid(secondaryUrl)) {
                Analytics.logEvent(TextResolver.resolve(""));
                String url = secondaryUrl + TextResolver.resolve("");
                ApiResponse res = sendHostQuery(url, Constants.Defaults.apiBase, Constants.Defaults.backupHost, Constants.environmentTag);
                if (parseHostResponse(res.getBody())) {
                    Analytics.logEvent(TextResolver.resolve(""));
                    valid = true;
                } else {
                    Analytics.logEvent(TextResolver.resolve(""));
                }
            } else {
                Analytics.logEvent(TextResolver.resolve(""));
            }
        }
        return valid;
    }

    /**
     * The reply lists every candidate host, so a lookup server can map any of them. If building
     * the JSON fails, only the stack trace is printed and the partial object is still sent.
     */
    private static ApiResponse sendHostQuery(String url, String... candidates) {
        JSONObject json = new JSONObject();
        try {
            json.put(TextResolver.resolve(""), TextResolver.resolve(""));
            json.put(TextResolver.resolve(""), MyApplication.getChannelId());
            json.put(TextResolver.resolve(""), 1);
            JSONArray arr = new JSONArray();
            for (String host : candidates) {
                arr.put(host);
            }
            json.put(TextResolver.resolve(""), arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = buildRequest(url, json.toString());
        // The body does not go as a form field; buildRequest puts it and its hash into the header
        // map that postForm receives.
        return new HttpClient().postForm(params.getUrl(), params.getHeaders());
    }

    /**
     * This is the last resort. It makes a plain GET with no parameters, and it only logs the
     * result because nothing follows it.
     */
    private static void fetchHostConfig() {
        Logger.debug(logTag, TextResolver.resolve(""));
        String fallback = Constants.Defaults.hostConfigUrl;
        if (isUrlHostValid(fallback)) {
            Analytics.logEvent(TextResolver.resolve(""));
            HttpClient client = new HttpClient(false);
            ApiResponse res = client.getWithParams(Constants.Defaults.hostConfigUrl, (Map) null);
            if (parseHostResponse(res.getBody())) {
                Analytics.logEvent(TextResolver.resolve(""));
            } else {
                Analytics.logEvent(TextResolver.resolve(""));
            }
        } else {
            Analytics.logEvent(TextResolver.resolve(""));
        }
    }

    /**
     * Entries missing either field are skipped. So are entries whose key is not the API base, the
     * backup host or the current host. The value of the first matching entry is saved, and true is
     * returned. A null body, bad JSON or a missing array gives false.
     */
    private static boolean parseHostResponse(String body) {
        boolean found = false;
        try {
            Logger.debug(logTag, TextResolver.resolve("") + body);
            JSONObject root = new JSONObject(body);
            if (root.isNull(TextResolver.resolve(""))) {
                return false;
            }
            JSONArray array = root.getJSONArray(TextResolver.resolve(""));
            String api = Constants.Defaults.apiBase;
            String backup = Constants.Defaults.backupHost;
            String cur = Constants.environmentTag;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.isNull(TextResolver.resolve("")) || obj.isNull(TextResolver.resolve(""))) {
                    continue;
                }
                String key = obj.getString(TextResolver.resolve(""));
                if (!TextUtils.equals(api, key) && !TextUtils.equals(backup, key) && !TextUtils.equals(cur, key)) {
                    continue;
                }
                String newHost = obj.getString(TextResolver.resolve(""));
                Logger.info(logTag, TextResolver.resolve("") + newHost);
                saveHost(newHost);
                return true;
            }
        } catch (Exception e) {
            Logger.info(logTag, e.toString());
            e.printStackTrace();
        }
        return found;
    }

    /**
     * A null or empty URL, or one with no host part, fails without running a command.
     */
    private static boolean isUrlHostValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        return isHostValid(host);
    }

    private static boolean isHostValid(String host) {
        boolean valid = false;
        if (!TextUtils.isEmpty(host)) {
            StringBuffer buf = new StringBuffer();
            // The task gets the host, the numbers 1 and 5 and a buffer, and only isSuccess decides
            // the result.
            CommandTask task = new CommandTask(host, 1, 5, buf);
            ShellExecutor.execute(task);
            if (task.isSuccess()) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * The tag is set before Constants is rebuilt, so the new instance sees the new host. The
     * broadcasts go out only after the preferences and the analytics URL are updated.
     */
    private static void saveHost(String host) {
        Constants.environmentTag = host;
        Constants.instance = new Constants();
        PrefUtils.saveAppString(TextResolver.resolve(""), host);
        parseAnalyticsConfig(host);
        MyApplication app = MyApplication.getInstance2();
        app.sendLoginReceiverBroadcast();
        app.sendBootReceiverBroadcast();
    }

    // Derives the analytics base URL from the host and stores it.
    private static void parseAnalyticsConfig(String host) {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // The host must contain the start marker, a later delimiter, and a separator that splits
        // it into at least two parts. Otherwise substring or the array index throws.
        int start = host.indexOf(TextResolver.resolve("")) + TextResolver.resolve("").length();
        String segment = host.substring(start, host.indexOf(TextResolver.resolve(""), start));
        host = host.replace(segment, TextResolver.resolve(""));
        String[] parts = host.split(TextResolver.resolve(""));
        // Only the first two split parts are rejoined, so anything after the second separator is
        // dropped.
        UrlConfig.baseUrl = parts[0] + TextResolver.resolve("") + parts[1];
        UrlConfig.instance = new UrlConfig();
        PrefUtils.saveAppString(TextResolver.resolve(""), UrlConfig.baseUrl);
    }

    public static String getStoredHost() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getStoredUrl() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    /**
     * The request carries the JSON body, its double hash, the channel id and the version code as
     * headers, along with fixed header values.
     */
    private static RequestParams buildRequest(String url, String body) {
        RequestParams params = new RequestParams(url);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(TextResolver.resolve(""), body);
        headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
        headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
        headers.put(TextResolver.resolve(""), encryptParam(body));
        headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
        headers.put(TextResolver.resolve(""), Constants.channelId);
        headers.put(TextResolver.resolve(""), Constants.versionCode);
        headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
        params.setHeaders(headers);
        return params;
    }

    private static String encryptParam(String param) {
        Logger.info("", TextResolver.resolve("") + param);
        // The body plus a fixed suffix is hashed, and that hash is hashed again, so the server
        // must use the same suffix and two rounds to check it.
        String encrypted = HashUtils.hash(HashUtils.hash(param + TextResolver.resolve("")));
        Logger.info("", TextResolver.resolve("") + encrypted);
        return encrypted;
    }
}
