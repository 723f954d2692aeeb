/*
 * Unpacks the CEF native files for the current OS from a jar in this plugin's lib folder into a
 * per-platform folder under the system temp directory. setUp fills the static nativeDir and name
 * fields. It calls setJavaCef before building the entry prefix from javaCefName. Extraction is
 * skipped when the folder already holds icudtl.dat or jcef_app.app, so it runs once per temp
 * folder. copyDir picks the matching zip entries, and copyFile streams each one to disk, deleting
 * a file whose copy fails.
 */
package com.huawei.ide.cef;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.SystemInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Cef jar setting util
 */
public class PreviewLoader {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.preview.cef.PreviewLoader");
    private static final String PLUGIN_ID = "com.huawei.simulate-previewer";
    private static final int STRING_BUFFER_SIZE = 1024;
    /**
     * Fully matches only a bare name such as "libcef.so": 1 to 255 letters, digits or underscores,
     * a dot, then a 1 to 3 character extension. A string containing path separators can never
     * match.
     */
    private static final String PATTERN_MATCH = "[a-zA-Z0-9_]{1,255}\\.[a-zA-Z0-9]{1,3}";
    private static final String THROW_STR = "Invalid name";
    private static final String MAC_JAVA_CEF_VERSION = "69.0.3497.100";
    private static final String WIN_JAVA_CEF_VERSION = "78.2.7.237";
    /**
     * State set by setUp and read by the extraction helpers; copyDir and copyFile write under
     * nativeDir.
     */
    private static File nativeDir;
    private static String javaCefName;
    private static String providerName;
    private static String javaCefVersion;

    private PreviewLoader() {
    }

    /**
     * Cef native files loading
     */
    public static void setUp() {
        String nativePathDir = getNativePath();
        // isSafeFileName returns true when the string does not match PATTERN_MATCH. A full temp
        // path such as "/tmp/journey-78" contains separators, so it passes and setup continues.
        if (!isSafeFileName(nativePathDir)) {
            return;
        }
        nativeDir = new File(nativePathDir);
        if (SystemInfo.isMac) {
            javaCefVersion = MAC_JAVA_CEF_VERSION;
        } else {
            javaCefVersion = WIN_JAVA_CEF_VERSION;
        }
        // mkdirs returns false on failure, and extraction is then abandoned rather than writing
        // into a missing folder.
        if (!nativeDir.exists() && !nativeDir.mkdirs()) {
            return;
        }
        setJavaCef();
        // Either marker file means an earlier run already extracted the files, so nothing is
        // copied again.
        if (!new File(nativeDir, "icudtl.dat").exists() && !new File(nativeDir, "jcef_app.app").exists()) {
            // Prefix of the zip entries to extract. On 64-bit Windows it becomes
            // "win64/bin/lib/win64/"; on macOS it stays "macosx64/bin/".
            String libLocation = String.format(Locale.ROOT, "%s/bin/", javaCefName);
            if (SystemInfo.isLinux || SystemInfo.isWindows) {
                libLocation = libLocation + String.format(Locale.ROOT, "lib/%s/", javaCefName);
            }
            try {
                PluginId currentPluginId = PluginId.getId(PLUGIN_ID);
                Objects.requireNonNull(currentPluginId, "currentPluginId should not be null");
                IdeaPluginDescriptor currentPlugin = PluginManager.getPlugin(currentPluginId);
                Objects.requireNonNull(currentPlugin, "currentPlugin should not be null");
                String pluginPath = currentPlugin.getPath().getCanonicalPath();
                String journeyPath = pluginPath + File.separator + "lib" + File.separator + "journey-0.4.0.jar";
                File journey = new File(journeyPath);
                // An IOException from opening or reading the jar, or from getCanonicalPath, is
                // logged, and any files already written stay in place.
                copyDir(journey, libLocation);
            } catch (IOException ex) {
                LOG.info("Plugin path is not exists!");
            }
        }
    }

    private static String getNativePath() {
        // The folder names differ per platform, matching the two version constants.
        if (SystemInfo.isMac) {
            return System.getProperty("java.io.tmpdir") + "/journey-69";
        }
        return System.getProperty("java.io.tmpdir") + "/journey-78";
    }

