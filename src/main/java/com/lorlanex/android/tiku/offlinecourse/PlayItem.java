/*
 * Three candidate sources for one video, tried in the order declared.
 */
package com.lorlanex.android.tiku.offlinecourse;

public class PlayItem {

    String localPath;
    String url;
    String backupUrl;
}
