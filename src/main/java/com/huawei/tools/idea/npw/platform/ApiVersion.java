/*
 * Holds a minimum and a build API level, with their decimal string forms computed once in the
 * constructor so the getters never re-format. Instances are immutable, and the no-argument form
 * uses DEFAULT_API_LEVEL for both levels.
 */
package com.huawei.tools.idea.npw.platform;

import org.jetbrains.annotations.NotNull;

/**
 * api version.
 *
 */
public class ApiVersion {
    /*
     * default API LEVEL
     */
    public static final int DEFAULT_API_LEVEL = 23;

    private final int myMinApiLevel;
    private final int myBuildApiLevel;
    private final String myMinApiLevelStr;
    private final String myBuildApiLevelStr;
    private final String harmonyBuildApi;

    /**
     * ApiVersion
     */
    public ApiVersion() {
        // Both levels take the default, so getMinApiLevelStr and getBuildApiLevelStr return the
        // same text.
        this(DEFAULT_API_LEVEL, DEFAULT_API_LEVEL);
    }

    /**
     * ApiVersion
     *
     * @param myMinApiLevel minApiLevel
     * @param myBuildApiLevel buildApiLevel
     */
    public ApiVersion(@NotNull int myMinApiLevel, @NotNull int myBuildApiLevel) {
        this.myMinApiLevel = myMinApiLevel;
        this.myBuildApiLevel = myBuildApiLevel;
        this.myMinApiLevelStr = String.valueOf(myMinApiLevel);
        this.myBuildApiLevelStr = String.valueOf(myBuildApiLevel);
        // Same text as myBuildApiLevelStr; for example, a build level of 7 gives "7" from both
        // getters.
        this.harmonyBuildApi = String.valueOf(myBuildApiLevel);
    }

    public int getMinApiLevel() {
        return myMinApiLevel;
    }

    public String getMinApiLevelStr() {
        return myMinApiLevelStr;
    }

    public int getBuildApiLevel() {
        return myBuildApiLevel;
    }

    public String getBuildApiLevelStr() {
        return myBuildApiLevelStr;
    }

    public String getHarmonyBuildApi() {
        return harmonyBuildApi;
    }
}
