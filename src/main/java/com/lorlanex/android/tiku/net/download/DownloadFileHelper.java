package com.lorlanex.android.tiku.net.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import com.lorlanex.android.tiku.TikuApp;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.io.IOException;

/**
 * The downloaded packages of new versions (one file per version code in the app's files) and their
 * installation.
 */
public final class DownloadFileHelper {

    static final String APK_TYPE = "application/vnd.android.package-archive";

    private DownloadFileHelper() {
    }

    public static File getApkFile(String versionId) {
        File dir = new File(TikuApp.getInstance().getFilesDir(), "upgrade");
        dir.mkdirs();
        return new File(dir, "tiku_" + versionId + ".apk");
    }

    public static boolean isDownloaded(String versionId, String md5) {
        return isFileValid(getApkFile(versionId), md5);
    }

    /** The file exists and its MD5 is {@code md5} (hex, any case). */
    public static boolean isFileValid(File file, String md5) {
        if (file == null || !file.isFile() || md5 == null) {
            return false;
        }
        try {
            return Files.asByteSource(file).hash(Hashing.md5()).toString().equalsIgnoreCase(md5);
        } catch (IOException e) {
            YLog.error(DownloadFileHelper.class, "md5 of " + file, e);
            return false;
        }
    }

    /** Hands the package to the system installer. */
    public static void installApk(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".upgrade", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, APK_TYPE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
