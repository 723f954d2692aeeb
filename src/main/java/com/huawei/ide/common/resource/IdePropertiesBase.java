/*
 * Reads strings from a resource bundle whose base name is fixed at construction: pathEn when
 * CommonProperties.isForceEn() is true, otherwise path.
 */
package com.huawei.ide.common.resource;

import com.huawei.ide.common.CommonProperties;

public class IdePropertiesBase {
    private ResourceBundleUtils bundle;

    public IdePropertiesBase(String path, String pathEn) {
        bundle = new ResourceBundleUtils(CommonProperties.isForceEn() ? pathEn : path);
    }

    public String getString(String key) {
        return bundle.getBundle().getString(key);
    }

    public boolean containsKey(String key) {
        return bundle.getBundle().containsKey(key);
    }
}
