/*
 * Application singleton that holds process-wide state in static fields: the current user and
 * config, device info, storage paths, IM and call session setup, cached area data and UI lookup
 * tables. onCreate sets the instance, resolves paths, initialises the image loader and RongIM, and
 * restores the cached user. If a user is restored it connects the IM session, and it then starts
 * the analytics service. Other code reads and writes the statics directly; the save methods
 * persist them, and logoutUser tears the session down. Static methods that use instance are valid
 * only after onCreate has run.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.UnreadCounts;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.push.CommandPushHandler;
import cn.pelderix.meetoftuhao.recevier.Receiver;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;
import frame.service.SysTimeService;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyApplication extends FrameApplication {
    private static MyApplication instance;
    /**
     * Within this class only finishAllActivities touches this list: it finishes every entry and
     * then empties it.
     */
    public static final List<Activity> activityList = new ArrayList<Activity>();

    public static User currentUser;
    public static User loggedInUser;
    public static User pendingUser;
    public static UserDataConfig userConfig;
    public static ScreenMetrics deviceInfo;
    public static UnreadCounts unreadCounts;
    public static ApplicationInfo appInfo;

    public static String cacheDir;
    public static String externalCacheDirPath;
    public static String externalFilesPath;
    public static String externalTempPath;
    public static String photoDir;

    public static boolean sessionActive;
    public static boolean firstLaunch;
    public static boolean justLoggedIn;
    public static boolean loginTimeRecorded;

    public static Dynamic pendingDynamic;
    public static Dynamic currentDynamic;
    public static Dynamic newDynamic;
    public static ConcurrentHashMap<Long, Dynamic> dynamicCache;
    public static Object detailCache;
    public static Object listCache;
    public static Object sharedCache;
    public static Object pendingData;

    public static Vector<Goods> goodsList;
    public static JumpMall pendingJumpMall;
    public static Class secondTargetClass;
    public static Class pendingActivityClass;
    public static String pendingText;
    public static String referrerCode;
    public static String currentChatUserId;
    /**
     * Backs the IM user-info provider set in setRongListeners; any id not put here resolves to
     * null.
     */
    public static Map<String, UserInfo> userInfoMap = new ConcurrentHashMap<String, UserInfo>();

    /**
     * Filled by loadAreaData: areaMap from the region resource and cityMap, insertion-ordered,
     * from the area resource. Both stay null until the first load.
     */
    public static Map<String, String[]> areaMap;
    public static Map<String, String[]> cityMap;
    /**
     * Holds the keys of cityMap in its iteration order.
     */
    public static String[] menuKeys;
    // 气质名，以 Woman/ManTemperamentDialog 所给编号（女 1-6，男 7-12；0 无）为下标；名称由服务器之外无从得知，留空
    public static String[] tabIcons = new String[13];
    public static String[] tabTitles = new String[0];
    public static String[] temperaments = new String[13];
    public static String[] dateTypeNames = new String[0];
    public static Map<Integer, Integer> categoryIcons = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> categoryIconsAlt = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> categoryPressedIcons = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> dateTypeIcons = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> dateTypeCovers = new HashMap<Integer, Integer>();
    public static Map<Integer, Integer> defaultCovers = new HashMap<Integer, Integer>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because getAppContext, readRawJson and initUserSession reach
        // the app through this static.
        instance = this;
        appInfo = getApplicationInfo();
        deviceInfo = new ScreenMetrics(this);
        deviceInfo.id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        cacheDir = getCacheDir().getPath();
        File ext = getExternalFilesDir(null);
        // Falls back to internal files storage when getExternalFilesDir returns null because
        // external storage is unavailable.
        String extPath = ext != null ? ext.getPath() : getFilesDir().getPath();
        externalFilesPath = extPath + TextResolver.resolve("");
        externalCacheDirPath = extPath + TextResolver.resolve("");
        externalTempPath = extPath + TextResolver.resolve("");
        photoDir = extPath + TextResolver.resolve("");
        // True when the stored flag is unset or false; nothing in this class writes the flag.
        firstLaunch = !PrefUtils.loadAppBoolean(TextResolver.resolve(""));

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // RongIM is initialised here, before initUserSession connects.
        RongIM.init(this);

        // Restores the last saved user; null means nobody is logged in, and initUserSession then
        // returns at once.
        currentUser = new CacheStore<User>().get(TextResolver.resolve(""));
        userConfig = new UserDataConfig();
        initUserSession();

        startService(new Intent(this, MyBackService.class).setAction(MyBackService.ACTION_SEND_SPOT));
    }

    public static MyApplication getInstance2() {
        return instance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    public int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 here, and the empty string in getVersionName, are the fallbacks when the app's own
            // package cannot be found.
            return 0;
        }
    }

    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void sendLoginReceiverBroadcast() {
        // Both broadcast methods target Receiver explicitly, and Receiver chooses which service to
        // start from the action set here.
        Intent intent = new Intent(this, Receiver.class);
        intent.setAction(TextResolver.resolve(""));
        sendBroadcast(intent);
    }

    public void sendBootReceiverBroadcast() {
        Intent intent = new Intent(this, Receiver.class);
        intent.setAction(TextResolver.resolve(""));
        sendBroadcast(intent);
    }

    /** 获得权限后创建目录 */
    public static void initAfterPermissions() {
        // Needs the paths built in onCreate; mkdirs returns false when a directory already exists
        // or cannot be created, and that result is ignored.
        new File(externalFilesPath).mkdirs();
        new File(externalCacheDirPath).mkdirs();
        new File(externalTempPath).mkdirs();
        new File(photoDir).mkdirs();
    }

    /** 用户登录后连接融云 */
    public static void initUserSession() {
        if (currentUser == null) {
            return;
        }
        // The flag is set before connecting, so it marks an attempted session rather than a
        // confirmed connection.
        sessionActive = true;
        // Listeners are registered before connect, so messages delivered right after connecting
        // already reach the handlers.
        setRongListeners();
        if (CallUtils.isAgoraCallReady()) {
            CallUtils.startSignaling(instance, String.valueOf(currentUser.getUserId()));
        }
        // The user id, as text, is the argument RongIM.connect receives; all three callbacks only
        // log the outcome.
        RongIM.connect(String.valueOf(currentUser.getUserId()), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            }
        });
    }

    public static void setRongListeners() {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return userInfoMap.get(userId);
            }
        }, true);
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                // Command messages go to CommandPushHandler, and every other content type goes to
                // RongMessageHelper.
                if (message.getContent() instanceof CommandMessage) {
                    CommandPushHandler.handleCommand(message, (CommandMessage) message.getContent());
                } else {
                    RongMessageHelper.onMessageReceived(message);
                }
                return false;
            }
        });
    }

    public static void finishAllActivities() {
        // The loop iterates a copy, so finish() calls that change activityList cannot break it.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    public static void exitApp(Context context) {
        // Only finishes activities and stops the two services; the user, the IM connection and
        // call signaling are left as they are.
        finishAllActivities();
        context.stopService(new Intent(context, MyBackService.class));
        context.stopService(new Intent(context, SysTimeService.class));
    }

    public static void jumpToLoading(Context context) {
        Intent intent = new Intent(context, LoadingActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TOP finishes any
        // activities above an existing LoadingActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void logoutUser() {
        // Call signaling and the IM connection are closed before currentUser is cleared.
        // userConfig becomes a fresh default object rather than null, so the config checks below
        // still see an object.
        CallUtils.stopSignaling();
        RongIM.getInstance().disconnect();
        currentUser = null;
        userConfig = new UserDataConfig();
        sessionActive = false;
        // Removing the cached user makes the next onCreate start logged out.
        CacheStore.remove(TextResolver.resolve(""));
    }

    public static void saveUserData() {
        // Writes whatever currentUser holds, null included.
        CacheStore.put(TextResolver.resolve(""), currentUser);
    }

    public static void saveDateQuota() {
        CacheStore.put(TextResolver.resolve(""), userConfig);
    }

    public static void saveUnreadCounts() {
        CacheStore.put(TextResolver.resolve(""), unreadCounts);
    }

    public static void onConfigLoaded() {
        saveDateQuota();
    }

    /** 更新当前用户的两项余额，null表示不变 */
    public static void updateUserLocation(Double latitude, Double longitude) {
        // With no user, nothing changes and nothing is saved.
        if (currentUser == null) {
            return;
        }
        // MallBuyGiveDialog reads longitude as the primary-price balance and latitude as the
        // secondary one, so these setters change those balances. For example,
        // updateUserLocation(null, 20.0) changes only the primary balance and then saves the user.
        if (latitude != null) {
            currentUser.setLatitude(latitude);
        }
        if (longitude != null) {
            currentUser.setLongitude(longitude);
        }
        saveUserData();
    }

    public static void setPendingJumpMall(JumpMall jumpMall) {
        pendingJumpMall = jumpMall;
    }

    public static Long getCurrentUserId() {
        // Returns null when logged out instead of throwing.
        return currentUser == null ? null : currentUser.getUserId();
    }

    public static String getToken() {
        return currentUser == null ? null : currentUser.getLoginToken();
    }

    public static String getChannelId() {
        return Constants.channelId;
    }

    public static String getLatitude() {
        // Each of these getters reads one stored app preference under a resolved key.
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getLongitude() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getAddress() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getProvince() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getCity() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getCityCode() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getSelectedCity() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getWebUrl() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static String getStringPreference() {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static Long getLongPreference() {
        return Long.valueOf(PrefUtils.loadAppLong(TextResolver.resolve("")));
    }

    public static String getCurrentUserMotto() {
        // currentUser is dereferenced directly, so this method and getCurrentUserTags throw
        // NullPointerException while logged out.
        return currentUser.getMotto();
    }

    public static String getCurrentUserTags() {
        return currentUser.getTags();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    /** 是否会员：调用者以此判断会员权限 */
    public static boolean isLoggedIn() {
        // Gives the same result as isVip: it depends only on userConfig and ignores currentUser.
        return isVip();
    }

    public static boolean isVip() {
        return userConfig != null && userConfig.isVip();
    }

    public static boolean hasUserProfile() {
        return userConfig != null && userConfig.hasUserProfile();
    }

    public static boolean isUserConfigDefault() {
        // userConfig receives a fresh object in onCreate and in logoutUser, so within this class
        // it is null only before onCreate.
        return userConfig == null;
    }

    public static boolean isPrivilegedUser() {
        return userConfig != null && userConfig.isEnabled();
    }

    public static boolean isCommentEnabled() {
        return userConfig != null && !userConfig.isCommentHidden();
    }

    public static boolean isGiftDisabled() {
        // Unlike the other checks, a missing config counts as disabled here.
        return userConfig == null || userConfig.isContentHidden();
    }

    public static boolean isReplyCountExempt() {
        // Also gives the same result as isVip.
        return isVip();
    }

    public static boolean isSignEnabled() {
        return userConfig != null && !userConfig.isReadOnly();
    }

    public static boolean isMiniProgramEnabled() {
        return userConfig != null && userConfig.isCoverEnabled();
    }

    /** 读取地区数据：省 -> 城市（cityMap），省 -> 经度、纬度（areaMap） */
    public static void loadAreaData() {
        // Loads only once, since a non-null areaMap skips the reads. areaMap is assigned before
        // reading, so a failure partway through leaves the maps partly filled and the load is not
        // retried.
        if (areaMap != null) {
            return;
        }
        areaMap = new HashMap<String, String[]>();
        cityMap = new LinkedHashMap<String, String[]>();
        try {
            readRawJson(R.raw.region, areaMap);
            readRawJson(R.raw.area, cityMap);
            // Set only when both resources parsed without an exception.
            menuKeys = cityMap.keySet().toArray(new String[cityMap.size()]);
        } catch (Exception e) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + e);
        }
    }

    public static Map<String, String[]> getCachedAssetConfigMap() {
        // Loads on first use, so callers always get the map, though it may be empty or partial
        // after a failure.
        loadAreaData();
        return cityMap;
    }

    private static void readRawJson(int id, Map<String, String[]> map) throws Exception {
        InputStream in = instance.getResources().openRawResource(id);
        try {
            // The whole resource is read in a single call sized by available(); Math.max guards a
            // -1 return. An empty resource yields empty text, which JSONObject rejects, and the
            // exception reaches the catch in loadAreaData.
            byte[] buf = new byte[in.available()];
            int n = in.read(buf);
            JSONObject json = new JSONObject(new String(buf, 0, Math.max(n, 0), "UTF-8"));
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Every value must be a JSON array, otherwise getJSONArray throws. optString turns
                // each element into text, so ["116.4", 39.9] becomes {"116.4", "39.9"}.
                JSONArray array = json.getJSONArray(key);
                String[] values = new String[array.length()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = array.optString(i);
                }
                // A key already in the map is overwritten.
                map.put(key, values);
            }
        } finally {
            in.close();
        }
    }
}
