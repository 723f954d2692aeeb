/*
 * Wraps one SDK version string for display in a list. getRemoteSdkItem asks IdeaSdkInfoHandler for
 * the remote versions and wraps each one, and toString places the version into a bundle message
 * pattern. getApiLevelStr and getSdkVersionStr return the same stored string.
 */
package com.huawei.tools.idea.npw.platform;

import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.api.IdeaSdkInfoHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * HarmonySdkVersionItem
 *
 */
public class HarmonySdkVersionItem {
    /**
     * LICENSE
     */
    public static final String LICENSE = "license";
    private String mySdkVersion;

    /**
     * get Remote SdkItem
     *
     * @return list
     */
    public static List<HarmonySdkVersionItem> getRemoteSdkItem() {
        IdeaSdkInfoHandler ideaSdkInfoHandler = new IdeaSdkInfoHandler();
        List<String> versionList = ideaSdkInfoHandler.getRemoteSdks();
        List<HarmonySdkVersionItem> itemList = new ArrayList<>();
        // Makes one item per returned string, keeping the handler's order and any duplicates.
        for (String string : versionList) {
            itemList.add(new HarmonySdkVersionItem(string));
        }

        return itemList;
    }

    /**
     * HarmonySdkVersionItem
     *
     * @param sdkVersion version
     */
    public HarmonySdkVersionItem(String sdkVersion) {
        this.mySdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        // The bundle text is the format pattern, and the version string is its single argument.
        return String.format(Locale.ENGLISH, HarmonyBundle.message("sdk.version.item.name"), getSdkVersionStr());
    }

    public String getApiLevelStr() {
        return mySdkVersion;
    }

    public String getSdkVersionStr() {
        return mySdkVersion;
    }

    public int getSdkVersionNum() {
        // Throws NumberFormatException unless the version is a plain decimal integer; for example,
        // "5" gives 5.
        return Integer.parseInt(getSdkVersionStr());
    }
}
