package com.huawei.deveco.common.message.sdkmanager;

/**
 * SdkUninstallListener.
 *
 */
public interface SdkUninstallListener {
    /**
     * Action performed .
     * @param context context
     */
    void actionPerformed(Context context);
}
