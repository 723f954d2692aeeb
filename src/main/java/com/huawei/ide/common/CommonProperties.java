package com.huawei.ide.common;

import com.huawei.ide.common.resource.ResourceBundleUtils;

/**
 * Common properties
 */
public class CommonProperties {
    private static ResourceBundleUtils bundle = new ResourceBundleUtils("Common");

    /**
     * 获取配置
     *
     * @param key 配置key
     * @return 内容
     */
    public static String getProperty(String key) {
        return bundle.getBundle().getString(key);
    }

    /**
     * 中文版本是否需要强制使用英文
     *
     * @return 是否是英文
     */
    public static boolean isForceEn() {
        return Boolean.valueOf(getProperty("property.force.en"));
    }
}
