package com.lorlanex.android.tiku.utils.local_log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs log files into one zip for a feedback report.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Writes the files (each under its own name) into {@code zipFile}, replacing it and making its
     * folder when missing. Null entries and files that do not exist are skipped.
     */
    public static void compress(File[] files, File zipFile) throws IOException {
        byte[] buffer = new byte[8192];
        File folder = zipFile.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
    }
}
