/*
 * Loads a properties resource through a class loader and stores it in a PropertiesModel, together
 * with the server location read from a given key. getProperty looks a key up as written first. If
 * the key is absent, it retries with the server location appended after a dot. For example, key
 * "url" with location "cn" falls back to "url.cn". Read errors are logged rather than thrown, and
 * the model is returned with whatever was set before the failure.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.model.PropertiesModel;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;

public class PropertiesUtil {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(PropertiesUtil.class);

    /**
     * Loads a properties resource and records the server location read from it.
     *
     * @param classLoader loader of the resource
     * @param fileName resource name
     * @param key serverLocationKey
     * @return loaded properties model
     */
    public static PropertiesModel doLoadFile(ClassLoader classLoader, String fileName, String key) {
        PropertiesModel propertiesModel = new PropertiesModel();
        InputStream in = classLoader.getResourceAsStream(fileName);
        Properties properties = new Properties();
        try {
            properties.load(in);
            propertiesModel.setProperties(properties);
            // If the location key is absent, the server location is null.
            propertiesModel.setServerLocation(properties.getProperty(key));
        } catch (IOException e) {
            LOG.error(e.getMessage());
        } finally {
            // The stream is closed whether loading succeeded or failed.
            closeInputStream(in,fileName);
        }
        return propertiesModel;
    }

    public static String getProperty(PropertiesModel propertiesModel,String key){
        // A model with no properties is treated as empty, so every lookup returns null.
        Properties properties = propertiesModel.getProperties() == null ? new Properties() : propertiesModel.getProperties();
        String value = properties.getProperty(key);
        if (value == null) {
            value = properties.getProperty(key + "." + propertiesModel.getServerLocation());
        }
        return value;
    }

    private static void closeInputStream(InputStream in,String fileName){
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // A failure to close is logged at info level and not rethrown.
                LOG.info("PropertiesUtil->closeInputStream() is error, updateConnectStatus to close Stream of file:{}, exception is {}", fileName, e.getMessage());
            }
        }
    }
}
