package com.lorlanex.android.tiku.model;

/**
 * The server's answer to a version check: the latest version of the app.
 */
public class UpgradeWrapper {

    public Data data;

    public static class Data {
        /** 1 when the app may not be used without this version. */
        public int force;
        /** The version code. */
        public int versionId;
        public String version;
        public String downloadUrl;
        /** MD5 (hex) of the package. */
        public String md5;
        /** The package size as shown, e.g. "12.6M". */
        public String apkSize;
        public String updateInfo;
    }
}
