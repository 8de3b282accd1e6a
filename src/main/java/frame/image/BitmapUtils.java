/*
 * Static helpers that decode images from files, assets or URLs. They reduce memory with
 * power-of-two subsampling and scale network images down to fit a box. They also build a cache key
 * by hashing a URL with HashUtils. Local paths are measured first with a bounds-only decode, then
 * decoded at the chosen sample size.
 */
package frame.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.HashUtils;
import frame.prefs.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片解码、缩放
 */
public class BitmapUtils {

    public static String toCacheKey(String url) {
        return url == null ? null : HashUtils.hash(url);
    }

    /**
     * With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
     * allocated.
     */
    public static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 从assets读取图片
     */
    public static Bitmap loadBitmap(String name, Context context) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static Bitmap decodeBitmap(File file, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize below 1 is raised to 1, which means full resolution.
        options.inSampleSize = Math.max(sampleSize, 1);
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * 长边不超过maxSize
     */
    public static Bitmap decodeScaled(File file, int maxSize) {
        // The same maxSize is passed as both the width and the height bound.
        return decodeBitmap(file.getAbsolutePath(), maxSize, maxSize);
    }

    /**
     * 本地文件或网络地址，按宽高取样解码；宽高不大于0时不取样
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        // An existing local file is subsampled while decoding. Any other path is opened as a URL,
        // decoded at full size, then scaled by fit. Any exception is logged and null is returned.
        try {
            File file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options options = decodeBounds(path);
                // The bounds must be reset to false here. If it stays true, decodeFile returns
                // null even though outWidth and outHeight are known.
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize(options, width, height);
                return BitmapFactory.decodeFile(path, options);
            }
            InputStream in = new URL(path).openStream();
            try {
                Bitmap b = BitmapFactory.decodeStream(in);
                // A failed decode returns null. Bounds of zero or less keep the bitmap at its
                // decoded size.
                return b == null || width <= 0 || height <= 0 ? b : fit(b, width, height);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + e.getMessage());
        }
        return null;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        if (width > 0 && height > 0) {
            // The sample doubles while the next halving still covers both bounds. For a 1000x800
            // source and a 200x200 target, sample 2 gives 500x400 and sample 4 gives 250x200.
            // Sample 8 would give 125 wide, which is too small, so the result is 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        return sample;
    }

    private static Bitmap fit(Bitmap b, int width, int height) {
        // The smaller ratio keeps the aspect ratio inside the box. For 800x600 into 400x400 the
        // ratios are 0.5 and 0.67, so the result is 400x300. A ratio of 1 or more returns the
        // bitmap unchanged, so images are never enlarged.
        float ratio = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
        return ratio >= 1 ? b : scaleBitmap(b, (int) (b.getWidth() * ratio), (int) (b.getHeight() * ratio));
    }
}
