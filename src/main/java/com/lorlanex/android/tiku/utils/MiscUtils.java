package com.lorlanex.android.tiku.utils;

/**
 * Small helpers for request parameters.
 */
public final class MiscUtils {

    private MiscUtils() {
    }

    /** The ids joined by commas, e.g. {1, 2, 3} gives "1,2,3"; null or none gives "". */
    public static String idsToString(int[] ids) {
        if (ids == null || ids.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(ids[i]);
        }
        return builder.toString();
    }
}
