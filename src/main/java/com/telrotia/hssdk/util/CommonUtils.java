/*
 * Adds input filters to an EditText that strip whitespace, or any character outside ASCII letters
 * and digits, from what the user types or pastes.
 */
package com.telrotia.hssdk.util;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

public class CommonUtils {
    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, "[\\s]");
    }

    /**
     * 禁止输入特殊字符
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, "[^a-zA-Z0-9]");
    }

    private static void addFilter(EditText editText, final String forbidden) {
        // The existing filters, such as a length limit, are copied into an array one longer and
        // kept. Each call appends one more filter.
        InputFilter[] filters = Arrays.copyOf(editText.getFilters(), editText.getFilters().length + 1);
        filters[filters.length - 1] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                String kept = text.replaceAll(forbidden, "");
                // Returning null keeps the input as typed. Otherwise the stripped text is inserted
                // instead, so pasting "a b1" with the space filter inserts "ab1".
                return kept.equals(text) ? null : kept;
            }
        };
        editText.setFilters(filters);
    }
}
