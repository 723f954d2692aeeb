// Stand-in for the IntelliJ Platform's CachesInvalidator (com.intellij.ide.caches.CachesInvalidator), which Debian's
// 183 jars lack: the extension that drops its caches when the user asks the IDE to invalidate caches.
package com.intellij.ide.caches;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class CachesInvalidator {
    public static final ExtensionPointName<CachesInvalidator> EP_NAME = ExtensionPointName.create("com.intellij.cachesInvalidator");

    public abstract void invalidateCaches();
}
