package com.huawei.deveco.common.url.bundle;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * URL paths, by message id, that are joined to a domain found through GRS.
 */
public final class UrlPathBundle {
    @NonNls
    private static final String BUNDLE_NAME = "messages.UrlPathBundle";

    private static Reference<ResourceBundle> ourBundle;

    private UrlPathBundle() {
    }

    private static ResourceBundle getBundle() {
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME);
            ourBundle = new java.lang.ref.SoftReference<>(bundle);
        }
        return bundle;
    }

    /**
     * Gets the URL path of a message id.
     *
     * @param key    message id
     * @param params parameters of the message
     * @return the path
     */
    public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE_NAME) String key,
            @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }
}
