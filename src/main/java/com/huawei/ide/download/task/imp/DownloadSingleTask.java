/*
 * Wraps one download as a Callable for an executor; the Boolean is what SingleDownloader returns,
 * or false when it throws.
 */
package com.huawei.ide.download.task.imp;

import com.huawei.ide.download.NetFileInfo;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.netfile.single.SingleDownloader;

import java.util.concurrent.Callable;

/**
 * Downloads one file on a thread of a pool; the result is whether the file is in place
 */
public class DownloadSingleTask implements Callable<Boolean> {
    private final NetFileInfo netFileInfo;

    private final DownloadListener listener;

    public DownloadSingleTask(NetFileInfo netFileInfo, DownloadListener listener) {
        this.netFileInfo = netFileInfo;
        this.listener = listener;
    }

    @Override
    public Boolean call() {
        boolean isSuccess;
        try {
            isSuccess = new SingleDownloader(netFileInfo, listener).download();
        } catch (DownloadException e) {
            isSuccess = false;
            if (listener != null) {
                listener.onFailed(netFileInfo.getUrl(), e.getMessage());
            }
        }
        if (listener != null) {
            // Sent after either outcome, once per call.
            listener.onFinished(isSuccess);
        }
        return isSuccess;
    }
}
