/*
 * Static helpers for promoted apps: check whether a package is installed and open it, queue a
 * download through the system DownloadManager, check that a local file exists and parses as an
 * APK, and hand it to the installer. A static set of package names is kept alongside and changes
 * only through the add and remove methods.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import cn.pelderix.meetoftuhao.TextResolver;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 推广应用的下载、安装与打开
 */
public class AppUtils {
    private static final Set<String> whiteList = new HashSet<String>();

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // A package counts as installed when the package manager can return its info; a
            // missing package raises NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // This returns null for a package without a launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a non-activity Context, such as the application, start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isApkArchive(Context context, String path) {
        // Non-null info means the file at path parsed as a package archive; a missing or corrupt
        // file gives false.
        return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) != null;
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, TextResolver.resolve(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void downloadFile(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file is saved under fileName in the public Downloads folder, and its notification
        // stays visible while running and after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public static void addToWhiteList(String packageName) {
        // Set semantics apply: adding a name already present, or removing one that is absent,
        // changes nothing.
        whiteList.add(packageName);
    }

    public static void removeFromWhiteList(String packageName) {
        whiteList.remove(packageName);
    }
}
