// Stand-in for the IntelliJ Platform's SdkModel (com.intellij.openapi.projectRoots.SdkModel), which Debian's 183 jars
// lack: the SDKs being edited in the settings.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SdkModel {
    @NotNull
    Sdk[] getSdks();

    @Nullable
    Sdk findSdk(@NotNull String sdkName);
}
