package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.TextResolver;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.f;
import com.qihoo360.replugin.model.PluginInfo;

public class FrameApplication extends RePluginApplication {
    private static FrameApplication instance;

    public static FrameApplication getInstance() {
        return instance;
    }

    public static String externalDataPath;
    public static String externalCachePath;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        externalCachePath = getExternalFilesDir(null) + TextResolver.resolve("");
        externalDataPath = getExternalFilesDir(null) + TextResolver.resolve("");

         /*Fresco库初始化*/
        Fresco.initialize(this, frame.image.MyImagePipelineConfig.getImagePipelineConfig(this));
    }

    /**
     * 配置RePlugin
     */
    @Override
    protected f G() {
        f config = new f();
        config.a(true);
        config.a(new PluginEventCallbacks(this));
        RePlugin.addCertSignature(TextResolver.resolve(""));
        return config;
    }

    @Override
    protected com.qihoo360.replugin.d H() {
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
        public void a(String name, RePluginEventCallbacks.InstallResult loadError) {
            Log.d(TextResolver.resolve(""), TextResolver.resolve(""));
            super.a(name, loadError);
        }

        @Override
        public void a(PluginInfo info) {
            Log.d(TextResolver.resolve(""), TextResolver.resolve("") + (null == info ? TextResolver.resolve("") : info.toString()));
            super.a(info);
        }

        @Override
        public void a(String plugin, String fromWhere, boolean force) {
            Log.d(TextResolver.resolve(""), TextResolver.resolve(""));
            super.a(plugin, fromWhere, force);
        }
    }

    /**
     * 宿主拦截器，仅记录日志后交给父类处理
     */
    private class PluginIntentInterceptor extends com.qihoo360.replugin.d {

        private final String TAG = TextResolver.resolve("");

        private PluginIntentInterceptor(Context context) {
            super(context);
        }

        @Override
        public boolean a(Context context, String plugin, Intent intent, int process) {
            Log.d(TextResolver.resolve(""), TextResolver.resolve(""));
            return super.a(context, plugin, intent, process);
        }
    }
}
