/* Small stand-in for the utility library's StringUtils: the empty-text check. */
package com.blankj.utilcode.util;

public final class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
