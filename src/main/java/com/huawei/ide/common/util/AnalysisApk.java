/*
 * Reads metadata from an Android package by running the SDK's aapt tool and parsing its badging
 * output into an Apk model. Before each parse, checkAapt makes sure a copy of aapt exists at a
 * fixed temp-dir path. It finds the tool through the project's Android SDK build-tools using the
 * recursive findAapt, which stores its result in the shared static user_aapt_path. analysis then
 * runs that copy, scans the output for package, label, icon and launch-activity lines, and calls
 * writeApkIcon to extract the icon beside the package.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.exception.AnalysisApkException;
import com.huawei.ide.common.exception.FileNameException;
import com.huawei.ide.common.model.Apk;
import com.huawei.ide.common.thread.DefaultThreadPool;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.io.input.BoundedInputStream;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;

/**
 * Analysis APK bin info.
 * 
 */
public class AnalysisApk {

    private static final Logger logger = SecurityLoggerFactory.getLogger(AnalysisApk.class);

    /**
     * Fixed location for the copied tool; checkAapt treats the file's existence as proof that
     * setup is done, and analysis rebuilds this same path from the normalized temp dir to launch
     * it.
     */
    private static final String AAPT_PATH = new File(System.getProperty("java.io.tmpdir"), "aapt.exe").getPath();

    private static final String SDKCONFIG = "Please make sure the Android SDK is installed and configured";

    // The max length aapt read apk message
    private static final long MAX_LENGTH = 500 * 1024 * 1024;

    /**
     * Written only by findAapt and never reset, so a path found in an earlier call is still
     * present in later calls.
     */
    private static String user_aapt_path;

    private AnalysisApk() {
    }

    /**
     * Walks the tree depth first in listFiles order and takes a file whose name contains "aapt"
     * but no "2", which excludes aapt2. A match ends only the current directory's loop, so a match
     * in a later sibling directory overwrites the path; build-tools/28.0.3/aapt visited before
     * build-tools/30.0.2/aapt leaves the second.
     */
    private static void findAapt(File buildToolsDir) {
        File[] fileArr = buildToolsDir.listFiles();
        // listFiles gives null for a non-directory or on an I/O error; that case, like an empty
        // directory, records nothing.
        if (fileArr == null || fileArr.length <= 0) {
            return;
        }
        for (File f : fileArr) {
            if (f.isFile()) {
                if (f.getName().contains("aapt") && !f.getName().contains("2")) {
                    try {
                        user_aapt_path = f.getCanonicalPath();
                    } catch (IOException e) {
                        logger.info("aapt is not found");
                    }
                    return;
                }
            } else {
                findAapt(f);
            }
        }
    }

    /**
     * Ensures the aapt copy exists, throwing IllegalStateException with the SDK hint when there is
     * no Android SDK, home path, build-tools directory or aapt binary, and wrapping copy failures
     * the same way.
     */
    private static void checkAapt(Project project) {
        File aapt = null;
        try {
            File apkTmpDir = org.apache.commons.io.FileUtils.getFile(AAPT_PATH);
            if (apkTmpDir.exists()) {
                return;
            }
            Sdk sdk = null;
            ModuleManager moduleManager = ModuleManager.getInstance(project);
            for (int i = 0; i < (moduleManager.getModules()).length; i++) {
                Module module = moduleManager.getModules()[i];
                Sdk projectSdk = ModuleRootManager.getInstance(module).getSdk();
                // Every module is checked, and the last one whose SDK name contains "Android"
                // wins.
                if (projectSdk != null && projectSdk.getName().contains("Android")) {
                    sdk = projectSdk;
                }
            }
            if (sdk == null) {
                throw new IllegalStateException(SDKCONFIG);
            }
            if (CommonUtils.isEmpty(sdk.getHomePath())) {
                throw new IllegalStateException(SDKCONFIG);
            }
            String sdkPath = sdk.getHomePath() + File.separator + "build-tools";
            File buildToolsDir = org.apache.commons.io.FileUtils.getFile(sdkPath);
            if (buildToolsDir == null || !buildToolsDir.exists()) {
                throw new IllegalStateException(SDKCONFIG);
            }
            File[] files = buildToolsDir.listFiles();
            if (files == null || files.length == 0) {
                throw new IllegalStateException(SDKCONFIG);
            }

            findAapt(buildToolsDir);

            if (CommonUtils.isEmpty(user_aapt_path)) {
                throw new IllegalStateException(SDKCONFIG);
            }
            aapt = new File(AAPT_PATH);
            File sourceAapt = org.apache.commons.io.FileUtils.getFile(user_aapt_path);
            org.apache.commons.io.FileUtils.copyFile(sourceAapt, aapt);
            // Sets the executable bit for the owner only; if this fails, the copied file stays at
            // AAPT_PATH, so the next call returns early at the existence check.
            if (!aapt.setExecutable(true, true)) {
                throw new IllegalStateException("Aapt.exe no execute permission.");
            }
        } catch (IOException e1) {
            throw new IllegalStateException("Aapt file write to specified path failed path: " + AAPT_PATH, e1);
        }
    }

