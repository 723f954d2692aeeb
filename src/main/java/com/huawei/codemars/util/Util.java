/*
 * Static helpers used across the tool: MD5 digests of text or files as lowercase hex, classpath
 * resource lookup, date strings, operating-system checks, stripping of option hyphens, a
 * tool-version test and the local IP address. Checked failures are wrapped in CodeMarsException,
 * except in resource lookup, which throws FileNotFoundException.
 */
package com.huawei.codemars.util;

import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.exception.CodeMarsException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具方法
 */
public class Util {
    /**
     * 换行符
     */
    public static final String EOL = System.lineSeparator();

    private Util() {
    }

    /**
     * 字符串的 md5 值(十六进制小写)
     *
     * @param text 文本
     * @return md5
     * @throws CodeMarsException 无 md5 算法
     */
    public static String md5(String text) throws CodeMarsException {
        // Null text is hashed as zero bytes. Other text is encoded as UTF-8, so the digest does
        // not depend on the platform charset.
        return md5(text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 文件内容的 md5 值
     *
     * @param file 文件
     * @return md5
     * @throws CodeMarsException 读文件失败
     */
    public static String md5(File file) throws CodeMarsException {
        try {
            // The whole file is read into memory before hashing.
            return md5(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new CodeMarsException("read file failed: " + file, e);
        }
    }

    private static String md5(byte[] bytes) throws CodeMarsException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // The %02x format keeps the leading zero of each byte, so 0x0a becomes 0a and the
                // result is always 32 characters.
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new CodeMarsException("md5 failed", e);
        }
    }

    /**
     * 读取类路径下的资源
     *
     * @param name 资源名
     * @return 输入流
     * @throws IOException 资源不存在
     */
    public static InputStream getResourceStream(String name) throws IOException {
        // Lookup goes through the class loader, so the name is taken from the classpath root and
        // has no leading slash.
        InputStream in = Util.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException("resource not found: " + name);
        }
        return in;
    }

    /**
     * 当前时间, 格式 yyyy-MM-dd HH:mm:ss
     *
     * @return 时间
     */
    public static String getDatetime() {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
        // time zone is the JVM default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * 时间戳, 格式 yyyyMMddHHmmssSSS, 用于临时文件名
     *
     * @param millis 毫秒
     * @return 时间戳
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date(millis));
    }

    public static boolean isWindows() {
        // An unset os.name gives the empty string, and then both this check and isLinux answer
        // false.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
    }

    public static boolean isLinux() {
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("linux");
    }

    /**
     * 去掉参数名前的 '-' 或 '--'
     *
     * @param str 参数名
     * @return 去掉前缀后的参数名
     */
    public static String stripLeadingHyphens(String str) {
        if (str == null) {
            return null;
        }
        // The double hyphen is tested first; otherwise --x would lose only one hyphen and give -x.
        // A third hyphen remains, so ---x gives -x.
        if (str.startsWith("--")) {
            return str.substring(2);
        }
        return str.startsWith("-") ? str.substring(1) : str;
    }

    /**
     * 工具版本是否不低于当前版本(新版本使用用户模型, 旧版本使用用户规则包)
     *
     * @param version 工具版本
     * @return 是否新版本
     */
    public static boolean isNewToolVersion(String version) {
        // "Newest" is accepted here in any letter case. Otherwise sortVersions compares numeric
        // parts in order: version 3.2 against base 3.1.5 compares 3 with 3, then 2 with 1, and
        // answers true.
        return "Newest".equalsIgnoreCase(version) || StringUtil.sortVersions(version, CodeMarsProperties.VERSION);
    }

    /**
     * 本机 IP
     *
     * @return IP
     * @throws CodeMarsException 取不到本机地址
     */
    public static String getUserIp() throws CodeMarsException {
        try {
            // getLocalHost may resolve to a loopback address, depending on the host's name
            // configuration.
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            throw new CodeMarsException("get user ip failed", e);
        }
    }
}
