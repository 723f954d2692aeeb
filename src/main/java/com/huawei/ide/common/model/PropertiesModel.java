/*
 * Pairs a java.util.Properties object with a server location string. The setters store the
 * references they are given without copying them.
 */
package com.huawei.ide.common.model;

import java.util.Properties;

public class PropertiesModel {
    private Properties properties;
    private String serverLocation;

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public String getServerLocation() {
        return serverLocation;
    }

    public void setServerLocation(String serverLocation) {
        this.serverLocation = serverLocation;
    }

    @Override
    public String toString() {
        // The properties are shown in their own toString form, and the location is single-quoted.
        return "PropertiesModel{" +
                "properties=" + properties +
                ", serverLocation='" + serverLocation + '\'' +
                '}';
    }
}
