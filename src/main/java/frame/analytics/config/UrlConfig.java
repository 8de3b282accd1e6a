/*
 * Works out a base address at class load, parsed from Constants.environmentTag or taken from a
 * fixed fallback when parsing gives null. The shared instance then appends paths to it. Static
 * fields initialize in text order, so baseUrl is set before instance is created.
 */
package frame.analytics.config;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.config.Constants;

public class UrlConfig {

    @Deprecated
    public static final String legacyKey = TextResolver.resolve("");

    public static String baseUrl = buildDefaultUrl();

    /**
     * If this line moved above baseUrl, legacyUrl and reportUrl would begin with "null".
     * Reassigning baseUrl later does not change fields the instance has already built.
     */
    public static UrlConfig instance = new UrlConfig();

    @Deprecated
    public String legacyUrl = baseUrl + TextResolver.resolve("");

    public String reportUrl = baseUrl + TextResolver.resolve("");

    /**
     * 解析配置的地址，解析不到时使用默认地址
     *
     * @return
     */
    public static String buildDefaultUrl() {
        String baseUrl = parseUrl(Constants.environmentTag);

        if (baseUrl == null) {
            baseUrl = TextResolver.resolve("");
        }

        return baseUrl;
    }

    public static String parseUrl(String url) {
        String baseUrl = null;

        if (!TextUtils.isEmpty(url)) {
            // A missing end marker makes end -1, and substring then throws. A split with fewer
            // than two parts makes keys[1] throw.
            int start = url.indexOf(TextResolver.resolve("")) + TextResolver.resolve("").length();
            int end = url.indexOf(TextResolver.resolve(""), start);

            url = url.replace(url.substring(start, end), TextResolver.resolve(""));
            String[] keys = url.split(TextResolver.resolve(""));

            baseUrl = keys[0] + TextResolver.resolve("") + keys[1];
        }

        return baseUrl;
    }
}
