/* Small stand-in for the utility library's EncodeUtils: Base64 (no line wrap) to a string. */
package com.blankj.utilcode.util;

import android.util.Base64;

public final class EncodeUtils {

    public static String base64Encode2String(byte[] input) {
        return input == null || input.length == 0 ? "" : Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
