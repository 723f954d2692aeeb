package com.huawei.ide.common.util;

import com.huawei.ide.common.resource.ResourceBundleUtils;
import com.intellij.CommonBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class MessageBundle {
    @NonNls
    private static final String BUNDLE_NAME = "messages.MessageBundle";
    private static ResourceBundleUtils bundle = new ResourceBundleUtils(BUNDLE_NAME);

    /**
     * get info in message resource bundle
     *
     * @param key key
     * @param params format parameters
     * @return info value
     */
    public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE_NAME) String key,
            @NotNull Object... params) {

        return CommonBundle.message(bundle.getBundle(), key, params);
    }

}
