/*
 * Small file helpers. Each one reports success as a boolean and logs an IOException instead of
 * throwing it.
 */
package com.huawei.ide.common;

import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;

/**
 * 文件操作类
 */
public class FileOperation {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(FileOperation.class);

    /**
     * 创建文件
     *
     * @param fileName 要创建的文件
     * @return 创建文件成功返回 true, 否则返回 false
     */
    public static boolean createFile(File fileName) {
        // A null file gives false. An existing file gives true without being touched. Otherwise
        // the result is that of createNewFile, which is false if the file appears between the
        // check and the call.
        if (null == fileName) {
            return false;
        }
        try {
            if (fileName.exists()) {
                return true;
            }
            return fileName.createNewFile();
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }
        return false;
    }

    /**
     * 写入文件
     *
     * @param strBuf   所有的文件内容
     * @param filePath 要写入的文件
     * @return 写入成功返回 true, 否则返回 false
     */
    public static boolean writeTxtFile(String strBuf, File filePath) {
        boolean flag = false;
        FileOutputStream filePathStream = null;
        boolean setReadable = false;
        boolean setWritable = false;
        boolean setExecutable = false;
        try {
            // These permission calls run before the stream opens, so on a file that does not yet
            // exist they return false, which is only logged. They ask for owner-only read and
            // write and clear execute for everyone.
            setReadable = filePath.setReadable(true, true);
            setWritable = filePath.setWritable(true, true);
            setExecutable = filePath.setExecutable(false, false);
            LOG.info("{} : readable= {} writable= {} executable={}", filePath.getName(),
                    setReadable, setWritable, setExecutable);
            // commons-io creates missing parent directories and truncates any existing file.
            filePathStream = FileUtils.openOutputStream(filePath);
            // The text is written as GBK bytes, not UTF-8. flag becomes true only after the write
            // finishes, and the stream is closed in finally on both paths.
            filePathStream.write(strBuf.getBytes("GBK"));
            flag = true;
        } catch (IOException e) {
            LOG.error(e.getMessage());
        } finally {
            CommonUtils.closeStream(filePathStream);
        }
        return flag;
    }
}
