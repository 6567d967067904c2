package com.lorlanex.android.tiku.model;

/** A knowledge point of the question bank. */
public class KnowledgePoint {
    public long id;
    public String name;
}
