// Stand-in for the IntelliJ Platform's PreloadingActivity (com.intellij.openapi.application.PreloadingActivity), which
// Debian's 183 jars lack: work the host runs in the background once the application has started (extension point
// com.intellij.preloadingActivity).
package com.intellij.openapi.application;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.progress.ProgressIndicator;
import org.jetbrains.annotations.NotNull;

public abstract class PreloadingActivity {
    public static final ExtensionPointName<PreloadingActivity> EP_NAME = ExtensionPointName.create("com.intellij.preloadingActivity");

    public abstract void preload(@NotNull ProgressIndicator indicator);
}