    /**
     * analysis a apk
     * 
     * @param apkPath
     *            apk path
     * @return apk
     * @throws IOException
     *             IOException
     * @throws FileNameException
     *             setting file name exception
     * @throws AnalysisApkException
     *             cannot analyse apk
     */
    public static Apk analysis(boolean haveInput, String apkPath, Project project)
            throws IOException, FileNameException, AnalysisApkException {
        // checkAapt may throw IllegalStateException before the package path is even checked.
        logger.info("Start parsing apk");
        checkAapt(project);
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            throw new FileNotFoundException(apkPath);
        }

        Apk bin = new Apk();
        bin.setSize((int) apkFile.length());

        // Read the install package;
        bin.setHadoopLocation(apkPath);

        // Read the installation package file name.
        String apkFileName = apkFile.getName().replace(".apk", "");
        // replace strips every ".apk" occurrence, not just the suffix: "game.apk" gives "game",
        // and "a.apk.apk" gives "a".
        bin.setApkFileName(apkFileName);

        Process pc = null;
        InputStream fileStream = null;
        BoundedInputStream controlStream = null;
        BufferedReader buf = null;
        ProcessBuilder pb = new ProcessBuilder();
        // Merges aapt's error output into the standard stream, so error lines are read and matched
        // together with normal output.
        pb.redirectErrorStream(true);
        String tmpdir = FilenameUtils.normalize(System.getProperty("java.io.tmpdir"));
        String exe = new File(tmpdir, "aapt.exe").getPath();
        String[] commands = new String[] { exe, "d", "badging", apkPath };

