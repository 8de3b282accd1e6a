/*
 * Box-blurs a mutable bitmap. The pixels are copied out, averaged along rows into a scratch array,
 * averaged along columns back into the first array, and then written back to the bitmap.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;

/**
 * 图片处理
 */
public class ImageUtils {

    /** 毛玻璃效果：对位图做原地均值模糊 */
    public static void blur(Bitmap bitmap, int radius, boolean inPlace) {
        // A radius below 1, a null bitmap or an immutable bitmap leaves the bitmap untouched.
        if (radius < 1 || bitmap == null || !bitmap.isMutable()) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);
        // The second pass swaps the roles: the lines are the w columns, each h pixels long with
        // step w, and it reads the row-blurred tmp.
        blurPass(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }

    // 沿一个方向做均值：len为行长，step为行内步长，lineStep为行间步长
    private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer samples. With r
                // = 2, pixel 0 averages k = 0..2 (n = 3), while an inner pixel averages 5 samples.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would turn alpha
                    // values above 127 negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
