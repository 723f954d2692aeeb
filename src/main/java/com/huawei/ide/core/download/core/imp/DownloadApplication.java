/*
 * Downloads application.xml for the latest published version. It first fetches the version string
 * over HTTP, builds the download URL from it, and saves the file to a fixed local path using the
 * shared thread pool. The caller's listener receives the download callbacks, and download blocks
 * until the result is available.
 */
package com.huawei.ide.core.download.core.imp;

import com.huawei.ide.common.thread.DefaultThreadPool;
import com.huawei.ide.core.main.module.manager.RepoPathUtil;
import com.huawei.ide.download.NetFileInfo;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.http.HttpClient;
import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.task.imp.DownloadSingleTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 下载application.xml功能实现类
 */
public class DownloadApplication {

    private DownloadListener mListener;

    public DownloadApplication(DownloadListener listener) {
        this.mListener = listener;
    }

    public boolean download() throws ExecutionException, InterruptedException, DownloadException {
        NetFileInfo downloadInfo =
                new NetFileInfo(RepoPathUtil.getApplicationXmlUrl(getLatestVersion()).orElse(""),
                        RepoPathUtil.getApplicationXmlLocalPath(), true);
        DownloadSingleTask downloadSingleTask = new DownloadSingleTask(downloadInfo, mListener);
        ExecutorService executorService = DefaultThreadPool.getExecutorService();
        Future<Boolean> future = executorService.submit(downloadSingleTask);
        // Blocks until the download ends; execution and interruption errors propagate to the
        // caller.
        return future.get();
    }

    public String getLatestVersion() throws DownloadException {
        // Passes null when no latest-version URL is configured; any DownloadException propagates
        // out of download as well.
        return HttpClient.getInstance().getLatestVersion(RepoPathUtil.getLatestApplicationVersionUrl().orElse(null));
    }
}
