/*
 * Computes the MD5 digest of a string's UTF-8 bytes as a 32-character hex string, in lower case by
 * default. If MD5 is unavailable, the error is logged and null is returned.
 */
package frame.prefs;

import cn.pelderix.meetoftuhao.TextResolver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（十六进制），用于请求签名
 */
public class HashUtils {

    public static String hash(String text) {
        return digest(text, false);
    }

    public static String digest(String text, boolean upperCase) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two hex digits, the high nibble first. The & 0xf masks undo
                // sign extension, so byte -1 becomes "ff" and byte 10 becomes "0a".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return upperCase ? sb.toString().toUpperCase() : sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.log(TextResolver.resolve(""), e.getMessage());
        }
        return null;
    }
}
