package com.lorlanex.android.tiku.model;

import java.util.List;

/** A video of a knowledge point and its transcodings. */
public class QrKnowledgeVideo {
    public String name;
    public List<TransData> trans_datas;

    /** A transcoding: its format and where it is served. */
    public static class TransData {
        public String format;
        public String host;
        public String path;

        public String buildUrl() {
            return host + path;
        }
    }

    /** The HLS (m3u8) transcoding, or the first one when there is none. */
    public TransData filterM3U8() {
        for (TransData data : trans_datas) {
            if ("m3u8".equals(data.format)) {
                return data;
            }
        }
        return trans_datas.get(0);
    }
}
