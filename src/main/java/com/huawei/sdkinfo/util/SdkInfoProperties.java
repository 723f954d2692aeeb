/*
 * Loads sdk-info.properties from the classpath once, when the enum constant is first initialized,
 * and serves key lookups from it. An IOException while loading becomes IllegalStateException.
 */
package com.huawei.sdkinfo.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * sdk-info properties instance
 *
 */
public enum SdkInfoProperties {
    INSTANCE;

    private Properties properties = new Properties();

    SdkInfoProperties() {
        try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream("sdk-info.properties")) {
            properties.load(inputStream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String get(String key) {
        // A missing key yields an empty string rather than null.
        return properties.getProperty(key, "");
    }
}
