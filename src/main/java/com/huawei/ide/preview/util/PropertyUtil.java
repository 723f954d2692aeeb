/*
 * Static helpers for the preview tooling that read project files, query IDE state and probe a
 * local preview server. File helpers build paths from the project base path or a module's
 * directory. They cover a properties lookup, the device types in a module's src/main/config.json,
 * and a build output app.js whose presence counts as a finished build. The HTTP helpers are
 * layered: isSimulatorRun polls isSimulatorHealth, which requests a status endpoint, while
 * isURLConnectable checks only the response code. The other methods pick a default module, detect
 * a dark theme, resolve a previewer version through the SDK handler and raise IDE notifications,
 * and the class shares no state beyond its constants.
 */
package com.huawei.ide.preview.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.common.HarmonyBuildFileKey;
import com.huawei.common.HarmonyGradleBuildFile;
import com.huawei.sdkinfo.api.SdkInfoHandler;
import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.UITheme;
import com.intellij.ide.ui.laf.UIThemeBasedLookAndFeelInfo;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

import javax.swing.UIManager;

import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 属性辅助类
 */
public class PropertyUtil {
    private static final Logger LOG = Logger.getInstance(PropertyUtil.class);
    private static final String NOTIFICATION_TITLE = "Previewer";
    /**
     * Connect timeout in milliseconds, as HttpRequests takes it; it bounds only the connection
     * step, not reading the response.
     */
    private static final int HTTP_CONNECT_TIMEOUT = 1000;
    /**
     * Number of health checks isSimulatorRun makes; with a 200 ms sleep after each failed check,
     * 20 attempts wait about 4 seconds plus request time before giving up.
     */
    private static final int HTTP_CONNECT_COUNT = 20;
    private static final int HTTP_SUCCESS_CODE = 200;

    public static String getProperty(Project project, String propertyName,
                                     String key) throws RuntimeException {
        Properties properties = new Properties();
        // The file name is resolved against the project base path. A missing file throws
        // CustomerException, a missing key returns null from Properties.getProperty, and a read
        // failure is rethrown as CustomerException carrying the IO message.
        File properties_file = new File(project.getBasePath(), propertyName);
        if (!properties_file.exists()) {
            throw new CustomerException(propertyName + " not fount");
        }
        try (InputStream in = new FileInputStream(properties_file)) {
            properties.load(in);
            return properties.getProperty(key);
        } catch (IOException e) {
            throw new CustomerException(e.getMessage());
        }
    }

    /**
     * Prefers the module named exactly "entry", falls back to the first module in ModuleManager's
     * order, and returns null when the project has no modules, so callers must handle null.
     */
    public static Module getDefaultModule(Project myProject) {
        Module[] modules = ModuleManager.getInstance(myProject).getModules();
        for (Module module : modules) {
            if (module.getName().equals("entry")) {
                return module;
            }
        }
        if (modules.length > 0) {
            return modules[0];
        }
        return null;
    }

    /**
     * 判断工程是否为黑色主题
     *
     * @return 是否为黑色主题
     */
    public static boolean isDarkTheme() {
        // Darcula is checked first; for other look-and-feels the answer comes from the UI theme's
        // dark flag, and a look-and-feel without a theme counts as light.
        if (UIUtil.isUnderDarcula()) {
            return true;
        }

        LafManager lafManager = LafManager.getInstance();
        UIManager.LookAndFeelInfo currentLafInfo = lafManager.getCurrentLookAndFeel();
        UITheme theme = currentLafInfo instanceof UIThemeBasedLookAndFeelInfo
                ? ((UIThemeBasedLookAndFeelInfo) currentLafInfo).getTheme()
                : null;
        if (theme != null) {
            return theme.isDark();
        }
        return false;
    }

