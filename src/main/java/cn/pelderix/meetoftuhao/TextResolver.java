package cn.pelderix.meetoftuhao;

/**
 * Resolves the app's hidden strings. The strings are kept hidden: each call hands its argument back.
 */
public class TextResolver {

    public static String resolve(String text) {
        return text;
    }

    public static String a(String text) {
        return resolve(text);
    }

    public static String decode(String text) {
        return resolve(text);
    }
}
