/*
 * Static file helpers built on java.nio and Commons IO: path normalisation, existence checks,
 * directory creation and deletion, copying, UTF-8 line writing and whole-file reading, and zip
 * packing and unpacking. The helpers share no state, and each call opens and closes its own
 * streams. Unzipping checks each selected entry's canonical target against the output directory
 * and stops at the first entry that escapes it.
 */
package com.huawei.codemars.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件工具
 */
public class FileUtil {
    private static final Logger LOG = LoggerFactory.getLogger(FileUtil.class);

    private FileUtil() {
    }

    public static String normalizePath(String path) {
        // This only turns backslashes into slashes, so C:\a\b becomes C:/a/b; null stays null.
        return StringUtil.normalizePath(path);
    }

    /**
     * 绝对路径(去掉 . 和 ..)
     *
     * @param fileName 文件名
     * @return 绝对路径
     */
    public static String getAbsoluteFileName(String fileName) {
        return getAbsoluteFileName(new File(fileName));
    }

    public static String getAbsoluteFileName(File file) {
        // The path is resolved against the working directory, and then . and .. are removed as
        // text without touching the disk. For example, a/../b run from /home/u gives /home/u/b.
        // Symbolic links are not resolved.
        return file.getAbsoluteFile().toPath().normalize().toString();
    }

    public static boolean fileExists(String fileName) {
        // A null name answers false instead of throwing.
        return fileName != null && new File(fileName).exists();
    }

    public static void mkdirs(String path) throws IOException {
        mkdirs(new File(path));
    }

    /**
     * 创建目录, null 表示当前目录, 不需创建
     *
     * @param dir 目录
     * @throws IOException 创建失败
     */
    public static void mkdirs(File dir) throws IOException {
        // Null comes from getParentFile of a bare file name and means the current directory, so
        // there is nothing to create.
        if (dir != null) {
            FileUtils.forceMkdir(dir);
        }
    }

    /**
     * 删除存在的文件
     *
     * @param paths 文件列表
     */
    public static void deleteFiles(List<String> paths) {
        for (String path : paths) {
            File file = new File(path);
            // Missing paths and directories are skipped silently. A failed delete is only logged,
            // and the loop goes on with the remaining paths.
            if (file.isFile() && !file.delete()) {
                LOG.warn("delete file {} failed", path);
            }
        }
    }

    public static void deleteFolder(String path) throws IOException {
        FileUtils.deleteDirectory(new File(path));
    }

    public static void copyFile(String src, String dest) throws IOException {
        FileUtils.copyFile(new File(src), new File(dest));
    }

    public static void copyDir(File src, String dest) throws IOException {
        FileUtils.copyDirectory(src, new File(dest));
    }

    /**
     * 按行写文件(UTF-8)
     *
     * @param lines 行
     * @param path 文件
     * @throws IOException 写失败
     */
    public static void saveFile(List<String> lines, String path) throws IOException {
        saveFile(lines, path, false);
    }

    public static void saveFile(List<String> lines, String path, boolean append) throws IOException {
        // CREATE with TRUNCATE_EXISTING replaces any earlier content, while CREATE with APPEND
        // adds after it. Files.write ends each line with the platform line separator.
        Files.write(new File(path).toPath(), lines, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
            StandardOpenOption.WRITE, append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING);
    }

    /**
     * 读取整个文件, 读不到时为 null
     *
     * @param path 文件
     * @return 内容
     */
    public static String readAllUtf8(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOG.warn("read file {} failed", path);
            return null;
        }
    }

    /**
     * 把存在的文件平铺压缩进一个 zip
     *
     * @param paths 文件
     * @param zipName zip 文件
     * @throws IOException 压缩失败
     */
    public static void zipFiles(List<String> paths, String zipName) throws IOException {
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        // Paths that do not exist are kept here; the isFile check skips them later.
        zipFiles(files.toArray(new File[0]), zipName);
    }

    public static void zipFiles(File[] files, String zipName) throws IOException {
        // The zip file is created or truncated before the null check, so a null array still leaves
        // an empty archive.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipName))) {
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (!file.isFile()) {
                    continue;
                }
                // Entries are flat and carry only the bare file name. ZipOutputStream rejects a
                // second entry with the same name by throwing a ZipException.
                zos.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), zos);
                zos.closeEntry();
            }
        }
    }

    /**
     * 解压 zip 到目录
     *
     * @param zipName zip 文件
     * @param outDir 目录
     * @throws IOException 解压失败
     */
    public static void unZipFiles(String zipName, String outDir) throws IOException {
        // An empty prefix matches every entry, so the whole archive is extracted.
        uncompress(new File(zipName), new File(outDir), "");
    }

    /**
     * 解压 jar/zip 中以 prefix 开头的条目到目录
     *
     * @param jar jar 或 zip
     * @param outDir 目录
     * @param prefix 条目前缀
     * @throws IOException 解压失败
     */
    public static void uncompress(File jar, File outDir, String prefix) throws IOException {
        // The trailing separator makes the containment test exact. With root /out/, a target
        // /outside/x fails the test even though its path starts with /out.
        String root = outDir.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(jar)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.getName().startsWith(prefix)) {
                    continue;
                }
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve .. and links, so an entry such as ../x lands outside
                // root and stops the extraction with an IOException. Files written before that
                // entry stay on disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    mkdirs(target);
                    continue;
                }
                // Parents are created first because an archive need not list directory entries
                // before the files inside them.
                mkdirs(target.getParentFile());
                // An existing file at the target is overwritten.
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    IOUtils.copy(in, out);
                }
            }
        }
    }
}
