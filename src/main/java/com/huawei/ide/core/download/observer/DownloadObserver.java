package com.huawei.ide.core.download.observer;

/**
 * 下载资源的观察者
 */
public interface DownloadObserver {
    /**
     * 调用下载资源开始接口
     */
    void startDownloadNotify();

    /**
     * 调用下载资源完成接口
     */
    void downloadFinishedNotify();

    /**
     * 调用下载资源接口
     *
     * @param url      URL
     * @param progress 下载进度
     */
    void downloadingNotify(String url, double progress);

    /**
     * 调用下载失败接口
     */
    void downloadFailed();
}
