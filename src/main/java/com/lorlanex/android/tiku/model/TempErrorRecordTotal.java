package com.lorlanex.android.tiku.model;

/** How many questions of one question box the user keeps (favourites). */
public class TempErrorRecordTotal {

    public String box_id;
    public int total;
}
