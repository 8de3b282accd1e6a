/*
 * Builds a channel join token. Zero-padded forms of the timestamp, salt, uid and expiry are joined
 * with the app id and channel name and signed with HMAC-SHA1, keyed by the certificate. The hex
 * signature is then followed by the app id, timestamp, salt and expiry.
 */
package cn.pelderix.meetoftuhao.module.agoracall.token;

import cn.pelderix.meetoftuhao.TextResolver;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加入语音频道的动态密钥：HMAC-SHA1签名后与参数拼接
 */
public class AgoraTokenGenerator {

    public static String generateToken(String appId, String appCertificate, String channelName, int uid,
                                       int salt, long unixTs, int expiredTs) throws Exception {
        // A unixTs of 0 means the current time in whole seconds is used.
        if (unixTs == 0) {
            unixTs = System.currentTimeMillis() / 1000;
        }
        // Masking with 0xffffffffL treats salt as unsigned, so -1 becomes ffffffff rather than a
        // value with a minus sign. The result is padded to 8 hex digits.
        String saltHex = pad(salt & 0xffffffffL, 8, 16);
        String tsText = pad(unixTs, 10, 10);
        String expiredText = pad(expiredTs, 10, 10);
        String uidText = pad(uid & 0xffffffffL, 10, 10);
        String content = appId + tsText + saltHex + channelName + uidText + expiredText;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(appCertificate.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] sign = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(TextResolver.resolve(""));
        // Each byte becomes two lowercase hex digits, high nibble first; for example, 0x3c gives
        // "3c".
        for (byte b : sign) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.append(appId).append(tsText).append(saltHex).append(expiredText).toString();
    }

    /**
     * Left-pads with zeros up to width and keeps longer values whole; for example, pad(42, 10, 10)
     * gives 0000000042.
     */
    private static String pad(long value, int width, int radix) {
        StringBuilder sb = new StringBuilder(Long.toString(value, radix));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
