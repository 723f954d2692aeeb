/*
 * Registers one bundled live template set for C and C++ with the platform and declares no hidden
 * template sets.
 */
package com.huawei.histudio.cpp.livetemplate;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;

import org.jetbrains.annotations.Nullable;

public class CppTemplateProvider implements DefaultLiveTemplatesProvider {

    @Override
    public String[] getDefaultLiveTemplateFiles() {
        return new String[]{"liveTemplates/C_Cpp"};
    }

    @Nullable
    @Override
    public String[] getHiddenLiveTemplateFiles() {
        // An empty array, rather than null, declares that there are no hidden sets.
        return new String[0];
    }
}