    /**
     * 获取设备类型
     *
     * @param module 模块
     * @param project 工程
     * @return .
     */
    public static String getDeviceType(Module module, Project project) {
        String configPath = "";
        // The module's own directory is used when its module file and that file's parent are
        // known; otherwise the path falls back to <base>/entry/src/main/config.json. Existence is
        // not checked here, so a missing file makes getDeviceTypes hit a FileNotFoundException and
        // return an empty string.
        if (module != null && module.getModuleFile() != null && module.getModuleFile().getParent() != null) {
            configPath = module.getModuleFile().getParent().getCanonicalPath() + File.separator + "src"
                    + File.separator
                    + "main" + File.separator + "config.json";
        } else {
            configPath = project.getBasePath() + File.separator + "entry" + File.separator + "src"
                    + File.separator + "main" + File.separator + "config.json";
        }
        return getDeviceTypes(configPath);
    }

    /**
     * 获取指定模块的设备类型
     *
     * @param module 模块，非空检测
     * @return string
     */
    public static String getDeviceType(@NotNull Module module) {
        // Unlike the two-argument overload, the path is the project base path plus the module
        // name, which assumes the module directory sits directly under the project root and
        // carries the module's name.
        String configPath = module.getProject().getBasePath() + File.separator + module.getName() + File.separator
                + "src" + File.separator + "main" + File.separator + "config.json";
        File file = new File(configPath);
        if (!file.exists()) {
            return "";
        }
        return getDeviceTypes(configPath);
    }

