package encoding;

import com.google.crypto.tink.subtle.Base64;

/**
 * Thin stand-in that hands on to Google Tink's Base64 codec.
 */
public final class Base642 {
    public static String encode(byte[] data) {
        return Base64.encode(data);
    }

    public static byte[] decode(String data, int flags) {
        return Base64.decode(data, flags);
    }
}
