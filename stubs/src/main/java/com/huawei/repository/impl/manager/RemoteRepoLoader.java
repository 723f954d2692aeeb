/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: fetches the packages the SDK repository offers.
 */
package com.huawei.repository.impl.manager;

import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.api.SettingsController;

import java.util.Map;

public interface RemoteRepoLoader {
    Map<String, RemotePackage> fetchPackages(ProgressIndicator progress, SettingsController settings);
}