        // When the command is rejected, the result carries only size, location and file name, with
        // no parsing and no validation.
        if (!ProcessUtils.isValidCmd(haveInput, commands)) {
            return bin;
        }
        try {
            pb.command(commands);
            pc = pb.start();

            Future<?> pcErrorFuture = DefaultThreadPool.getExecutorService()
                    .submit(new InputStreamRunnable(pc.getErrorStream(), "ErrorStream"));
            boolean cancelErrorFuture = pcErrorFuture.isCancelled();
            logger.info("AnalysisApk---> analysis---> isCancelled {}", cancelErrorFuture);

            fileStream = pc.getInputStream();
            // Caps reading at MAX_LENGTH, 500 * 1024 * 1024 = 524,288,000 bytes; output past that
            // looks like end of stream.
            controlStream = new BoundedInputStream(fileStream, MAX_LENGTH);
            buf = new BufferedReader(new InputStreamReader(controlStream, StandardCharsets.UTF_8), 2048);

            logger.info("APK analysis information from aapt: {}", buf.toString());
            LineIterator it = new LineIterator(buf);

            // Add app name, app en name read order handle
            boolean appNameFlag = false;
            // appNameFlag marks that a Chinese name was stored; appEnNameFlag keeps the first
            // English label from being overwritten.
            boolean appEnNameFlag = false;
            while (it.hasNext()) {
                String str = it.next();

                if (str.contains("versionCode") && str.contains("versionName")) {
                    // Tries three parses from strictest to loosest: with platformBuildVersionName,
                    // then without it (the pattern ends with a space), then a token split. Each
                    // quoted value is limited to 50 characters. Example: "package: name='com.a'
                    // versionCode='3' versionName='1.2' " matches the second pattern, giving
                    // package com.a and version 1.2.
                    Pattern p = Pattern.compile(
                            "package: name='(.{0,50})' versionCode='(.{0,50})' versionName='(.{0,50})' platformBuildVersionName='(.{0,50})'");
                    Matcher m = p.matcher(str);
                    if (m.matches()) {
                        bin.setPackageName(m.group(1));
                        bin.setApkVersion(m.group(3));
                    } else {
                        p = Pattern.compile(
                                "package: name='(.{0,50})' versionCode='(.{0,50})' versionName='(.{0,50})' ");
                        m = p.matcher(str);
                        if (m.matches()) {
                            bin.setPackageName(m.group(1));
                            bin.setApkVersion(m.group(3));
                        } else {
                            str = str.replaceAll("'", "");
                            String[] fields = str.split("\\s");
                            for (int i = 0; i < fields.length; i++) {
                                String field = fields[i];
                                // The key must be exactly "name", which skips other tokens whose
                                // text merely contains "name".
                                if (field.contains("name") && ((field.split("="))[0]).equals("name")) {
                                    bin.setPackageName(field.split("=")[1]);
                                } else if (field.contains("versionName")) {
                                    bin.setApkVersion(field.split("=")[1]);
                                }
                            }
                        }
                    }
                } else if (str.contains("application-label")) {
                    if (!str.contains(":")) {
                        continue;
                    }
                    // Takes everything after the first colon, then drops the first and last
                    // characters, which are the quotes: "application-label:'Demo'" gives Demo.
                    String label = str.split(":", 2)[1];
                    label = label.substring(1, label.length() - 1);
                    // A label with Chinese text, or one on a zh_CN/zh-CN line, goes to apkName; a
                    // later one replaces it only if it is on the default "application-label:" line
                    // or a zh line. Any other label sets apkEnName, and only the first one is
                    // kept.
                    if (ChineseStr.isChinese(label) || str.contains("application-label-zh_CN")
                            || str.contains("application-label-zh-CN")) {
                        // cn
                        if (!appNameFlag || str.contains("application-label:")
                                || str.contains("application-label-zh_CN")
                                || str.contains("application-label-zh-CN")) {
                            bin.setApkName(label);
                            appNameFlag = true;
                        }
                    } else {
                        // english
                        if (!appEnNameFlag) {
                            bin.setApkEnName(label);
                            appEnNameFlag = true;
                        }
                    }
                } else if (str.contains("application:") && str.contains("icon=")) {
                    // Icon path
                    String iconRes = str.substring(str.indexOf("icon=") + 6, str.length() - 1);
                    // iconRes starts 6 characters after "icon=", past the opening quote, and drops
                    // the last character, the closing quote: icon='res/mipmap/ic.png' gives
                    // res/mipmap/ic.png, assuming icon is the line's last attribute.
                    String outputPath = apkFile.getParent();
                    if (CommonUtils.isNotEmpty(iconRes) && CommonUtils.isNotEmpty(outputPath)) {
                        // Check icon path
                        if (Pattern.matches("^(res)[\\w-/]{1,256}.(png|jpg|jpeg)", iconRes)) {
                            // Only paths whose whole text matches the pattern, starting with res
                            // and ending in png, jpg or jpeg, get here; the icon is written into
                            // the package's directory, named after the file name without ".apk".
                            bin.setIconPath(writeApkIcon(outputPath, apkPath,
                                    apkFile.getName().replace(".apk", ""), iconRes));
                        }
                    }
                } else if (str.contains("launchable-activity")) {
                    // The pattern expects two spaces before label; only the activity name is
                    // stored.
                    Pattern p = Pattern.compile("launchable-activity: name='(.+)'  label='(.*)' icon='(.*)'");
                    Matcher m = p.matcher(str);
                    if (m.matches()) {
                        bin.setLaunchActivityName(m.group(1));
                    }
                }
            }
            buf.close();
            controlStream.close();
            fileStream.close();
            pc.destroy();
            // The display name falls back from the Chinese label to the English label, and then to
            // the package name.
            if (CommonUtils.isEmpty(bin.getApkName())) {
                bin.setApkName(bin.getApkEnName());
            }
            if (CommonUtils.isEmpty(bin.getApkName())) {
                bin.setApkName(bin.getPackageName());
            }
            // The literal string "null" counts as missing. The order of the checks picks the
            // message: a missing version with a package present gives the version message, a
            // missing package with a version present gives the package message, and both missing
            // gives the combined one. A "null" version always hits this first check.
            if ("null".equals(bin.getApkVersion()) || (StringUtils.isEmpty(bin.getApkVersion()) && !"null".equals(bin.getPackageName()) && StringUtils.isNotEmpty(bin.getPackageName()))) {
                throw new AnalysisApkException(MessageBundle.message("SPACE_APK_VERSION_NOT_FOUND"));
            }
            if ("null".equals(bin.getPackageName()) || (StringUtils.isEmpty(bin.getPackageName()) && !"null".equals(bin.getApkVersion()) && StringUtils.isNotEmpty(bin.getApkVersion()))) {
                throw new AnalysisApkException(MessageBundle.message("SPACE_APK_PACKAGENAME_NOT_FOUND"));
            }
            if ("null".equals(bin.getApkVersion()) || (StringUtils.isEmpty(bin.getApkVersion()) && ("null".equals(bin.getPackageName()) || StringUtils.isEmpty(bin.getPackageName())))) {
                throw new AnalysisApkException(MessageBundle.message("SPACE_APK_VERSION_AND_PACKAGENAME_NOT_FOUND"));
            }
            return bin;
        } finally {
            IOUtils.closeQuietly(buf);
            IOUtils.closeQuietly(controlStream);
            IOUtils.closeQuietly(fileStream);
            if (null != pc) {
                pc.destroy();
            }
        }
    }

    /**
     * Opens the file at iconName as a zip, copies the iconPath entry to outputPath/apkName.png and
     * returns that path, or null when the entry is absent. The target must pass
     * CommonUtils.isInSecureDir against outputPath, or FileNameException is thrown; it is created
     * first with owner-only permissions, and failures to set them are only logged.
     */
    private static String writeApkIcon(String outputPath, String iconName,
            String apkName, String iconPath) throws IOException, FileNameException {
        String apkIconPath = outputPath + File.separator + apkName + ".png";
        File apkIconfile = new File(apkIconPath);
        if (!CommonUtils.isInSecureDir(apkIconfile.getCanonicalPath(), outputPath)) {
            logger.error("Illegal filename:" + apkName);
            throw new FileNameException("Illegal filename:" + apkName);
        }
        org.apache.commons.io.FileUtils.touch(apkIconfile);
        if (!apkIconfile.setExecutable(true, true)) {
            logger.warn("Fail to set executable privilege.");
        }
        if (!apkIconfile.setReadable(true, true)) {
            logger.warn("Fail to set readable privilege.");
        }
        if (!apkIconfile.setWritable(true, true)) {
            logger.warn("Fail to set writable privilege.");
        }
        InputStream in = null;

        try (ZipFile possibleZip = new ZipFile(iconName);
                FileOutputStream out = org.apache.commons.io.FileUtils.openOutputStream(apkIconfile)) {
            ZipEntry icon = possibleZip.getEntry(iconPath);
            if (icon == null) {
                return null;
            }
            in = possibleZip.getInputStream(icon);
            // Copies in 4096-byte chunks while counting the running total; once it passes 10 *
            // 1024 * 1024 = 10,485,760 bytes, an IOException aborts the copy.
            byte[] buffer = new byte[4096];
            int n = 0;
            long totalSize = 0L;
            while ((-1 != (n = in.read(buffer, 0, buffer.length)))) {
                totalSize += n;
                // Icons larger than 10 MB are rejected
                if (totalSize > 10 * 1024 * 1024L) {
                    throw new IOException("invalid apk file.");
                }
                out.write(buffer, 0, n);
            }
            return apkIconPath;
        } finally {
            // The entry stream is closed here; the zip and the output stream close through
            // try-with-resources.
            IOUtils.closeQuietly(in);
        }
    }
}
