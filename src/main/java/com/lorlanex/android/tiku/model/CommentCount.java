package com.lorlanex.android.tiku.model;

/**
 * How many of the user's comments have an answer the user has not read.
 */
public class CommentCount {
    public int num;
}
