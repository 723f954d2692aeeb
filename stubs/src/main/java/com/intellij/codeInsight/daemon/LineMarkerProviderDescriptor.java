/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor (not in Debian's
 * 183 jars): a line marker provider with a name, under which the user can turn it off (null: it cannot be).
 */
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.Nullable;

public abstract class LineMarkerProviderDescriptor implements LineMarkerProvider {
    @Nullable
    public abstract String getName();
}
