/*
 * Turns message keys of the messages.AceDebuggerBundle resource bundle into formatted texts
 * through the platform's CommonBundle. The bundle is loaded for the default locale on first use
 * and held only through a soft reference. When the JVM clears that reference, the next message
 * call loads the bundle again.
 */
package com.huawei.ace.debug.utils;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.Locale;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

/**
 * Looks up localized strings in the messages.AceDebuggerBundle resource bundle (ACE JS debugger texts).
 */
public class AceDebuggerBundle {
    private static final String BUNDLE = "messages.AceDebuggerBundle";

    private static Reference<ResourceBundle> bundleRef;

    private AceDebuggerBundle() {
    }

    public static String message(@NonNls @PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private static ResourceBundle getBundle() {
        ResourceBundle bundle = bundleRef == null ? null : bundleRef.get();
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE, Locale.getDefault());
            bundleRef = new SoftReference<>(bundle);
        }
        return bundle;
    }
}
