/*
 * Keeps a list of download observers and passes each event (start, progress, failure, finished) to
 * every one of them in the order they were added. Nothing removes observers, and an observer added
 * twice is called twice per event. Each notification runs on whatever thread calls it.
 */
package com.huawei.ide.core.download.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载资源的被观察者
 */
public class DownloadObservable {
    /**
     * Only the starting capacity; the list grows past ten observers as needed.
     */
    private static final int SIZE = 10;

    private List<DownloadObserver> observerList;

    public DownloadObservable() {
        observerList = new ArrayList<>(SIZE);
    }

    /**
     * 增加一个新的观察者
     *
     * @param observer DownloadObserver
     */
    public void addObserver(DownloadObserver observer) {
        observerList.add(observer);
    }

    /**
     * 通知观察者下载开始
     */
    public void notifyObserversStartDownload() {
        for (DownloadObserver observer : observerList) {
            observer.startDownloadNotify();
        }
    }

    /**
     * 通知观察者下载完成
     */
    public void notifyObserversDownloadFinished() {
        for (DownloadObserver observer : observerList) {
            observer.downloadFinishedNotify();
        }
    }

    /**
     * 通知观察者下载资源的进度
     *
     * @param url      String
     * @param progress 下载进度
     */
    public void notifyObserverDownloading(String url, double progress) {
        for (DownloadObserver observer : observerList) {
            observer.downloadingNotify(url, progress);
        }
    }

    /**
     * 通知观察者下载失败
     */
    public void notifyObserverDownloadFailed() {
        for (DownloadObserver observer : observerList) {
            observer.downloadFailed();
        }
    }
}
