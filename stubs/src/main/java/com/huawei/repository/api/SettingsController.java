/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the settings the SDK tools read (proxy, service lookup, application id and version).
 */
package com.huawei.repository.api;

public interface SettingsController {
    boolean getForceHttp();

    void setForceHttp(boolean forceHttp);

    Channel getChannel();

    String getAppId();

    String getVersion();

    SdkProxy getProxy();

    /** The service lookup (a com.huawei.deveco.common.grs.api.GrsService; implementations narrow the type). */
    Object getGrsService();
}
