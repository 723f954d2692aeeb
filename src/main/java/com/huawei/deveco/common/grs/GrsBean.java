package com.huawei.deveco.common.grs;

import java.util.HashMap;
import java.util.Map;

/**
 * GRS answer as cached: the addresses of each service, when they were asked for, for how long they hold and for
 * which country. Serialised to the cache file by fastjson through its getters and setters.
 */
public class GrsBean {
    private Map<String, Map<String, String>> services = new HashMap<>();

    private long lastRequestTime;

    private long expireAge;

    private String countryCode;

    /**
     * Gets the address of a service key.
     *
     * @param serviceName service name
     * @param key         key
     * @return the address, null when it is not known
     */
    public String getUrl(String serviceName, String key) {
        Map<String, String> service = services.get(serviceName);
        return service == null ? null : service.get(key);
    }

    /**
     * Adds the address of a service key.
     *
     * @param serviceName service name
     * @param key         key
     * @param url         address
     */
    public void addUrl(String serviceName, String key, String url) {
        services.computeIfAbsent(serviceName, name -> new HashMap<>()).put(key, url);
    }

    public Map<String, Map<String, String>> getServices() {
        return services;
    }

    public void setServices(Map<String, Map<String, String>> services) {
        this.services = services == null ? new HashMap<>() : services;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public long getExpireAge() {
        return expireAge;
    }

    public void setExpireAge(long expireAge) {
        this.expireAge = expireAge;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
