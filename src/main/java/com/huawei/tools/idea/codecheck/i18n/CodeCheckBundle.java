/*
 * Looks up localized messages in the messages.CodeCheckBundle resource bundle and fills in
 * parameters through CommonBundle. The loaded bundle is held by a soft reference, so the garbage
 * collector may reclaim it and getBundle reloads it on the next call.
 */
package com.huawei.tools.idea.codecheck.i18n;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class CodeCheckBundle {
    @NonNls
    private static final String BUNDLE_NAME = "messages.CodeCheckBundle";
    private static Reference<ResourceBundle> codeStyleCheckBundle;

    public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE_NAME) String key,
        @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private static ResourceBundle getBundle() {
        // dereference yields null both before the first load and after the bundle has been
        // reclaimed; either case triggers a reload.
        ResourceBundle bundle = SoftReference.dereference(codeStyleCheckBundle);
        if (null == bundle) {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME);
            codeStyleCheckBundle = new java.lang.ref.SoftReference<>(bundle);
        }
        return bundle;
    }
}
