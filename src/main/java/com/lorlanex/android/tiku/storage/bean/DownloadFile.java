package com.lorlanex.android.tiku.storage.bean;

/**
 * A material document handed to the system download manager: the download's id and the file's
 * address. Stored in the DOWNLOAD_FILE table so a later delete can find the download again.
 */
public class DownloadFile {

    private Long id;
    private long downloadId;
    private String fileUrl;

    public DownloadFile() {
    }

    public DownloadFile(Long id, long downloadId, String fileUrl) {
        this.id = id;
        this.downloadId = downloadId;
        this.fileUrl = fileUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
