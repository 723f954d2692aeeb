/*
 * Looks up localized messages from one resource bundle. The bundle is cached behind a soft
 * reference, so it can be reclaimed under memory pressure and is loaded again on the next lookup.
 */
package com.huawei.certificate.common;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class CertificateBundle {
    @NonNls
    private static final String BUNDLE_NAME = "messages.CertificateBundle";

    private static Reference<ResourceBundle> ourBundle;

    private static ResourceBundle getBundle() {
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        // Null on the first call, or after the garbage collector has cleared the soft reference;
        // in both cases the bundle is loaded and cached again.
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME);
            ourBundle = new java.lang.ref.SoftReference<>(bundle);
        }
        return bundle;
    }

    private CertificateBundle() {
    }

    public static String message(@NotNull @PropertyKey(resourceBundle = "messages.CertificateBundle") String key,
            @NotNull Object... params) {
        // Formats the keyed message with the given parameters using the platform's CommonBundle.
        return CommonBundle.message(getBundle(), key, params);
    }
}
