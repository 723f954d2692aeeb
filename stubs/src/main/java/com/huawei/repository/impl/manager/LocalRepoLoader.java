/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: reads the packages installed in the SDK folder.
 */
package com.huawei.repository.impl.manager;

import com.huawei.repository.api.LocalPackage;
import com.huawei.repository.api.ProgressIndicator;

import java.util.Map;

public interface LocalRepoLoader {
    Map<String, LocalPackage> getPackages(ProgressIndicator progress);
}
