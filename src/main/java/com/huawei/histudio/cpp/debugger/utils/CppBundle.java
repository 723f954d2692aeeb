/*
 * Looks up localized messages in the i18n.CppBundle resource bundle for the default locale. The
 * loaded bundle is cached through a soft reference, so the garbage collector may reclaim it and
 * the next call reloads it.
 */
package com.huawei.histudio.cpp.debugger.utils;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

public class CppBundle {
    private static Reference<ResourceBundle> bundleRef;

    private CppBundle() {
    }

    public static String message(@NonNls @PropertyKey(resourceBundle = "i18n.CppBundle") String key,
                                 Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    /**
     * Loads the bundle when no reference exists yet or when the garbage collector has already
     * cleared it.
     */
    private static ResourceBundle getBundle() {
        ResourceBundle bundle = null;
        if (bundleRef != null) {
            bundle = bundleRef.get();
        }
        if (bundle == null) {
            bundle = ResourceBundle.getBundle("i18n.CppBundle", Locale.getDefault());
            bundleRef = (Reference<ResourceBundle>) new SoftReference(bundle);
        }
        return bundle;
    }
}
