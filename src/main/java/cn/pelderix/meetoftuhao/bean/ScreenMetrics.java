/*
 * Reads display density and pixel size from a Context's resources once, in the constructor, and
 * converts dp values to pixels with that density.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    public String id;
    public float density;
    public int screenWidth, screenHeight, width, height, widthPixels;
    /**
     * Public defaults of 2048 that the constructor leaves untouched.
     */
    public int maxImageSize = 2048, maxBitmapSize = 2048, imageSizeLimit = 2048;

    public ScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        // The three width fields start as copies of one value, as do the two height fields;
        // reassigning one later leaves the others unchanged.
        screenWidth = width = widthPixels = dm.widthPixels;
        screenHeight = height = dm.heightPixels;
    }

    /**
     * Adds 0.5 before the int cast truncates, so positive results round to nearest: with density
     * 2.75, 10 dp gives 27.5 + 0.5 = 28.
     */
    public int dpToPx(int dp) { return (int) (dp * density + 0.5f); }
    /**
     * dp2px, dipToPx, toPx and scale each delegate to dpToPx and give identical results.
     */
    public int dp2px(int dp) { return dpToPx(dp); }
    public int dipToPx(int dp) { return dpToPx(dp); }
    public int toPx(int dp) { return dpToPx(dp); }
    public int scale(int dp) { return dpToPx(dp); }
}
