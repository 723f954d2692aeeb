/*
 * Resolves localized message keys against the DAPDebuggerBundle properties for the default locale
 * and formats params into the text. The loaded bundle is held through a soft reference, so the
 * garbage collector may free it under memory pressure, and the next message call then loads it
 * again.
 */
package com.huawei.dap.debug;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/**
 * Looks up localized strings in the messages.DAPDebuggerBundle resource bundle (DAP debugger texts).
 */
public class DAPDebuggerBundle {
    private static final String BUNDLE = "messages.DAPDebuggerBundle";

    private static Reference<ResourceBundle> bundleRef;

    private DAPDebuggerBundle() {
    }

    public static String message(@NonNls @PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private static ResourceBundle getBundle() {
        // The reference is read once into a local, so the bundle cannot be cleared between the
        // check and its use. The field is not synchronized, so concurrent calls may each load the
        // bundle and store their own reference.
        ResourceBundle bundle = bundleRef == null ? null : bundleRef.get();
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE, Locale.getDefault());
            bundleRef = new SoftReference<>(bundle);
        }
        return bundle;
    }
}
