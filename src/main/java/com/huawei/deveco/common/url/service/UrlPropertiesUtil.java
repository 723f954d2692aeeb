/*
 * Loads CommonUrl.properties from the classpath once, when the enum constant is initialized, and
 * serves its values by key.
 */
package com.huawei.deveco.common.url.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 功能描述: 读取URL属性配置文件工具类
 *
 */
enum UrlPropertiesUtil {
    INSTANCE;

    private Properties properties;

    UrlPropertiesUtil() {
        properties = new Properties();
        try (InputStream inputStream =
                     this.getClass().getClassLoader().getResourceAsStream("CommonUrl.properties")) {
            properties.load(inputStream);
        } catch (IOException e) {
            // A read failure aborts enum initialization, so no caller ever sees a half-loaded
            // instance.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 功能描述: 获取URL
     *
     * @param key: key值
     * @return 返回值: URL, 未配置时返回空字符串
     */
    String getUrl(String key) {
        // Missing keys yield "" rather than null, so callers' isEmpty checks treat absent and
        // blank values alike.
        return properties.getProperty(key, "");
    }
}
