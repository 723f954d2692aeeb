package com.huawei.codemars.util;

import java.util.Arrays;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtil {
    private StringUtil() {
    }

    /**
     * 路径分隔符统一为 '/'
     *
     * @param path 路径
     * @return 规范化路径
     */
    public static String normalizePath(String path) {
        return path == null ? null : path.replace('\\', '/');
    }

    /**
     * 以逗号连接
     *
     * @param values 字符串数组
     * @return 连接结果
     */
    public static String join(String[] values) {
        return values == null ? "" : join(Arrays.asList(values));
    }

    /**
     * 以逗号连接
     *
     * @param values 字符串列表
     * @return 连接结果
     */
    public static String join(List<String> values) {
        return values == null ? "" : String.join(",", values);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * 日志中隐藏服务器地址
     *
     * @param url 地址
     * @param domain 服务器域名
     * @return 脱敏后的地址
     */
    public static String desensitization(String url, String domain) {
        if (url == null || isBlank(domain)) {
            return url;
        }
        return url.replace(domain, "***");
    }

    /**
     * 版本比较: version 是否不低于 base. base 为空时为真; 非数字段("Newest")视为最大.
     *
     * @param version 版本
     * @param base 基准版本
     * @return version >= base
     */
    public static boolean sortVersions(String version, String base) {
        if (isBlank(base)) {
            return true;
        }
        if (isBlank(version)) {
            return false;
        }
        String[] left = version.trim().split("\\.");
        String[] right = base.trim().split("\\.");
        for (int ind = 0; ind < Math.max(left.length, right.length); ind++) {
            long lv = ind < left.length ? toNumber(left[ind]) : 0;
            long rv = ind < right.length ? toNumber(right[ind]) : 0;
            if (lv != rv) {
                return lv > rv;
            }
        }
        return true;
    }

    private static long toNumber(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
