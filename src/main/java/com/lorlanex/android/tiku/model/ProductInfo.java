package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * The sale state of a paper: when it goes on line ({@code on_line_time}, ms) and the text shown
 * until then.
 */
public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public long on_line_time;
    public String on_line_desc;
}
