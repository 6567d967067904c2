package com.lorlanex.android.tiku.utils;

/**
 * Small string helpers: emptiness checks and the "user_box" keys that per-user stores use.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" and text made only of white space. */
    public static boolean isEmpty(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Joins a user id and a second id into one key, e.g. 12 and 34 give "12_34"; nulls count as 0. */
    public static String intToString(Long userId, Long otherId) {
        return (userId == null ? 0L : userId) + "_" + (otherId == null ? 0L : otherId);
    }
}
