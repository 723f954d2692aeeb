/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the vendor's SDK repository service cannot be had, so the package list comes from the JSON file that the
 * system property sdk.repository.list names, a file or an http://127.0.0.1 URL ([{"path", "version", "apiVersion", "displayName", "url",
 * "license"}], "url" the zip archive, relative to the list or absolute); without it no package is offered.
 */
package com.huawei.repository.impl.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.repository.LoadUrls;
import com.huawei.repository.api.License;
import com.huawei.repository.api.ProgressIndicator;
import com.huawei.repository.api.RemotePackage;
import com.huawei.repository.api.SettingsController;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteRepoLoaderImpl implements RemoteRepoLoader {
    @Override
    public Map<String, RemotePackage> fetchPackages(ProgressIndicator progress, SettingsController settings) {
        Map<String, RemotePackage> packages = new LinkedHashMap<>();
        String list = System.getProperty("sdk.repository.list");
        if (list == null) {
            progress.setText("No SDK repository here (set sdk.repository.list)");
            return packages;
        }
        try {
            JSONArray array = JSON.parseArray(LoadUrls.read(list, null));
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                String license = json.getString("license");
                RemotePackage pkg = new RemotePackage(json.getString("path"), json.getString("version"),
                    json.getIntValue("apiVersion"), json.getString("displayName"), LoadUrls.resolve(list, json.getString("url")),
                    license == null ? null : new License(license));
                packages.put(pkg.getPath() + ";" + pkg.getVersion(), pkg);
            }
        } catch (IOException | RuntimeException e) {
            progress.setText("Cannot read " + list + ": " + e.getMessage());
        }
        return packages;
    }
}
