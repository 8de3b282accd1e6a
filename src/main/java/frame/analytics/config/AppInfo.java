/*
 * Holds three app-wide strings that are fixed once when the class first loads; the event reporter
 * sends versionCode and deviceId as request headers.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppInfo {

    public static final String channel;
    /**
     * 版本号
     */
    public static final String versionCode;
    /**
     * 渠道ID
     */
    public static final String deviceId;

    static {
        channel = TextResolver.resolve("");
        versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
        // deviceId takes the application's channel id, so this header value comes from the channel
        // and not from any device property.
        deviceId = MyApplication.getChannelId();
    }
}
