package com.lorlanex.android.tiku.dataloader.base;

/**
 * Why a data loader could not hand data back: no network, an empty answer, or a failed request,
 * each with the message shown to the user.
 */
public enum DataFailType {
    /** The device has no network connection. */
    DATA_NO_NET("网络不可用，请检查网络连接"),
    /** The server answered, but with no data. */
    DATA_EMPTY("暂无内容"),
    /** The request failed (server error, bad answer, exception). */
    DATA_FAIL("加载失败，请稍后重试");

    private final String message;

    DataFailType(String message) {
        this.message = message;
    }

    /** The message shown to the user for this failure. */
    public String getMessage() {
        return message;
    }
}
