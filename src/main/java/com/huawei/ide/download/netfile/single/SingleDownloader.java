/*
 * Downloads one NetFileInfo with HttpClient into a part file named after the target plus
 * ".download". When asked, it checks the part's SHA-256 against the hash the server publishes at
 * the url plus ".sha256", then moves the part over the target. The part file is deleted on every
 * exit, so a failed, refused or cancelled download leaves no partial file behind. Cancellation is
 * read from the task's progress indicator after the transfer and makes download return false. IO,
 * hash and missing-input failures become a DownloadException.
 */
package com.huawei.ide.download.netfile.single;

import com.huawei.ide.download.ClDownloadFileEntity;
import com.huawei.ide.download.FileHash;
import com.huawei.ide.download.NetFileInfo;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.http.HttpClient;
import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.task.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;

/**
 * Downloads one file: into a part file first, then, when its SHA-256 matches the one the server gives at
 * url + ".sha256" (if asked for), into its place
 */
public class SingleDownloader {
    private static final String PART_SUFFIX = ".download";

    private static final String HASH_SUFFIX = ".sha256";

    private static final int STATUS_OK = 200;

    private final NetFileInfo netFileInfo;

    private final DownloadListener listener;

    private final DownloadTask downloadTask;

    public SingleDownloader(NetFileInfo netFileInfo, DownloadListener listener) {
        // Without a task there is no progress indicator, so this download can never be reported as
        // cancelled.
        this(netFileInfo, listener, null);
    }

    public SingleDownloader(NetFileInfo netFileInfo, DownloadListener listener, DownloadTask downloadTask) {
        this.netFileInfo = netFileInfo;
        this.listener = listener;
        this.downloadTask = downloadTask;
    }

    /**
     * download the file
     *
     * @return true when the file is in place, false when the download was cancelled
     * @throws DownloadException the download failed or the hash did not match
     */
    public boolean download() throws DownloadException {
        String url = netFileInfo.getUrl();
        // Checked first so that a missing url or path fails as a DownloadException before any
        // request is made.
        if (url == null || url.isEmpty() || netFileInfo.getLocalPath() == null) {
            throw new DownloadException("no url or local path for " + netFileInfo);
        }
        File target = new File(netFileInfo.getLocalPath());
        // For example, a target lib/a.jar is downloaded to lib/a.jar.download and replaces the
        // target only at the end.
        File part = new File(target.getPath() + PART_SUFFIX);
        HttpClient client = HttpClient.getInstance();
        try {
            client.downloadFile(new ClDownloadFileEntity(url, null, null, client.getRequestConfig(true, url), part,
                    listener, downloadTask));
            // Cancellation is checked only after downloadFile returns. Returning here still runs
            // the finally block, which deletes the part file, and onSuccess is skipped.
            if (downloadTask != null && downloadTask.getProgressIndicator() != null
                    && downloadTask.getProgressIndicator().isCanceled()) {
                return false;
            }
            if (netFileInfo.isCheckHash()) {
                checkHash(client, url, part);
            }
            // REPLACE_EXISTING lets a new download overwrite an older copy of the target. The move
            // happens only after the hash check passes.
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new DownloadException(e.getMessage(), e);
        } finally {
            // After a successful move the part file no longer exists, so delete just returns
            // false.
            part.delete();
        }
        if (listener != null) {
            // onSuccess fires only once the file is in place, never for a cancelled or failed
            // download.
            listener.onSuccess(url);
        }
        return true;
    }

    private void checkHash(HttpClient client, String url, File part) throws DownloadException, IOException {
        String expected;
        // The request config is built for the file's own url, not for the .sha256 url.
        CloseableHttpResponse response = client.doGet(url + HASH_SUFFIX, null, null,
                client.getRequestConfig(true, url));
        try {
            int status = response.getStatusLine().getStatusCode();
            if (status != STATUS_OK) {
                throw new DownloadException("cannot get the SHA-256 of " + url + ", statusCode=" + status);
            }
            String[] words = client.getString(response).trim().split("\\s+");
            // Only the first whitespace-separated word is used. A body such as "HASH  name.zip"
            // therefore yields HASH, while an empty body yields an empty expected value that no
            // hash matches.
            expected = words[0];
        } finally {
            // Closed on every path, including a non-200 status, before the part file is hashed.
            IOUtils.closeQuietly(response);
        }
        String actual;
        try {
            actual = FileHash.getSha256ForTargetFile(part.getPath());
        } catch (NoSuchAlgorithmException e) {
            throw new DownloadException(e.getMessage(), e);
        }
        // The comparison ignores case, so an upper-case published hash matches the lower-case hex
        // from FileHash. A null actual value means the part is not a regular file, and that is
        // refused too.
        if (actual == null || !actual.equalsIgnoreCase(expected)) {
            throw new DownloadException(String.format(Locale.ROOT,
                    "SHA-256 of %s is %s, expected %s: file refused", url, actual, expected));
        }
    }
}
