package com.huawei.deveco.common.grs.api;

/**
 * GRS service: looks up the address of a service for a country.
 */
public interface GrsService {
    /**
     * Gets the URL of a service key through the default GRS servers.
     *
     * @param serviceName service name
     * @param key         key of the address in the service
     * @param countryCode country code
     * @return the URL, empty when it is not known
     */
    String getUrl(String serviceName, String key, String countryCode);

    /**
     * Gets the URL of a service key through the given GRS servers.
     *
     * @param serviceName service name
     * @param key         key of the address in the service
     * @param countryCode country code
     * @param grsUrls     GRS servers
     * @return the URL, empty when it is not known
     */
    String getUrl(String serviceName, String key, String countryCode, String[] grsUrls);

    /**
     * Gets the URL of a service key through a proxy.
     *
     * @param serviceName service name
     * @param key         key of the address in the service
     * @param countryCode country code
     * @param httpProxy   proxy
     * @return the URL, empty when it is not known
     */
    String getUrlViaProxy(String serviceName, String key, String countryCode, HttpProxy httpProxy);

    /**
     * Gets the URL of a service key through a proxy and the given GRS servers.
     *
     * @param serviceName service name
     * @param key         key of the address in the service
     * @param countryCode country code
     * @param httpProxy   proxy
     * @param grsUrls     GRS servers
     * @return the URL, empty when it is not known
     */
    String getUrlViaProxy(String serviceName, String key, String countryCode, HttpProxy httpProxy, String[] grsUrls);
}
