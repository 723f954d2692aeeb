/*
 * Loads two server settings once, when the class is first initialized, and exposes them as
 * constants.
 */
package com.huawei.codemars.config;

import com.huawei.codemars.io.Utf8;
import com.huawei.codemars.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Properties;

/**
 * 代码质量服务器地址: codemars.properties 的 codemars.domain 和 codemars.api.center, 可由同名系统属性覆盖
 */
public class HmacSHA1Properties {
    public static final String CODEMARS_DOMAIN;
    public static final String CODEMARS_API_CENTER;

    static {
        Properties props = new Properties();
        try (InputStream in = Util.getResourceStream("codemars.properties"); Reader reader = Utf8.reader(in)) {
            props.load(reader);
        } catch (IOException e) {
            // A read failure aborts class initialization, so the first use of the class fails with
            // ExceptionInInitializerError.
            throw new IllegalArgumentException(e.getMessage());
        }
        // The system property wins; if neither source has the key, the constant is null.
        CODEMARS_DOMAIN = System.getProperty("codemars.domain", props.getProperty("codemars.domain"));
        CODEMARS_API_CENTER = System.getProperty("codemars.api.center", props.getProperty("codemars.api.center"));
    }

    private HmacSHA1Properties() {
    }
}
