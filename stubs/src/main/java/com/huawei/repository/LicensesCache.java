/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the licence texts, read from licenses/<id>.txt beside the package list (a file or URL) that sdk.repository.list names.
 */
package com.huawei.repository;

import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.SettingsController;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LicensesCache {
    private final Map<String, String> contents = new HashMap<>();

    public String getLicenseContents(String id, SettingsController settings, ProgressIndicator progress) {
        return contents.computeIfAbsent(id, key -> {
            String list = System.getProperty(LoadUrls.LIST_PROPERTY);
            if (list == null) {
                return null;
            }
            try {
                return LoadUrls.read(list, "licenses/" + key + ".txt");
            } catch (IOException e) {
                progress.setText("No licence text " + key + ": " + e.getMessage());
                return null;
            }
        });
    }
}
