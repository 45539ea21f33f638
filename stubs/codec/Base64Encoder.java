/*
 * Stand-in for the codec library's Base64Encoder (codec.Base64Encoder): standard Base64 on
 * java.util.Base64, one line without wrapping.
 */
package codec;

import java.util.Base64;

public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
