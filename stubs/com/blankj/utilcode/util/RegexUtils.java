/* Small stand-in for the utility library's RegexUtils: 18-digit resident ID number check,
 * format, date fields and the ISO 7064 MOD 11-2 check character. */
package com.blankj.utilcode.util;

public final class RegexUtils {

    private static final String ID_CARD18 =
            "[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    public static boolean isIDCard18(CharSequence input) {
        if (input == null || !input.toString().matches(ID_CARD18)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (input.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK.charAt(sum % 11) == Character.toUpperCase(input.charAt(17));
    }
}
