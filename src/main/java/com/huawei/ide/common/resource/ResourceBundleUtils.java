/*
 * Loads a ResourceBundle by base name on first use and keeps it only softly reachable, so the
 * garbage collector may drop it under memory pressure.
 */
package com.huawei.ide.common.resource;

import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

public class ResourceBundleUtils{
    private final String path;
    private Reference<ResourceBundle> messageBundle;

    public ResourceBundleUtils(String path) {
        this.path = path;
    }

    private ResourceBundle initBundle(String path) {
        ResourceBundle bundle = SoftReference.dereference(messageBundle);
        // A null here covers both the first call and a cleared reference, and either way the
        // bundle is loaded again and wrapped in a new soft reference.
        if (null == bundle) {
            bundle = ResourceBundle.getBundle(path);
            messageBundle = new java.lang.ref.SoftReference<>(bundle);
        }
        return bundle;
    }

    public ResourceBundle getBundle() {
        return initBundle(path);
    }

    public String getPath() {
        return path;
    }
}
