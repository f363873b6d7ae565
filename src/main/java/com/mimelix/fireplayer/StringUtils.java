/*
 * Two helpers: md5 hashes a string's bytes with the MessageDigest algorithm named by
 * NativeInjector.spu and renders the digest as lowercase hex. getStringDuration splits a count of
 * seconds into hours, minutes and seconds and joins them into one string.
 */
package com.mimelix.fireplayer;

import nativeutil.NativeInjector;

import java.security.MessageDigest;

public class StringUtils {
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance(NativeInjector.spu(""));
            return StringUtils.toHex(digest.digest(s.getBytes(NativeInjector.spu("")))).toString();
        } catch (Throwable th) {
            // Any failure, including an unknown algorithm or charset name or a null input, is
            // rethrown unchecked.
            throw new IllegalStateException(th);
        }
    }

    private static CharSequence toHex(byte[] data) {
        StringBuilder r = new StringBuilder();
        for (byte b : data) {
            // The high nibble goes first, and masking with 0xf0 before the shift drops sign
            // extension, so byte -1 (0xff) gives indices 15 and 15, which is "ff".
            r.append(HEX_DIGITS[(b & 0xf0) >> 4]);
            r.append(HEX_DIGITS[b & 0xf]);
        }
        return r;
    }

    public static String getStringDuration(int duration){
        // Example: 3725 gives hours 1, minutes 2 and seconds 5. The extra piece before minutes
        // below 10 is added only when hours is non-zero, while the one before seconds below 10 is
        // added regardless of hours.
        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = (duration % 3600) % 60;
        String strDur = NativeInjector.spu("");
        strDur = (hours != 0)?strDur + hours + NativeInjector.spu(""):strDur;
        strDur = (minutes < 10 && hours != 0)?strDur + NativeInjector.spu(""):strDur;
        strDur = strDur + minutes + NativeInjector.spu("");
        strDur = (seconds < 10)?strDur + NativeInjector.spu(""):strDur;
        strDur = strDur + seconds;
        return strDur;
    }
}
