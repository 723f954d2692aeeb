/*
 * Bundle of everything one file download needs, passed as a single argument to
 * HttpClient.downloadFile. Fields are final and set once in the constructor, then read through
 * getters. The maps, file, listener and task are stored as given, so the caller's later changes to
 * those objects show through.
 */
package com.huawei.ide.download;

import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.task.DownloadTask;

import java.io.File;
import java.util.Map;

import org.apache.http.client.config.RequestConfig;

/**
 * One request of HttpClient.downloadFile: what to fetch, how, and where to write it
 */
public class ClDownloadFileEntity {
    private final String url;

    /**
     * May be null: SingleDownloader passes null for both the header and the param map.
     */
    private final Map<String, String> header;

    private final Map<String, String> param;

    private final RequestConfig requestConfig;

    /**
     * The file the body is written to. SingleDownloader passes its part file here, not the final
     * target.
     */
    private final File dest;

    private final DownloadListener listener;

    /**
     * May be null, since SingleDownloader passes on whatever task it was given, including none.
     */
    private final DownloadTask downloadTask;

    public ClDownloadFileEntity(String url, Map<String, String> header, Map<String, String> param,
                                RequestConfig requestConfig, File dest, DownloadListener listener,
                                DownloadTask downloadTask) {
        this.url = url;
        this.header = header;
        this.param = param;
        this.requestConfig = requestConfig;
        this.dest = dest;
        this.listener = listener;
        this.downloadTask = downloadTask;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public File getDest() {
        return dest;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }
}
