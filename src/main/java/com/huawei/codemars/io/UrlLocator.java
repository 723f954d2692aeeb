package com.huawei.codemars.io;

import com.huawei.codemars.analyzer.CodeMars;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 定位 CodeMars 的安装目录和自身的 jar/classes 目录
 */
public class UrlLocator {
    private static final UrlLocator INSTANCE = new UrlLocator();

    private UrlLocator() {
    }

    public static UrlLocator instance() {
        return INSTANCE;
    }

    /**
     * jar 文件或 classes 目录(以 '/' 结尾)的 URL
     *
     * @return URL
     */
    public URL getCoreUrl() {
        return CodeMars.class.getProtectionDomain().getCodeSource().getLocation();
    }

    /**
     * 安装目录: 系统属性或环境变量 CODEMARS_HOME, 否则为 jar 所在目录或 classes 目录本身
     *
     * @return 安装目录
     */
    public String getCodeMarsHome() {
        String home = System.getProperty("CODEMARS_HOME", System.getenv("CODEMARS_HOME"));
        if (home != null && !home.isEmpty()) {
            return new File(home).getAbsolutePath();
        }
        try {
            File core = new File(getCoreUrl().toURI()).getAbsoluteFile();
            return core.isFile() ? core.getParent() : core.getPath();
        } catch (URISyntaxException e) {
            throw new IllegalStateException("bad location " + getCoreUrl(), e);
        }
    }
}
