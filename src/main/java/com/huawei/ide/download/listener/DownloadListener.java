package com.huawei.ide.download.listener;

/**
 * Listener of a download: progress, result of each file, cancel and end
 */
public interface DownloadListener {
    /**
     * progress of one file
     *
     * @param url      url of the file
     * @param progress percent, 0 to 100
     */
    void onDownloading(String url, double progress);

    /**
     * one file was downloaded
     *
     * @param url url of the file
     */
    void onSuccess(String url);

    /**
     * one file failed
     *
     * @param url      url of the file
     * @param errorMsg reason
     */
    void onFailed(String url, String errorMsg);

    /**
     * the user cancelled the download
     */
    void onCancel();

    /**
     * the download ended
     *
     * @param isSuccess true when every file was downloaded
     */
    void onFinished(boolean isSuccess);
}
