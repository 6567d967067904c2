package com.lorlanex.android.service;

/** The user's player settings that the shared modules read. */
public interface ISettingService {

    /** The definition videos play in: 1 high, 2 normal, 3 low. */
    int getVideoDefinition();

    /** Whether a list's videos play by themselves (on Wi-Fi). */
    boolean isAutoPlayListVideo();
}
