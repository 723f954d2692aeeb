/*
 * Extends the HttpClient FileBody so that a multipart upload reports percent progress and can stop
 * early. writeTo streams the file to the output in 4096-byte chunks and calls the FileProgress
 * callback after each chunk with read * 100 / contentLength. The callback's isCancel can end the
 * loop. Only the two-argument constructor sets a callback; the others leave it null, so those
 * bodies are written without any reporting.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.util.Args;
import org.slf4j.Logger;

public class FileBodyProgress extends FileBody {

    /**
     * 安全日志
     */
    private static final Logger LOG = SecurityLoggerFactory.getLogger(FileBodyProgress.class);

    FileProgress progress;

    /**
     * Creates a new FileBodyProgress.
     *
     * @param file     File to send.
     * @param progress FileProgress.
     */
    public FileBodyProgress(final File file, FileProgress progress) {
        super(file);
        this.progress = progress;
    }

    public FileBodyProgress(File file, ContentType mimeType, String filename) {
        super(file, mimeType, filename);
    }

    public FileBodyProgress(File file, ContentType contentType) {
        super(file, contentType);
    }

    /**
     * writeTo
     *
     * @param out out
     * @throws IOException IOException
     */
    @Override
    public void writeTo(final OutputStream out) throws IOException {
        Args.notNull(out, "Output stream");
        final long contentLength = getContentLength();
        long read = 0;
        FileInputStream in = CommonUtils.getFileInputStream(super.getFile());

        final byte[] tmp = new byte[4096];
        int l;
        try {
            while ((l = in.read(tmp)) != -1) {
                out.write(tmp, 0, l);
                // Cancellation is checked after a chunk is written, so that chunk is already sent
                // when the loop ends; the stream is then flushed, and nothing signals the early
                // stop to the caller.
                if (progress != null && progress.isCancel()) {
                    break;
                }
                read += l;
                String fileName = getFilename();
                if (progress != null && contentLength > 0) {
                    // Example: 1,000 of 2,000 bytes read gives 50. The product read * 100 is
                    // computed in long before the int cast.
                    int value = (int) (((read * 100L) / contentLength));
                    progress.onProgress(fileName, value);
                }
            }
            out.flush();
        } finally {
            CommonUtils.closeStream(in);
        }
    }

    /**
     * 进度接口
     */
    public interface FileProgress {

        void onProgress(String file, int progress);

        /**
         * 是否取消上传
         *
         * @return default false
         */
        default boolean isCancel() {
            return false;
        }
    }

}
