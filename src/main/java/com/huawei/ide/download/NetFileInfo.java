package com.huawei.ide.download;

/**
 * A file to download: its url, where it goes and whether its SHA-256 is checked
 */
public class NetFileInfo {
    private final String url;

    private final String localPath;

    private final boolean isCheckHash;

    /**
     * constructor
     *
     * @param url         url of the file
     * @param localPath   local path to write it to
     * @param isCheckHash true to check it against the SHA-256 that the server gives at url + ".sha256"
     */
    public NetFileInfo(String url, String localPath, boolean isCheckHash) {
        this.url = url;
        this.localPath = localPath;
        this.isCheckHash = isCheckHash;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isCheckHash() {
        return isCheckHash;
    }

    @Override
    public String toString() {
        return url + " -> " + localPath;
    }
}
