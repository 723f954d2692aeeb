/*
 * Downloads a list of files one after another as a background task and gives one final result to
 * an optional listener. run labels the indicator with the title, the position such as "(2/5)" and
 * the url of each file, then passes the file to download. download tries it up to MAX_ATTEMPTS
 * times through a fresh SingleDownloader, sleeping on the shared back-off between tries.
 * Cancelling the indicator ends both the retries and the walk over the list.
 */
package com.huawei.ide.download.task.imp;

import com.huawei.ide.common.util.BackOff;
import com.huawei.ide.download.NetFileInfo;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.netfile.single.SingleDownloader;
import com.huawei.ide.download.task.DownloadTask;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Downloads a list of files in the background with a progress indicator. A failed file is tried again, after a
 * back-off, up to MAX_ATTEMPTS times; the listener hears of each file and, at the end, whether all came down
 */
public class DownloadMultiBackProgressTask extends Task.Backgroundable implements DownloadTask {
    /**
     * With 3, a failure on try 1 or 2 sleeps before the next try, and a failure on try 3 goes
     * straight to onFailed.
     */
    private static final int MAX_ATTEMPTS = 3;

    private static final BackOff BACK_OFF = BackOff.builder().build();

    private final List<NetFileInfo> netFileInfos;

    private final DownloadListener listener;

    private ProgressIndicator progressIndicator;

    public DownloadMultiBackProgressTask(List<NetFileInfo> netFileInfos, Project project, String title,
                                         boolean canBeCancelled, DownloadListener listener) {
        super(project, title, canBeCancelled);
        this.netFileInfos = netFileInfos;
        this.listener = listener;
    }

    @Override
    public void run(@NotNull ProgressIndicator indicator) {
        // Kept for getProgressIndicator, which returns null until run has started.
        progressIndicator = indicator;
        indicator.setIndeterminate(false);
        boolean isAllSuccess = true;
        for (int index = 0; index < netFileInfos.size() && !indicator.isCanceled(); index++) {
            NetFileInfo netFileInfo = netFileInfos.get(index);
            indicator.setText(String.format("%s (%d/%d)", getTitle(), index + 1, netFileInfos.size()));
            indicator.setText2(netFileInfo.getUrl());
            // The non-short-circuit &= still downloads every later file after one fails.
            isAllSuccess &= download(netFileInfo, indicator);
        }
        if (listener != null) {
            // A cancelled run reports false even when every file it tried came down.
            listener.onFinished(isAllSuccess && !indicator.isCanceled());
        }
    }

    private boolean download(NetFileInfo netFileInfo, ProgressIndicator indicator) {
        String errorMsg = "";
        for (int attempt = 1; attempt <= MAX_ATTEMPTS && !indicator.isCanceled(); attempt++) {
            try {
                // Any result returned without an exception, true or false, ends the retries at
                // once; only a DownloadException leads to another try.
                return new SingleDownloader(netFileInfo, listener, this).download();
            } catch (DownloadException e) {
                errorMsg = e.getMessage();
            }
            if (attempt < MAX_ATTEMPTS) {
                try {
                    BACK_OFF.sleep(attempt);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops retrying, so the file is reported as
                    // failed.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (listener != null) {
            listener.onFailed(netFileInfo.getUrl(), errorMsg);
        }
        return false;
    }

    @Override
    public ProgressIndicator getProgressIndicator() {
        return progressIndicator;
    }

    @Override
    public DownloadListener getListener() {
        return listener;
    }
}
