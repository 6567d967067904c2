package com.lorlanex.android.tiku.model;

/** The knowledge point a printed QR code names. */
public class QrKnowledge {
    public long id;
    public String name;
}
