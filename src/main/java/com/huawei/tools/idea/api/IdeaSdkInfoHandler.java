/*
 * Fetches component metadata from an update server and returns the distinct major versions of the
 * Java SDK. The server list comes from a JSON POST through the configured proxy. If that list is
 * null or empty, the bundled uni-package.json is used instead. Versions are grouped by component
 * path, and if the group for path "java" is missing, it is rebuilt from the bundled file alone.
 */
package com.huawei.tools.idea.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.deveco.common.grs.GrsServiceImpl;
import com.huawei.deveco.common.grs.api.GrsService;
import com.huawei.ide.preview.util.IdeaProxy;
import com.huawei.repository.LoadUrls;
import com.huawei.repository.api.SdkProxy;
import com.huawei.repository.util.HttpPostRequestUtil;
import com.huawei.repository.util.SdkUtil;
import com.huawei.repository.util.StringUtil;
import com.huawei.sdkinfo.domain.Meta;
import com.huawei.tools.idea.util.FileUtils;
import com.intellij.openapi.diagnostic.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * sdk info handler for interact with updater server.
 *
 */
public final class IdeaSdkInfoHandler {
    private static final Logger LOG = Logger.getInstance(IdeaSdkInfoHandler.class);

    private static final String JAVA_KEY = "java";
    private GrsService grsService;

    private SdkProxy sdkProxy;

    /**
     * Creates a handler using the default GRS service and studio proxy.
     */
    public IdeaSdkInfoHandler() {
        grsService = GrsServiceImpl.getInstance();
        sdkProxy = new IdeaProxy();
    }

    /**
     * Lets callers supply their own GRS service and proxy instead of the defaults.
     */
    IdeaSdkInfoHandler(GrsService grsService, SdkProxy sdkProxy) {
        this.grsService = grsService;
        this.sdkProxy = sdkProxy;
    }

    /**
     * Gets the major versions of the java sdk, from the server or the bundled config as fallback.
     *
     * @return version list
     */
    public List<String> getRemoteSdks() {
        LOG.info("get from server start");
        List<Meta> metas = getMetaFromServer();
        LOG.info("get from server end");
        // A failed request also lands here, since getMetaFromServer turns any error into an empty
        // list.
        if (metas == null || metas.isEmpty()) {
            LOG.info("get from server failed,get from cfg start");
            metas = getSdksFromCfg();
            LOG.info("get from cfg end");
        }
        Map<String, Set<String>> pathAndVersionMap = new HashMap<>();
        // Versions are collected per path into sets sorted in reverse string order, so duplicates
        // collapse and comparison is by characters, not by number.
        metas.stream().forEach(meta -> {
            Set<String> versions = pathAndVersionMap
                    .computeIfAbsent(meta.getPath(), k -> new TreeSet<String>(Comparator.reverseOrder()));
            versions.add(meta.getVersion());
        });

        List<String> versionList = new ArrayList<>();
        // The server may answer without any "java" entry; only that path is then refilled from the
        // bundled config, and the other server data stays as it is.
        if (!pathAndVersionMap.containsKey(JAVA_KEY) || (pathAndVersionMap.get(JAVA_KEY) == null)) {
            LOG.info("sdk-java not exist");
            Set<String> javaVersions = new TreeSet<String>(Comparator.reverseOrder());
            getSdksFromCfg().forEach(meta -> {
                if (JAVA_KEY.equals(meta.getPath())) {
                    javaVersions.add(meta.getVersion());
                }
            });
            pathAndVersionMap.put(JAVA_KEY, javaVersions);
        }
        pathAndVersionMap.get(JAVA_KEY).forEach(str -> {
            if (!StringUtil.isEmpty(str)) {
                LOG.info("java value not empty");
                // Only the text before the first dot counts, so "17.0.2" gives "17", and "21" with
                // no dot stays "21".
                String[] strings = str.trim().split("\\.");
                // The list keeps the set's order, so reverse string sorting of
                // {"17.0.1","11.0.2","8.0.1"} yields ["8","17","11"].
                if (!versionList.contains(strings[0])) {
                    versionList.add(strings[0]);
                    LOG.info(String.format(Locale.ENGLISH, "java version %s", strings[0]));
                }
            } else {
                LOG.info("java value is empty");
            }
        });
        return versionList;
    }

    private List<Meta> getMetaFromServer() {
        String url = LoadUrls.getQueryComponentMedataUrl(grsService);
        JSONObject inputJsonObject = new JSONObject();
        inputJsonObject.put("osType", SdkUtil.getOsType());
        inputJsonObject.put("entire", true);
        try {
            String componentMedataList = HttpPostRequestUtil.getInstance()
                    .doPostWithJson(url, inputJsonObject.toJSONString(), false, sdkProxy);
            return JSON.parseArray(componentMedataList, Meta.class);
        } catch (Throwable e) {
            LOG.warn("parse component meta failed, error is " + e.getMessage());
            return Collections.emptyList();
        }
    }

    private List<Meta> getSdksFromCfg() {
        // Reads the fallback list from the plugin's own classpath resources rather than from the
        // network.
        return JSON.parseArray(
                FileUtils.readAllContents(
                        IdeaSdkInfoHandler.class.getClassLoader().getResourceAsStream("uni-package.json")),
                Meta.class);
    }
}
