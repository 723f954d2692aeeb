package com.huawei.deveco.customization.edition;

/**
 * CustomizationEditionConstants
 *
 */

public class CustomizationEditionConstants
{
    /**
     * Whether the version is CIVIL edition
     */
    public static final boolean VERSION_IS_CIVIL = true;

    /**
     * Whether support login
     */
    public static final boolean FEATURE_LOGIN = false;

    /**
     * Whether allow show privacy statement
     */
    public static final boolean FEATURE_PRIVACY_STATEMENT = false;

    /**
     * Whether support Android NDK
     */
    public static final boolean FEATURE_ANDROID_NDK = true;
}
