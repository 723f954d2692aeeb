/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the licence texts, read from licenses/<id>.txt beside the package list that sdk.repository.list names.
 */
package com.huawei.repository;

import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.SettingsController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class LicensesCache {
    private final Map<String, String> contents = new HashMap<>();

    public String getLicenseContents(String id, SettingsController settings, ProgressIndicator progress) {
        return contents.computeIfAbsent(id, key -> {
            String list = System.getProperty("sdk.repository.list");
            Path parent = list == null ? null : Paths.get(list).toAbsolutePath().getParent();
            if (parent == null) {
                return null;
            }
            try {
                return new String(Files.readAllBytes(parent.resolve("licenses").resolve(key + ".txt")), StandardCharsets.UTF_8);
            } catch (IOException e) {
                progress.setText("No licence text " + key + ": " + e.getMessage());
                return null;
            }
        });
    }
}
