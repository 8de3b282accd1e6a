/*
 * Holds constant strings, each computed once by TextResolver.resolve when the class initializes,
 * both as single keys and as grouped key arrays. Nothing in the class reads them, and callers use
 * the fields directly. All values are produced at class load, so the first access to any member
 * runs every resolve call in declaration order. No field is reassignable, but the array contents
 * can still be changed by any code that holds a reference.
 */
package frame.analytics.config;

import cn.pelderix.meetoftuhao.TextResolver;

public class EventParams {
    // A-Z order
    public static final String keyB = TextResolver.resolve("");
    /**
     * Lowercase keys use the letters B through Z with gaps (no E, I, M, Q, U, Y).
     */
    public final static String keyC = TextResolver.resolve("");
    public final static String keyD = TextResolver.resolve("");
    public final static String keyF = TextResolver.resolve("");
    public final static String keyG = TextResolver.resolve("");
    public final static String keyH = TextResolver.resolve("");
    public final static String keyJ = TextResolver.resolve("");
    public final static String keyK = TextResolver.resolve("");
    public final static String keyL = TextResolver.resolve("");
    public final static String keyN = TextResolver.resolve("");
    public final static String keyO = TextResolver.resolve("");
    public final static String keyP = TextResolver.resolve("");
    public final static String keyR = TextResolver.resolve("");
    public final static String keyS = TextResolver.resolve("");
    public final static String keyT = TextResolver.resolve("");
    public final static String keyV = TextResolver.resolve("");
    public final static String keyW = TextResolver.resolve("");
    public final static String keyX = TextResolver.resolve("");
    public final static String keyZ = TextResolver.resolve("");
    /**
     * The Upper keys come after every lowercase key and keep the same letter order, again with
     * gaps (no C or G).
     */
    public final static String keyUpperA = TextResolver.resolve("");
    public final static String keyUpperB = TextResolver.resolve("");
    public final static String keyUpperD = TextResolver.resolve("");
    public final static String keyUpperE = TextResolver.resolve("");
    public final static String keyUpperF = TextResolver.resolve("");
    public final static String keyUpperH = TextResolver.resolve("");
    public final static String keyUpperI = TextResolver.resolve("");
    public final static String keyUpperJ = TextResolver.resolve("");
    public final static String keyUpperK = TextResolver.resolve("");
    public final static String keyUpperL = TextResolver.resolve("");
    public final static String keyUpperM = TextResolver.resolve("");
    public final static String keyUpperN = TextResolver.resolve("");
    public final static String keyUpperO = TextResolver.resolve("");

    /**
     * This set has five entries and is kept apart from firstAppKeys, which holds none.
     */
    public static final String[] firstAppBlankKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };

    /**
     * The array is empty, so a loop over it does nothing and any index into it throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static String[] firstAppKeys = {};

    /**
     * The plain and alternative sets differ in length: second has 4 against 12, and third has 4
     * against 11. Pairing a set with its alternative by index would run past the end of the
     * shorter array.
     */
    public static final String[] secondAppKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };

    public static final String[] secondAppAltKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };

    public static final String[] thirdAppKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };

    /**
     * Eleven entries, one fewer than secondAppAltKeys, so the two alternative sets cannot be
     * walked in lockstep.
     */
    public static final String[] thirdAppAltKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };

    /**
     * The fourth, fifth and sixth sets each hold exactly two entries.
     */
    public static final String[] fourthAppKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };

    public final static String[] fifthAppKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };

    public static final String[] sixthAppKeys = {
            TextResolver.resolve(""),
            TextResolver.resolve("")
    };
}
