package com.lorlanex.android.tiku.storage.bean;

/**
 * A study material (textbook) of a category as the server lists it.
 */
public class Materiale {

    public long id;
    public String name;
    public int category_id;
}
