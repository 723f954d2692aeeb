/*
 * Registers one bundled live template file for CSS and no hidden template files.
 */
package com.huawei.ace.language.template;

import com.intellij.codeInsight.template.impl.DefaultLiveTemplatesProvider;

public class CssDefaultLiveTemplatesProvider implements DefaultLiveTemplatesProvider {

    @Override
    public String[] getDefaultLiveTemplateFiles() {
        return new String[]{"/liveTemplates/zen_ace_css"};
    }

    @Override
    public String[] getHiddenLiveTemplateFiles() {
        return new String[0];
    }
}
