/*
 * Application entry point built on RePluginApplication. onCreate stores a static instance, builds
 * two external storage path strings and initializes Fresco with the app's pipeline config.
 * createConfig and createCallbacks give RePlugin a configuration with signature checking on, plus
 * two callback classes that only log before deferring to the library defaults.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.TextResolver;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

public class FrameApplication extends RePluginApplication {
    private static FrameApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static FrameApplication getInstance() {
        return instance;
    }

    public static String externalDataPath;
    public static String externalCachePath;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Each path is the app's external files directory followed by a resolved suffix. Both stay
        // null until onCreate runs.
        externalCachePath = getExternalFilesDir(null) + TextResolver.resolve("");
        externalDataPath = getExternalFilesDir(null) + TextResolver.resolve("");

         /*Fresco库初始化*/
        Fresco.initialize(this, frame.image.MyImagePipelineConfig.getImagePipelineConfig(this));
    }

    /**
     * 配置RePlugin
     */
    @Override
    protected RePluginConfig createConfig() {
        RePluginConfig config = new RePluginConfig();
        // With verification on, RePlugin checks plugin signatures against the certificates
        // registered through addCertSignature.
        config.setVerifySign(true);
        config.setEventCallbacks(new PluginEventCallbacks(this));
        RePlugin.addCertSignature(TextResolver.resolve(""));
        return config;
    }

    @Override
    protected com.qihoo360.replugin.RePluginCallbacks createCallbacks() {
        return new PluginIntentInterceptor(this);
    }

    /**
     * 插件事件回调，仅记录日志后交给父类处理
     */
    private class PluginEventCallbacks extends RePluginEventCallbacks {
        private final String TAG = TextResolver.resolve("");

        public PluginEventCallbacks(Context context) {
            super(context);
        }

        @Override
        public void onInstallPluginFailed(String name, RePluginEventCallbacks.InstallResult loadError) {
            Log.d(TextResolver.resolve(""), TextResolver.resolve(""));
            // Each override logs and then calls super, so RePlugin's default handling is
            // unchanged.
            super.onInstallPluginFailed(name, loadError);
        }

        @Override
        public void onInstallPluginSucceed(PluginInfo info) {
            // info may be null, so a resolved placeholder is logged instead of calling toString on
            // it.
            Log.d(TextResolver.resolve(""), TextResolver.resolve("") + (null == info ? TextResolver.resolve("") : info.toString()));
            super.onInstallPluginSucceed(info);
        }

        @Override
        public void onStartActivityCompleted(String plugin, String fromWhere, boolean force) {
            Log.d(TextResolver.resolve(""), TextResolver.resolve(""));
            super.onStartActivityCompleted(plugin, fromWhere, force);
        }
    }

    /**
     * 宿主拦截器，仅记录日志后交给父类处理
     */
    private class PluginIntentInterceptor extends com.qihoo360.replugin.RePluginCallbacks {

        private final String TAG = TextResolver.resolve("");

        private PluginIntentInterceptor(Context context) {
            super(context);
        }

        @Override
        public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
            Log.d(TextResolver.resolve(""), TextResolver.resolve(""));
            // The result from super decides whether the missing-plugin case counts as handled.
            return super.onPluginNotExistsForActivity(context, plugin, intent, process);
        }
    }
}
