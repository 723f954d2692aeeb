/*
 * Gives the IDE one bundled live-template resource path for Hml, and an empty array so that no
 * template files are hidden.
 */
package com.huawei.ace.language.template;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;

import org.jetbrains.annotations.Nullable;

/**
 * Hml代码模板提供者
 *
 */

public class HmlTemplateProvider implements DefaultLiveTemplatesProvider {
    @Override
    public String[] getDefaultLiveTemplateFiles() {
        return new String[]{"/liveTemplates/temaplte_hml"};
    }

    @Nullable
    @Override
    public String[] getHiddenLiveTemplateFiles() {
        return new String[0];
    }
}
