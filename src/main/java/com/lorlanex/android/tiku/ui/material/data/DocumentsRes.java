package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * The documents of one material pack.
 */
public class DocumentsRes extends BaseRes {
    public List<DataBean> data;

    /** One document: its name, size in bytes and download address. */
    public static class DataBean {
        public long id;
        public String documentName;
        public long documentSize;
        public String documentUrl;
    }
}
