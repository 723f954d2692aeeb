/*
 * Looks up localized messages from the messages.HarmonyBundle resource bundle. The bundle is
 * loaded on first use and held only through a soft reference, so the garbage collector may drop it
 * under memory pressure and getBundle then loads it again. message formats the key's text with the
 * given parameters through CommonBundle.
 */
package com.huawei.common;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class HarmonyBundle {
    @NonNls
    private static final String BUNDLE_NAME = "messages.HarmonyBundle";
    private static Reference<ResourceBundle> ourBundle;

    private static ResourceBundle getBundle() {
        ResourceBundle bundle = (ResourceBundle) SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("messages.HarmonyBundle");
            ourBundle = new java.lang.ref.SoftReference<>(bundle);
        }
        return bundle;
    }

    private HarmonyBundle() {
    }

    public static String message(@NotNull @PropertyKey(
            resourceBundle = "messages.HarmonyBundle") String key,
            @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }
}
