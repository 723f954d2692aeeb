/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider (not in
 * Debian's 183 jars): names the resource paths (without ".xml") of a plug-in's bundled live template files.
 */
package com.intellij.codeInsight.template.impl;

import org.jetbrains.annotations.Nullable;

public interface DefaultLiveTemplatesProvider {
    String[] getDefaultLiveTemplateFiles();

    /** Template files that are loaded but not listed to the user. */
    @Nullable
    String[] getHiddenLiveTemplateFiles();
}
