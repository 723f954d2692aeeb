package com.huawei.deveco.common.grs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Addresses of the GRS servers. They are read from the key {@code grs.urls} (comma separated) of the classpath file
 * {@code url/grs.properties}; the system property {@code grs.urls} replaces them.
 */
public class GrsProperties {
    private static final Logger LOGGER = LoggerFactory.getLogger(GrsProperties.class);

    private static final String RESOURCE = "url/grs.properties";

    private static final String KEY = "grs.urls";

    /**
     * Gets the GRS server addresses.
     *
     * @return the addresses, empty when none is set
     */
    public String[] getGrsUrls() {
        String urls = System.getProperty(KEY);
        if (urls == null) {
            Properties properties = new Properties();
            try (InputStream input = GrsProperties.class.getClassLoader().getResourceAsStream(RESOURCE)) {
                if (input != null) {
                    properties.load(input);
                }
            } catch (IOException e) {
                LOGGER.warn("cannot read {}: {}", RESOURCE, e.getMessage());
            }
            urls = properties.getProperty(KEY, "");
        }
        return Arrays.stream(urls.split(",")).map(String::trim).filter(url -> !url.isEmpty()).toArray(String[]::new);
    }
}