    /**
     * Any OS that is neither Windows nor Linux gets the macOS names, and Linux always gets the
     * 64-bit names.
     */
    private static void setJavaCef() {
        if (SystemInfo.isWindows) {
            if (SystemInfo.is64Bit) {
                providerName = "windows_64";
                javaCefName = "win64";
            } else {
                providerName = "windows_32";
                javaCefName = "win32";
            }
        } else if (SystemInfo.isLinux) {
            providerName = "linux_64";
            javaCefName = "linux64";
        } else {
            providerName = "macintosh_64";
            javaCefName = "macosx64";
        }
    }

    /**
     * check file name valid
     *
     * @param fileName zip file name
     * @return boolean whether file name valid
     */
    private static boolean isSafeFileName(String fileName) {
        Pattern fileNamePattern = Pattern.compile(PATTERN_MATCH);
        Matcher matcher = fileNamePattern.matcher(fileName);
        // A match yields false after logging THROW_STR. For example, "libcef.so" gives false,
        // while "/tmp/journey-78" gives true.
        boolean isSafe = !matcher.matches();
        if (!isSafe) {
            LOG.info(THROW_STR);
        }
        return isSafe;
    }

    /**
     * uncompressed the zip jar
     *
     * @param localNative lite jar path
     * @throws IOException IO exception
     */
    private static void copyDir(File localNative, String libLocation) throws IOException {
        try (ZipFile zipFile = new ZipFile(localNative)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Takes every entry under libLocation, plus any .jar entry anywhere in the
                // archive.
                if (entry.getName().startsWith(libLocation) || entry.getName().endsWith(".jar")) {
                    // replace strips each occurrence of libLocation, so
                    // "win64/bin/lib/win64/libcef.dll" lands as "libcef.dll" in nativeDir;
                    // subfolders below the prefix are kept.
                    String filename = entry.getName().replace(libLocation, "");
                    // Off macOS, jar entries are flattened to their last path segment, so
                    // "a/b/jcef.jar" becomes "jcef.jar". On macOS they keep their full entry path.
                    if (!SystemInfo.isMac && filename.endsWith(".jar")) {
                        filename = filename.substring(filename.lastIndexOf("/") + 1);
                    }
                    isSafeFileName(filename);
                    File entryDestination = new File(nativeDir, filename);
                    if (entry.isDirectory()) {
                        // mkdirs returns false both when the folder already exists and on failure;
                        // either case only logs, and extraction continues.
                        if (!entryDestination.mkdirs()) {
                            LOG.info("This file is exists!");
                        }
                    } else {
                        // Parent folders are created first so FileOutputStream can open files at
                        // nested entry paths.
                        if (!entryDestination.getParentFile().mkdirs()) {
                            LOG.info("This entry file is exists!");
                        }
                        copyFile(zipFile, entry, entryDestination);
                    }
                }
            }
        }
    }

    /**
     * get zip file input stream
     *
     * @param zipFile          zip file
     * @param entry            zip file entries
     * @param entryDestination file path
     */
    private static void copyFile(ZipFile zipFile, ZipEntry entry, File entryDestination) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = zipFile.getInputStream(entry);
            isSafeFileName(entryDestination.getCanonicalPath());
            out = new FileOutputStream(entryDestination);
            // Copies in 1024-byte chunks until read returns -1 at the end of the entry.
            byte[] buffer = new byte[STRING_BUFFER_SIZE];
            int readSize;
            while ((readSize = in.read(buffer)) >= 0) {
                out.write(buffer, 0, readSize);
            }
        } catch (IOException ex) {
            LOG.info("Read ZipFile failed!");
            // The output is closed before delete so the half-written file is not held open while
            // it is removed.
            closeStream(out);
            if (!entryDestination.delete()) {
                LOG.info("Delete incomplete file failed!");
            }
        } finally {
            // Runs after the catch as well; closeStream skips nulls, so a stream that was never
            // opened is ignored.
            closeStream(out);
            closeStream(in);
        }
    }

    /**
     * file input stream closed
     *
     * @param inputStream file has to be closed.
     */
    private static void closeStream(Closeable inputStream) {
        // Closes a possibly null stream, logging and swallowing IOException so cleanup never
        // throws.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ex) {
            LOG.info("InputStream closed failed!");
        }
    }
}
