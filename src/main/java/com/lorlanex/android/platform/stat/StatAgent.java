/*
 * Turns each tracked action into a JSONObject of named properties and writes it to the log. The
 * public methods fix an event name and a key list and pass their arguments in the same order;
 * track pairs keys with values by index, converts collections and nulls, and logs the result at
 * debug level. No state is kept between calls.
 */
package com.lorlanex.android.platform.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The app's statistics wrapper: each call builds one named event with its properties. Events are
 * written to the log only; no analytics service is contacted.
 */
public final class StatAgent {

    /**
     * Tag of both the warning on a bad property and the debug line of each event; whether the
     * debug line prints depends on this tag's loggable level.
     */
    private static final String TAG = "StatAgent";

    private StatAgent() {
    }

    /** A plain event without properties. */
    public static void onEvent(Context context, String eventId) {
        // With no keys the loop never runs, so the event is logged with an empty object.
        track(context, eventId, new String[0]);
    }

    /** The user entered a live room (from a live card or a subscription). */
    public static void trackEnterLiveRoom(Context context, String belongPage, Object lessonId,
                                          String lessonName, Object secondCategoryId,
                                          String secondCategoryName, Object categoryId,
                                          String categoryName, Object teacherId, String teacherName,
                                          boolean isSubscribed, String belongSeat, boolean isSummit,
                                          Object isFree) {
        // Keys and values pair by position, so both lists must keep the same order; here there are
        // 13 of each, and the booleans are stored as JSON true or false.
        track(context, "enterLiveRoom", new String[]{"belongPage", "lessonId", "lessonName",
                        "secondCategoryId", "secondCategoryName", "categoryId", "categoryName",
                        "teacherId", "teacherName", "isSubscribed", "belongSeat", "isSummit", "isFree"},
                belongPage, lessonId, lessonName, secondCategoryId, secondCategoryName, categoryId,
                categoryName, teacherId, teacherName, isSubscribed, belongSeat, isSummit, isFree);
    }

    /** The user tapped "buy" on a goods page. */
    public static void onClickBuy(Context context, Object goodsId, String goodsName,
                                  Object secondCategoryId, String secondCategoryName, Object price,
                                  Object salePrice, Object teacherIds, Object teacherNames,
                                  Object courseType, boolean isGroupGoods, Object goodsIds,
                                  Object goodsNames, Object goodsAliases, Object sourceType,
                                  Object boughtCount, Object limit, String activityTime) {
        // Plural values such as teacherIds or goodsIds become JSON arrays when passed as
        // collections, e.g. a list of 3 and 7 logs as [3,7].
        track(context, "clickBuy", new String[]{"goodsId", "goodsName", "secondCategoryId",
                        "secondCategoryName", "price", "salePrice", "teacherIds", "teacherNames",
                        "courseType", "isGroupGoods", "goodsIds", "goodsNames", "goodsAliases",
                        "sourceType", "boughtCount", "limit", "activityTime"},
                goodsId, goodsName, secondCategoryId, secondCategoryName, price, salePrice, teacherIds,
                teacherNames, courseType, isGroupGoods, goodsIds, goodsNames, goodsAliases, sourceType,
                boughtCount, limit, activityTime);
    }

    /** The user opened the consultation of a goods. */
    public static void onClickConsult(Context context, String belongPage, String belongSeat,
                                      Object goodsId, String goodsName) {
        track(context, "clickConsult", new String[]{"belongPage", "belongSeat", "goodsId", "goodsName"},
                belongPage, belongSeat, goodsId, goodsName);
    }

    /** A goods detail page was shown. */
    public static void onViewGoodsDetail(Context context, String belongPage, String belongSeat,
                                         Object seatNum, Object goodsId, String goodsName,
                                         Object secondCategoryId, String secondCategoryName,
                                         Object maxPrice, Object minPrice, Object maxSalePrice,
                                         Object minSalePrice, Object teacherIds, Object teacherNames,
                                         Object courseType, boolean isGroupGoods) {
        // Fifteen keys against fifteen values; a value added to one list but not the other would
        // shift every later pairing.
        track(context, "viewGoodsDetail", new String[]{"belongPage", "belongSeat", "seatNum", "goodsId",
                        "goodsName", "secondCategoryId", "secondCategoryName", "maxPrice", "minPrice",
                        "maxSalePrice", "minSalePrice", "teacherIds", "teacherNames", "courseType",
                        "isGroupGoods"},
                belongPage, belongSeat, seatNum, goodsId, goodsName, secondCategoryId, secondCategoryName,
                maxPrice, minPrice, maxSalePrice, minSalePrice, teacherIds, teacherNames, courseType,
                isGroupGoods);
    }

    /** Builds the event's properties (collections become JSON arrays) and logs the event. */
    static JSONObject track(Context context, String event, String[] keys, Object... values) {
        JSONObject properties = new JSONObject();
        try {
            // The loop stops at the shorter array, so surplus keys or values are dropped rather
            // than failing.
            for (int i = 0; i < keys.length && i < values.length; i++) {
                Object value = values[i];
                if (value instanceof Collection) {
                    value = new JSONArray((Collection<?>) value);
                }
                // A null is stored as JSONObject.NULL so its key still appears in the output
                // instead of being left out.
                properties.put(keys[i], value == null ? JSONObject.NULL : value);
            }
        } catch (JSONException e) {
            // One bad value, such as a non-finite number, ends the loop, so the event is logged
            // with only the properties put before it.
            Log.w(TAG, "bad property of " + event, e);
        }
        // Android's default level for a tag is INFO, so this line stays silent unless the tag's
        // level is lowered to DEBUG.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, event + " " + properties);
        }
        // Returned even after a failed put, holding whatever was added.
        return properties;
    }
}
