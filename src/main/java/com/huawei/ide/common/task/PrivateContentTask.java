/*
 * Fetches a URL with HTTP GET and, on status 200, saves the response body to the file as UTF-8 and
 * reports the status to the listener. Any other status, an IOException or a DownloadException is
 * reported through requestFaild instead. run does the blocking request on whatever thread executes
 * it.
 */
package com.huawei.ide.common.task;

import com.huawei.ide.common.web.HttpRequestListener;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.http.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;

public class PrivateContentTask implements Runnable {
    private File file;
    private String contentUrl;
    private HttpRequestListener httpRequestListener;

    public PrivateContentTask(File htmlFile, String contentUrl, HttpRequestListener httpRequestListener) {
        this.file = htmlFile;
        this.contentUrl = contentUrl;
        this.httpRequestListener = httpRequestListener;
    }

    @Override
    public void run() {
        getPrivateContentTask();
    }

    private void getPrivateContentTask() {
        HttpClient httpClient = HttpClient.getInstance();
        try {
            CloseableHttpResponse closeableHttpResponse = httpClient
                    .doGet(contentUrl, null, null, httpClient.getRequestConfig(false, contentUrl));
            // The body is read before the status is checked, so it is consumed for failed
            // responses too.
            String content = httpClient.getString(closeableHttpResponse);
            int statusCode = closeableHttpResponse.getStatusLine().getStatusCode();
            if (HttpStatus.SC_OK == statusCode) {
                InputStream inputStream = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
                // Commons IO creates missing parent directories and overwrites an existing file.
                FileUtils.copyInputStreamToFile(inputStream, file);
                httpRequestListener.requestSuccessed(statusCode);
            } else {
                httpRequestListener.requestFaild("getPrivateContent failed");
            }
        } catch (IOException | DownloadException e) {
            // getMessage may be null, and that null is passed on as the failure text.
            httpRequestListener.requestFaild(e.getMessage());
        }
    }
}
