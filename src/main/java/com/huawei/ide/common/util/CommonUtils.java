/*
 * Static helpers for the IDE plugin: cache-path lookup, version and string checks, APK discovery
 * and selection, saving the login, token and consent checks, Swing helpers, and GRS URL lookup.
 * Cache paths flow from getBaseDirName through getCachedBaseLocalPath into getModuleBaseLocalPath,
 * which resolves relative paths under the directory the middle step creates. getApkPath shares the
 * static apkPaths and resouceFile with its recursive helpers. It fills apkPaths first from module
 * build outputs and, only if that finds nothing, from any .apk in the project. readProperty and
 * writeProperty move the LoginAccount singleton to and from login.properties, and checkToken and
 * judgmentLogicContinue gate actions on that account's token, login and agreement state.
 */
package com.huawei.ide.common.util;

import com.alibaba.fastjson.JSON;
import com.huawei.deveco.common.grs.GrsServiceImpl;
import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.DynamicFilter;
import com.huawei.ide.common.IDEInfo;
import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.helpcenter.HttpHelpDeveco;
import com.huawei.ide.common.helpcenter.service.HiAiLoginService;
import com.huawei.ide.common.model.Item;
import com.huawei.ide.common.remotetest.util.TokenUtils;
import com.huawei.ide.common.util.jwtcertified.JwtCertifiedService;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.net.HttpConfigurable;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtils extends BaseCommonUtils {
    private static final Logger LOG = LoggerFactory.getLogger(com.huawei.ide.common.util.CommonUtils.class);

    /**
     * Upper limit, in whole multiples of GB, for an APK picked in createChooseFileDialog in the
     * oversea case; a file is rejected once length / GB reaches this value.
     */
    private static final int APK_FILE_SIZE_MAX_OVERSEA = 1;

    /**
     * Same limit for the domestic case, so files from 2 GiB up are rejected there.
     */
    private static final int APK_FILE_SIZE_MAX_DOMESTIC = 2;

    /**
     * Longest path text, in characters, that dealApkPath shows unshortened on macOS; it also caps
     * the tail kept from a longer path.
     */
    private static final int MAX_RENDERER_LENGTH = 35;

    /**
     * 2^30 bytes; integer division by it rounds a file size down to whole GiB.
     */
    private static final long GB = 1073741824L;

    private static final String APKSUFFIX = ".apk";

    private static final String APP_STR = "application";

    /**
     * Result list for getApkPath. It is replaced by a new list on each call and appended to by
     * fileAdd2APK and recursiveFile, and this same object is what getApkPath returns.
     */
    private static List<String> apkPaths;

    /**
     * Project base directory of the latest getApkPath call.
     */
    private static File resouceFile;

    /**
     * 将指定相对路径转换成绝对路径
     *
     * @param relativePath 相对路径
     * @return 转换后的绝对路径
     */
    public static Path getModuleBaseLocalPath(String relativePath) {
        // This may create the cache directory as a side effect; the relative path is normalized
        // before joining, and the joined path is normalized again.
        Path basePath = getCachedBaseLocalPath();
        return Paths.get(basePath.toString(), FilenameUtils.normalize(relativePath)).normalize();
    }

    /**
     * 获取HttpHelpDeveco
     *
     * @return HttpHelpDeveco
     */
    public static HttpHelpDeveco getHttpHelp() {
        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        // The IDE's proxy settings are passed on only when a proxy is enabled; otherwise the
        // helper gets a null host, port 0 and no credentials.
        if (httpConfigurable.USE_HTTP_PROXY) {
            return new HttpHelpDeveco(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT, httpConfigurable.getProxyLogin(), httpConfigurable.getPlainProxyPassword());
        } else {
            return new HttpHelpDeveco(null, 0, null, null);
        }
    }

    /**
     * 获取基本路径
     *
     * @return 本地更新路径
     */
    public static Path getCachedBaseLocalPath() {
        String userHome = System.getProperty("user.home");
        if (userHome == null) {
            // 如果用户主目录为null, 使用临时目录
            return Paths.get(FilenameUtils.normalize(System.getProperty("java.io.tmpdir")));
        }
        userHome = FilenameUtils.normalize(userHome);
        try {
            Path path;
            // On macOS, Android Studio resolves to <home>/Library/Preferences/<base name>;
            // elsewhere it uses a hidden <home>/.<base name>. For other IDEs getBaseDirName
            // already returns a full path under the IDE system directory, so it is used as is.
            if (OSUtils.isMac()) {
                if (IDEInfo.isAndroidStudio()) {
                    // MAC 下AndroidStudio
                    path = Paths.get(userHome, "Library", "Preferences", getBaseDirName());
                } else {
                    // MAC 下IDEA
                    path = Paths.get(getBaseDirName());
                }
            } else {
                if (IDEInfo.isAndroidStudio()) {
                    // 非MAC 下AndroidStudio
                    path = Paths.get(userHome, "." + getBaseDirName());
                } else {
                    // 非MAC 下IDEA
                    path = Paths.get(getBaseDirName());
                }
            }
            // 如果目录不存在，创建目录
            if (!Files.exists(path)) {
                // createDirectories also makes missing parents; an IOException from it makes the
                // method return the temp directory instead of throwing.
                Files.createDirectories(path);
            }
            return path;
        } catch (IOException e) {
            // 创建失败时使用临时目录
            return Paths.get(FilenameUtils.normalize(System.getProperty("java.io.tmpdir")));
        }
    }

    /**
     * 获取根目录名称
     *
     * @return 根目录名称
     */
    private static String getBaseDirName() {
        String baseDirName;
        // Android Studio reads the name from the as.cache.base.name IDE property. Other IDEs build
        // the absolute path <system path>/kits_caches, which is why getCachedBaseLocalPath does
        // not prefix it with the home directory.
        if (IDEInfo.isAndroidStudio()) {
            baseDirName = FilenameUtils.normalize(IdeProperties.getProperty("as.cache.base.name"));
        } else {
            baseDirName = PathManager.getSystemPath() + File.separator + "kits_caches";
        }
        return baseDirName;
    }

    /**
     * 获取输入流
     *
     * @param path path
     * @return InputStream
     */
    public static InputStream getInputStream(String path) {
        // Class.getResourceAsStream resolves a path without a leading slash relative to this
        // class's package, and returns null when the resource is absent.
        return com.huawei.ide.common.util.CommonUtils.class.getResourceAsStream(path);
    }

    /**
     *  获取FileInputStream
     *
     * @param file file
     * @return FileInputStream
     * @throws FileNotFoundException file is not found
     */
    public static FileInputStream getFileInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * 关闭流
     *
     * @param closeable closeable
     */
    public static void closeStream(Closeable closeable) {
        // Ignores a null argument and swallows any IOException raised on close.
        IOUtils.closeQuietly(closeable);
    }

    /**
     * 获取AS版本
     *
     * @return major.minor.micro
     */
    public static String getAsVersion() {
        // Example: major 4, minor 2 and micro 1 give 4.2.1.
        String asVersion = ApplicationInfo.getInstance().getMajorVersion() + "."
                + ApplicationInfo.getInstance().getMinorVersion() + "."
                + ApplicationInfo.getInstance().getMicroVersion();
        return asVersion;
    }

    /**
     * 比较版本号的大小,前者大则返回true,否则返回false
     *
     * @param v1 需要比较的版本1
     * @param v2 需要比较的版本2
     * @return boolean
     */
    public static boolean compareVersion(@NotNull String v1, @NotNull String v2) {
        // Empty input, or two equal strings, count as not greater.
        if (StringUtils.isEmpty(v1) || StringUtils.isEmpty(v2)) {
            return false;
        }
        if (v1.equals(v2)) {
            return false;
        }
        // Parts are split on dots or underscores, and each part must parse as a long, otherwise
        // parseLong throws NumberFormatException.
        String[] version1Array = v1.split("[._]");
        String[] version2Array = v2.split("[._]");
        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        long diff = 0;

        // 循环判断每位的大小
        while (index < minLen
                && (diff = Long.parseLong(version1Array[index])
                - Long.parseLong(version2Array[index])) == 0) {
            index++;
        }
        // When all shared parts are equal, the longer version wins only if one of its extra parts
        // is above zero. Example: 1.2.1 against 1.2 is true, 1.2.0 against 1.2 is false, and 1.2
        // against 1.2.1 is false.
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Long.parseLong(version1Array[i]) > 0) {
                    return true;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Long.parseLong(version2Array[i]) > 0) {
                    return false;
                }
            }
            return false;
        } else {
            return diff > 0;
        }
    }

    /**
     * 判断filepath是否包括在指定folder，不能包含类似xxx/../..等路径
     *
     * @param filePath 文件路径
     * @param folder 目录
     * @return 若在返回true，否侧返回false
     */
    public static boolean isInSecureDir(String filePath, String folder) {
        // Only a direct child of folder is accepted. Example with / as separator: /a/b/c in /a/b
        // passes; /a/b/c/d fails because the last separator in /c/d is not at index 0; /a/b/..
        // fails the name check. A filePath shorter than folder makes the substring on the next
        // line throw StringIndexOutOfBoundsException, because b2 is computed whether or not b1
        // holds.
        boolean b1 = filePath.indexOf(folder) == 0;
        boolean b2 = filePath.substring(folder.length()).lastIndexOf(File.separator) == 0;
        // b3 is evaluated only when b2 holds, so a filePath equal to folder never reaches a
        // substring past its end.
        boolean b3 = b2 && !"..".equals(filePath.substring(folder.length() + 1));
        return b1 && b2 && b3;
    }

    /**
     * 获取apk文件的路径
     *
     * @param myProject Project
     * @return apk文件的路径列表
     * @throws IOException IO异常
     */
    public static List<String> getApkPath(Project myProject) throws IOException {
        // Resets the shared result list before the helpers fill it.
        apkPaths = new ArrayList<>();
        String path = myProject.getBasePath();
        resouceFile = org.apache.commons.io.FileUtils.getFile(path);
        // A missing base directory returns a fresh empty list, and apkPaths stays as the empty
        // list just created.
        if (!resouceFile.exists()) {
            return new ArrayList<>();
        }
        // The first pass keeps only .apk files under a module's build/outputs; the broad scan that
        // collects every .apk under the project runs only if this pass finds none.
        fileAdd2APK(resouceFile,myProject);
        if(apkPaths.size() == 0){
            recursiveFile(resouceFile);
        }
        return apkPaths;
    }

    /**
     * 递归查找apk，apk命名可修改
     *
     * @param file java.io.File
     */
    private static void recursiveFile(File file) {
        // listFiles gives null for a non-directory or an unreadable one; isFileExist returns true
        // for null or empty listings, which ends the recursion here.
        File[] files = file.listFiles();
        if (isFileExist(files)) {
            return;
        }
        for (File file1 : files) {
            if (file1.isFile()) {
                if (file1.getName().endsWith(APKSUFFIX)) {
                    try {
                        // Canonical paths resolve links and . or .. parts; a file whose canonical
                        // path cannot be read is skipped, with a log line.
                        apkPaths.add(file1.getCanonicalPath());
                    } catch (IOException e) {
                        LOG.info("file is not found");
                    }
                }
            } else {
                recursiveFile(file1);
            }
        }
    }

    /**
     * Returns true when the listing is null or empty, meaning there is nothing to walk.
     */
    private static boolean isFileExist(final File[] files) {
        if (files == null || files.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * A file belongs to a module when its path contains <module>/build/outputs with the platform
     * separator. This is a substring test, so module app also matches myapp/build/outputs.
     */
    private static boolean isBelongFile(File file, List<String> modleList) {
        for (String modelName : modleList) {
            String path = "";
            if ("/".equals(File.separator)) {
                path = modelName + "/build/outputs";
            } else {
                path = modelName + "\\build\\outputs";
            }
            if (file.getPath().contains(path)) {
                return true;
            }
        }
        return false;
    }

    private static void fileAdd2APK(File file, Project myProject) {
        // Each recursive call repeats this line, so the module list is fetched again for every
        // directory visited.
        List<String> modleList = getModuleNames(myProject);
        File[] files = file.listFiles();
        if (isFileExist(files)) {
            return;
        }

        for (File file1 : files) {
            if (file1.isFile()) {
                // An APK counts only when it sits under a listed module's build outputs and has
                // the .apk suffix.
                if (isBelongFile(file1,modleList) && file1.getName().endsWith(APKSUFFIX)) {
                    try {
                        apkPaths.add(file1.getCanonicalPath());
                    } catch (IOException e) {
                        LOG.info("file is not found");
                    }
                }
            } else {
                fileAdd2APK(file1,myProject);
            }
        }
    }

    /**
     * 获取当前时间 如当前时间为 23:25:13，则返回 " 23:25:13 "
     *
     * @return now
     */
    public static String getNow() {
        // Each field is zero-padded to two digits; for example, 9:05:03 gives 09:05:03 with a
        // space before and after.
        Calendar now = Calendar.getInstance();
        String hour = String.valueOf(now.get(Calendar.HOUR_OF_DAY));
        String min = String.valueOf(now.get(Calendar.MINUTE));
        String sec = String.valueOf(now.get(Calendar.SECOND));
        // A char plus a String is string concatenation, so 5 becomes 05 rather than a numeric sum.
        hour = hour.length() == 1 ? ('0' + hour) : hour;
        min = min.length() == 1 ? ('0' + min) : min;
        sec = sec.length() == 1 ? ('0' + sec) : sec;
        return " " + hour + ":" + min + ":" + sec + " ";
    }

    /**
     * 根据文件全名获取文件名与扩展名
     *
     * @param filename filename
     * @return String[]
     */
    public static String[] getEXAndNoEx(String filename) {
        // Both entries stay null unless the name has a dot that is not its last character.
        // Example: a.txt gives a and txt; archive.tar.gz gives archive.tar and gz; .bashrc gives
        // an empty name and bashrc; note. or noext give two nulls.
        String[] names = new String[2];
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                names[0] = filename.substring(0, dot);
                names[1] = filename.substring(dot + 1);
            }
        }
        return names;
    }

    /**
     * 线程等待 time 毫秒
     *
     * @param time time
     */
    public static void threadSleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so code further up can still see the
            // interruption.
            LOG.error(e.getMessage());
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 线程打断
     *
     * @param thread thread
     */
    public static void threadInterrupt(Thread thread) {
        // Null-safe; a thread that is already interrupted is left untouched.
        if (thread != null) {
            if (!thread.isInterrupted()) {
                thread.interrupt();
            }
        }
    }

    /**
     * 用系统默认程序打开指定路径
     *
     * @param filePath 文件路径
     */
    public static void openDir(String filePath) {
        // Empty or missing paths are ignored silently; open failures are logged, not thrown.
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        try {
            final File file = org.apache.commons.io.FileUtils.getFile(filePath);
            if (file.exists()) {
                Desktop.getDesktop().open(file);
            }
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * 去除字符串中的空格
     *
     * @param originStr 字符串
     * @return 去除空格
     */
    public static String replaceBlank(String originStr) {
        String dest = "";
        if (originStr != null) {
            // \s* matches every whitespace run, and the empty matches it also produces are
            // replaced with nothing, so all whitespace is removed, not only spaces. Null input
            // gives an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(originStr);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * setRenderingHint
     *
     * @param graphics2D graphics2D
     */
    public static void setRenderingHint(Graphics2D graphics2D) {
        // setRenderingHints replaces every existing hint on the graphics object with this
        // quality-oriented set, rather than adding to them.
        Map<RenderingHints.Key, Object> keyObjectHashMap = new HashMap<RenderingHints.Key, Object>();
        keyObjectHashMap.put(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        keyObjectHashMap.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        keyObjectHashMap.put(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        keyObjectHashMap.put(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        keyObjectHashMap.put(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        keyObjectHashMap.put(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_ENABLE);
        graphics2D.setRenderingHints(keyObjectHashMap);
    }

    /**
     * 时间转为字符串
     *
     * @param second 时间
     * @return 字符串
     */
    public static String timeToString(long second) {
        String times = "";
        // Example: 3725 gives 1hour2min5sec, 125 gives 2min5sec, and 42 gives 42sec; the numbers
        // are not zero-padded.
        if (second >= 60 * 60) {
            long hour = second / 3600;
            long min = (second - hour * 3600) / 60;
            long sec = second - hour * 3600 - min * 60;
            times = hour + "hour" + min + "min" + sec + "sec";
        } else if (second >= 60) {
            long min = second / 60;
            long sec = second - min * 60;
            times = min + "min" + sec + "sec";
        } else {
            long sec = second;
            times = sec + "sec";
        }
        return times;
    }

    /**
     * 判断字符串是否是浮点数
     *
     * @param str 字符串
     * @return 判断
     */
    public static boolean isNumericOrFloat(String str) {
        // Only digits with at most one inner dot pass. Examples: 12 and 1.5 pass; .5, 1., 1.2.3
        // and -1 fail; the empty string passes because no character is checked.
        if (str == null) {
            return false;
        }
        int sz = str.length();
        int pointNum = 0;

        for (int i = 0; i < sz; i++) {
            if (Character.isDigit(str.charAt(i)) || str.charAt(i) == '.') {
                if ((i == 0 || i == sz - 1) && str.charAt(i) == '.') {
                    return false;
                }
                if (str.charAt(i) == '.') {
                    pointNum++;
                }
            } else {
                return false;
            }
        }

        if (pointNum > 1) {
            return false;
        }
        return true;
    }

    /**
     * 获取文件大小
     *
     * @param file file
     * @return 文件大小
     */
    public static long getFileSize(File file) {
        FileChannel fc = null;
        long filesize = 0;
        try {
            // The size is read from the file channel; missing files, directories and IOExceptions
            // all give 0.
            if (file.exists()) {
                if (file.isFile()) {
                    FileInputStream fis = new FileInputStream(file);
                    fc = fis.getChannel();
                    filesize = fc.size();
                }
            }
        } catch (IOException e) {
            Log.error(e.getMessage());
        } finally {
            IOUtils.closeQuietly(fc);
        }
        return filesize;
    }

    /**
     * 设置comboboxUI
     *
     * @param combobox  combobox
     * @param isRenderer 是否可以设置
     */
    public static void setComboBoxUI(JComboBox combobox, boolean isRenderer) {
        // The tooltips are each item's toString in order; a custom renderer is set only when the
        // box has items and isRenderer is true.
        String[] tooltips = new String[combobox.getItemCount()];
        for (int i = 0; i < combobox.getItemCount(); i++) {
            tooltips[i] = combobox.getItemAt(i).toString();
        }
        if (tooltips.length != 0 && isRenderer) {
            combobox.setRenderer(new MyComboBoxRenderer(tooltips));
        }
    }

    /**
     * 判断语言环境是否为英语
     *
     * @return boolean
     */
    public static boolean isForOverSea() {
        // Delegates to the isForceEn setting in CommonProperties.
        return CommonProperties.isForceEn();
    }

    /**
     * 获取application文件的相对路径
     *
     * @param omName 插件名，可为null
     * @param rewrite 是否追加.xml扩展名
     * @return application文件的相对路径
     */
    public static String getRelApplicationPath(String omName, boolean rewrite) {
        // With / as separator, (om, true) gives application/om/application.xml and (null, false)
        // gives application/application.
        StringBuffer localApplicationPath = new StringBuffer(APP_STR).append(File.separator);
        if (omName != null) {
            localApplicationPath.append(omName);
            localApplicationPath.append(File.separator);
        }
        localApplicationPath.append(APP_STR);
        if (rewrite) {
            localApplicationPath.append(".xml");
        }
        return localApplicationPath.toString();
    }

    /**
     * readProperty
     *
     * @return token
     */
    public static String readProperty() {
        Properties properties = new Properties();
        // The file sits in the IDE options directory and is the same file writeProperty stores to.
        String path = PathManager.getOptionsPath() + File.separator + "login.properties";

        try (InputStream fis = new FileInputStream(path)) {
            properties.load(fis);
            String login = properties.getProperty("loginInfo");
            // The loginInfo value is JSON for a LoginAccount; five of its fields are copied into
            // the shared instance before the token is returned. Only IOException, such as a
            // missing file, is caught, and it gives an empty string.
            LoginAccount loginAccount = JSON.parseObject(login, LoginAccount.class);
            LoginAccount.getInstance().setAccessToken(loginAccount.getAccessToken());
            LoginAccount.getInstance().setHdxhdxwv(loginAccount.getHdxhdxwv());
            LoginAccount.getInstance().setRefreshToken(loginAccount.getRefreshToken());
            LoginAccount.getInstance().setToken(loginAccount.getToken());
            LoginAccount.getInstance().setUserId(loginAccount.getUserId());
            return loginAccount.getToken();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * writeProperty: keeps the signed-in account in login.properties, where readProperty finds it
     */
    public static void writeProperty() {
        Properties properties = new Properties();
        properties.setProperty("loginInfo", JSON.toJSONString(LoginAccount.getInstance()));
        String path = PathManager.getOptionsPath() + File.separator + "login.properties";
        // FileUtils.openOutputStream creates missing parent directories and truncates an existing
        // file, so each call replaces the previous sign-in.
        try (OutputStream fos = FileUtils.openOutputStream(new File(path))) {
            properties.store(fos, null);
        } catch (IOException e) {
            LOG.error("cannot store the sign-in: {}", e.getMessage());
        }
    }

    /**
     * showProjectDisposedTip
     *
     */
    public static void showProjectDisposedTip() {
        Object[] options = { MessageBundle.message("AI_MARKET_SURE")};
        // Modal dialog with one option button, shown without a parent window.
        JOptionPane.showOptionDialog(null,
                MessageBundle.message("RESTART_TOOL"),
                MessageBundle.message("ERROR"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null,options,options[0]);
    }

    /**
     * 校验Token
     *
     * @param project project
     * @return boolean
     */
    public static boolean checkToken(Project project) {
        final String token = LoginAccount.getInstance().getToken();

        // An invalid token opens the token dialog and also writes a warning to DevEcoOutput before
        // the method returns false.
        if (!JwtCertifiedService.getInstance().authentication(token)) {
            TokenUtils.showTokenInvalidDialog(project);
            DevEcoOutput.showWarningActivateDevEcoOutput(project,MessageBundle.message("TOKEN_EXPIRED"));
            return false;
        }
        return true;
    }

    /**
     * 选择文件对话框
     *
     * @param choseApk   choseApk
     * @param project    project
     * @param target     target
     *
     */
    public static void createChooseFileDialog(JComboBox choseApk, Project project,JComponent target) {
        JFileChooser fileDialogApk = getJFileChooseDialog();


        int returnVal = fileDialogApk.showOpenDialog(target);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileDialogApk.getSelectedFile();
            // The extension is the text after the last dot, compared case-insensitively; a name
            // without a dot is compared whole.
            String[] extNameList = file.getName().split( "\\.");
            String extName = extNameList[extNameList.length - 1];
            if (!extName.equalsIgnoreCase("apk")) {
                DevEcoOutput.outWarningTextToDevEcoOutput(project,MessageBundle.message("COMMON_SELECT_TYPE_ERROR"));
                Log.info("" + MessageBundle.message("COMMON_SELECT_TYPE_ERROR"));
                return;
            } else {
                // The size limit is checked in whole GiB by integer division. Example: a 1.5 GiB
                // file gives 1, so it is rejected under the oversea limit of 1 but accepted under
                // the domestic limit of 2.
                if (LocalizationUtils.isForOverSea()) {
                    if ((file.length() / GB) >= APK_FILE_SIZE_MAX_OVERSEA) {
                        DevEcoOutput.outWarningTextToDevEcoOutput(project,MessageBundle.message("TESTCENTER_APK_SIZE_OVERSEA"));
                        return;
                    }
                } else {
                    if ((file.length() / GB) >= APK_FILE_SIZE_MAX_DOMESTIC) {
                        DevEcoOutput.outWarningTextToDevEcoOutput(project,MessageBundle.message("TESTCENTER_APK_SIZE_DOMESTIC"));
                        return;
                    }
                }

                // After the checks pass, the combo box is cleared and holds just the chosen file,
                // with its canonical path given as both Item arguments.
                choseApk.removeAllItems();
                Item item = null;
                try {
                    item = new Item(file.getCanonicalPath(),file.getCanonicalPath());
                } catch (IOException e) {
                    LOG.info("item is not found");
                }
                choseApk.addItem(item);
            }
        } else {
            LOG.info("Open command cancelled by user.");
        }
    }

    private static JFileChooser getJFileChooseDialog(){
        // UIManager defaults are global, so these English labels also apply to later Swing dialogs
        // that read them. They are set before the chooser is built so that it picks them up.
        UIManager.put("FileChooser.cancelButtonText", "Cancel");
        UIManager.put("FileChooser.openButtonText", "Open");
        UIManager.put("FileChooser.directoryOpenButtonText", "Open");
        UIManager.put("OptionPane.noButtonText", "Cancel");
        UIManager.put("FileChooser.openButtonToolTipText", "Open selected file");
        UIManager.put("FileChooser.cancelButtonToolTipText", "Terminate file chooser dialog");
        JFileChooser fileDialogApk = new JFileChooser();
        // The apk filter limits what the chooser lists; createChooseFileDialog still checks the
        // extension of the chosen file.
        fileDialogApk.setFileFilter(new DynamicFilter("apk"));
        fileDialogApk.setDialogTitle(MessageBundle.message("TESTCENTER_CHOOSE_APP_TITLE"));
        return fileDialogApk;
    }

    /**
     * choseApkPath
     *
     * @param apkPath   apkPath
     * @param choseApk  choseApk
     */
    public static void dealApkPath(String apkPath, JComboBox<Item> choseApk) {
        // Only macOS shortens long paths for display; the full path is always passed as the first
        // Item argument.
        if (OSUtils.isMac()) {
            if (apkPath.length() > MAX_RENDERER_LENGTH) {
                StringBuilder comboboxSubStr = new StringBuilder();
                String[] comboboxItemArr = apkPath.split("/");
                // Path segments are added from the end while they fit. Example:
                // /Users/dev/project/app/build/outputs/apk/app-debug.apk is 54 characters long and
                // gives ../app/build/outputs/apk/app-debug.apk, stopping when project would push
                // the kept tail past 35.
                for (int j = comboboxItemArr.length - 1; j >= 0; j--) {
                    String itemEle = comboboxItemArr[j];
                    // The limit counts segment characters without their slash, so the kept tail
                    // can reach 36 characters before the .. prefix is added.
                    if ((comboboxSubStr.length() + itemEle.length()) > MAX_RENDERER_LENGTH) {
                        break;
                    }
                    comboboxSubStr.insert(0, "/" + itemEle);
                }
                chooseApkPath(apkPath, ".." + comboboxSubStr, choseApk);
            } else {
                chooseApkPath(apkPath, apkPath, choseApk);
            }
        } else {
            chooseApkPath(apkPath, apkPath, choseApk);
        }
    }

    private static void chooseApkPath(String apkPath,String comboboxSubStr, JComboBox<Item> choseApk) {
        Item item = new Item(apkPath, comboboxSubStr);
        choseApk.addItem(item);
    }

    /**
     * 获取登录之后的国家or地区
     *
     * @return CountryRegionAboutLogin
     */
    public static String getCountryRegionAboutLogin() {
        String countryRegion = "";
        // Returns the account's country code when one is set, and falls back to CN otherwise.
        if (StringUtils.isNotEmpty(LoginAccount.getInstance().getCountryCode())) {
            return LoginAccount.getInstance().getCountryCode();
        }
        LOG.info("Login getCountryRegionAboutLogin: {}", countryRegion);
        return "CN";
    }

    /**
     * 判断逻辑是否可继续往下执行，如false，则代表可以往下执行，如true，则表明不可以往下执行
     *
     * @param myProject myProject
     * @return true or false
     */
    public static boolean judgmentLogicContinue(Project myProject) {
        // Returns true when the caller must stop. When the user is not logged in, a login is
        // attempted first; if login or agreement is still missing after it, the method returns at
        // once. So the privacy dialog below is shown only to users who were already logged in on
        // entry.
        if (!HiAiLoginService.getLoginFlag()) {
            HiAiLoginService hiAILoginService =
                    HiAiLoginService.getInstance(myProject);
            hiAILoginService.vmallLogin();
            if (!HiAiLoginService.getLoginFlag()) {
                return true;
            } else {
                if (!LoginAccount.getInstance().isAgree()) {
                    return true;
                }
            }
        }

        // Shows the privacy dialog, then checks the agreement flag again.
        if (!LoginAccount.getInstance().isAgree()) {
            TmsUtils.getInstance(myProject).showPrivateDialog();
            if (!LoginAccount.getInstance().isAgree()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取Grs url
     *
     * @param dev dev
     * @param s 请求key
     * @param countryCode 国家or地区码
     * @return Grs url，失败时返回空串
     */
    public static String getGrsUrl(String dev, String s, String countryCode) {
        try {
            GrsServiceImpl grsService = GrsServiceImpl.getInstance();
            LOG.info("request key:{}", s);
            LOG.info("request region:{}", countryCode);
            // Any exception from the GRS lookup gives an empty string; a null or empty result is
            // logged as a failure but still returned as is.
            String grsServiceUrl = grsService.getUrl(dev, s, countryCode);
            if (isNotEmpty(grsServiceUrl)) {
                LOG.info("post success,get grsURl:{}", grsServiceUrl);
            } else {
                LOG.error("request grs failed,error");
            }
            return grsServiceUrl;
        } catch (Exception e) {
            LOG.error(e.getMessage());
            return "";
        }
    }

}