    /**
     * Reads the file as UTF-8 and returns module.deviceType as a comma-separated string; an
     * unreadable file, text that fails isJson, or a missing module object or deviceType array each
     * gives an empty string.
     */
    private static String getDeviceTypes(String configPath) {
        try (InputStream inputStream = new FileInputStream(configPath)) {
            String moduleFileContent = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
            if (!isJson(moduleFileContent)) {
                return "";
            }
            JSONObject rootObj = JSON.parseObject(moduleFileContent);
            JSONObject moduleObj = rootObj.getJSONObject("module");
            if (moduleObj == null) {
                return "";
            }
            JSONArray deviceType = moduleObj.getJSONArray("deviceType");
            if (deviceType == null) {
                return "";
            }
            // Example: the array ["phone","tablet"] serializes to ["phone","tablet"] and, once
            // brackets and quotes are stripped, becomes phone,tablet; the strip removes every
            // bracket and quote character, including any inside a value.
            String deviceTypes = deviceType.toJSONString();
            if (deviceTypes != null) {
                deviceTypes = deviceTypes.replaceAll("\\[", "")
                        .replaceAll("\\]", "")
                        .replaceAll("\"", "");
            }
            return deviceTypes;
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Valid means fastjson parses the text as an object without throwing JSONException; other
     * runtime exceptions are not caught here.
     */
    private static boolean isJson(String content) {
        try {
            JSONObject.parseObject(content);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 获取当前SDK版本号
     *
     * @param sdkPath sdk路径
     * @param module 模块
     * @return .
     */
    public static String getSDKVersion(String sdkPath, Module module) {
        SdkInfoHandler sdkInfoHandler = new SdkInfoHandler(sdkPath, null, new IdeaProxy());
        HarmonyGradleBuildFile file = HarmonyGradleBuildFile.get(module);
        // With no build file the fixed default version string is returned without asking the
        // handler.
        if (file == null) {
            return "1.0.0.3";
        }
        // A compile SDK version that is not an Integer falls back to 1. The handler's result map
        // is then read for the previewer entry, using the same fixed default string when that
        // entry is absent.
        Object sdkVersion = file.getHarmonyKeyValue(HarmonyBuildFileKey.COMPILE_SDK_VERSION);
        int version = 1;
        if (sdkVersion instanceof Integer) {
            version = (int) sdkVersion;
        }
        return sdkInfoHandler.checkAndDownloadSdk(Collections.singletonList("previewer"), version)
                .getOrDefault("previewer", "1.0.0.3");
    }

    /**
     * 检测服务 http 是否正常
     *
     * @param url 服务地址
     * @return true：正常；false：异常
     */
    public static boolean isURLConnectable(String url) {
        try {
            // tryConnect yields the response code, and only exactly 200 counts as reachable, so
            // redirects or other 2xx codes return false; connection errors are logged and also
            // return false.
            int responseCode = HttpRequests.request(url).connectTimeout(HTTP_CONNECT_TIMEOUT).tryConnect();
            return responseCode == HTTP_SUCCESS_CODE;
        } catch (IOException exception) {
            LOG.warn("connect to previewer server error:" + exception.getMessage());
            return false;
        }
    }

    /**
     * 检测 Simulator 状态是否正常
     *
     * @param url 服务地址
     * @return true：正常；false：异常
     */
    public static boolean isSimulatorHealth(String url) {
        try {
            // The status path is appended directly, so url should not end with a slash; only a
            // body of exactly "true", with no whitespace, counts as healthy.
            String response = HttpRequests.request(url + "/api/hpreviewer/getSimulatorStatus")
                    .connectTimeout(HTTP_CONNECT_TIMEOUT).connect((throwableConsumer) -> {
                        // A null request object yields an empty body, which makes the check return
                        // false.
                        if (throwableConsumer == null) {
                            LOG.warn("connect to previewer server, request is null.");
                            return "";
                        }
                        return throwableConsumer.readString();
                    });
            return "true".equals(response);
        } catch (IOException exception) {
            LOG.warn("previewer engine start error:" + exception.getMessage());
        }
        return false;
    }

    /**
     * 轮询检测 Simulator 是否启动成功，超过重试次数后返回
     *
     * @param url 服务地址
     * @return true：正常；false：异常
     */
    public static boolean isSimulatorRun(String url) {
        // This blocks the calling thread for up to the full retry budget. An interrupt during the
        // sleep restores the thread's interrupt flag and stops polling with false.
        for (int i = 0; i < HTTP_CONNECT_COUNT; i++) {
            if (isSimulatorHealth(url)) {
                return true;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                LOG.warn(e);
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static boolean checkBuild(Module module) {
        // append(File.separator, 0, 1) adds the first separator character, giving
        // <base>/<module>/build/intermediates/res/debug/lite/assets/js/default/app.js; only that
        // file's existence is checked.
        StringBuilder builder = new StringBuilder(module.getProject().getBasePath())
                .append(File.separator, 0, 1).append(module.getName())
                .append(File.separator, 0, 1).append("build")
                .append(File.separator, 0, 1).append("intermediates")
                .append(File.separator, 0, 1).append("res")
                .append(File.separator, 0, 1).append("debug")
                .append(File.separator, 0, 1).append("lite")
                .append(File.separator, 0, 1).append("assets")
                .append(File.separator, 0, 1).append("js")
                .append(File.separator, 0, 1).append("default")
                .append(File.separator, 0, 1).append("app.js");
        File appJsFile = new File(builder.toString());
        if (appJsFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 提示错误
     *
     * @param content 提示信息
     */
    public static void notifyError(String content) {
        // The constant serves as both the notification group id and the title; posting without a
        // project sends the notification application-wide.
        Notification info = new Notification(PropertyUtil.NOTIFICATION_TITLE, NOTIFICATION_TITLE, content,
                NotificationType.ERROR);
        Notifications.Bus.notify(info);
    }

    /**
     * 事件日志展示链接信息
     *
     * @param project 指定工程，非空调用
     * @param content 显示内容
     * @param link 链接
     * @param title 标题
     * @param callback 点击回调函数
     */
    public static void eventLogToLink(@NotNull Project project, String content, String link, final String title,
                                final LinkNotification.Callback callback) {
        if (project == null) {
            return;
        }

        // The notification always uses the error type, and the click callback is handed to
        // LinkNotification as given.
        LinkNotification notification = new LinkNotification(content, link, title,
                NotificationType.ERROR, callback);
        notification.notify(project);
    }
}
